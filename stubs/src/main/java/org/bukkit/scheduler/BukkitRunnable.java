// Stand-in for Bukkit's BukkitRunnable.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
    /**
     * Ignores plugin, unlike Bukkit's runTaskLater.
     */
    public BukkitTask runTaskLater(JavaPlugin plugin, long delay) {
        return Bukkit.getServer().getScheduler().runTaskLater(this, delay);
    }
}
