// Stand-in for Bukkit's scheduler: each tick runs the tasks that are due.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;

public class BukkitScheduler {
    final List<BukkitTask> tasks = new ArrayList<>();
    private long ticks;

    /**
     * Takes no plugin, unlike Bukkit's runTaskLater(Plugin, Runnable, long).
     */
    public BukkitTask runTaskLater(Runnable task, long delay) {
        BukkitTask scheduled = new BukkitTask(this, task, ticks + Math.max(1, delay));
        tasks.add(scheduled);
        return scheduled;
    }

    public void tick() {
        ticks++;
        for (BukkitTask task : new ArrayList<>(tasks)) {
            if (task.due <= ticks && tasks.remove(task)) {
                Bukkit.getServer().run("running a task", task.task::run);
            }
        }
    }
}
