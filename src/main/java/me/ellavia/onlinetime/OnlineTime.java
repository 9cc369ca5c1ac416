/*
 * Plugin entry point: enabling creates the reward config manager, then registers the /online
 * command and the time and editor listeners; disabling closes every editor inventory that players
 * still have open.
 */
package me.ellavia.onlinetime;

import me.ellavia.onlinetime.command.OnlineCommand;
import me.ellavia.onlinetime.gui.MainGUI;
import me.ellavia.onlinetime.reward.RewardConfigManager;
import me.ellavia.onlinetime.reward.TimeManager;

import org.bukkit.plugin.java.JavaPlugin;

public final class OnlineTime extends JavaPlugin {


    @Override
    public void onEnable() {
        new RewardConfigManager(this);
        this.getCommand("online").setExecutor(new OnlineCommand(this));
        this.getServer().getPluginManager().registerEvents(new TimeManager(this), this);
        this.getServer().getPluginManager().registerEvents(new MainGUI(this), this);
    }

    @Override
    public void onDisable() {
        MainGUI.closeAllInventory();
    }
}
