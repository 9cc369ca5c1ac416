/*
 * Handles /online, which only players may use. With no argument it shows the sender's online time
 * and the reward list; "reload" lets operators reload the reward config; "edit" opens the reward
 * editor GUI; any other single argument is read as an online player's name, and that player's time
 * is shown to the sender. Reward times and descriptions come from RewardConfigManager. timeFormat
 * turns a second count into text and is also used by MainGUI. Calls with two or more arguments do
 * nothing but still return true.
 */
package me.ellavia.onlinetime.command;

import java.util.List;

import me.ellavia.onlinetime.gui.MainGUI;
import me.ellavia.onlinetime.reward.RewardConfigManager;
import me.ellavia.onlinetime.reward.TimeManager;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public final class OnlineCommand implements CommandExecutor {

    private final JavaPlugin plugin;

    public OnlineCommand(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // The sender must be a Player because the no-argument, edit and lookup paths all message
        // or open a GUI for that player.
        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.RED + "Only players are allowed to use this command");
            return true;
        }
        Player player = (Player) sender;
        if (args.length == 0) {
            sendOnlineMessage(player, player);
        } else if (args.length == 1) {
            if (args[0].equalsIgnoreCase("reload")) {
                if (sender.isOp()) {
                    RewardConfigManager.reloadConfig();
                    sender.sendMessage(ChatColor.GOLD + "Config Successfully reloaded");
                } else {
                    sender.sendMessage(ChatColor.RED + "You do not have the permission to use this command");
                }
            } else if (args[0].equalsIgnoreCase("edit")) {
                MainGUI.openInventory(player);
            } else {
                Player target;
                // Bukkit.getPlayer returns null when no online player matches the name, so calling
                // isOnline on it throws, and the catch turns that into an error message.
                try {
                    Bukkit.getPlayer(args[0]).isOnline();
                } catch (NullPointerException e) {
                    sender.sendMessage(ChatColor.RED + "There is no online player with the name " + args[0]);
                    return true;
                }
                target = Bukkit.getPlayer(args[0]);
                sendOnlineMessage(target, player);
            }
        }
        return true;
    }

    /**
     * target is whose time is shown and player is who receives the message; they differ only for
     * the name-lookup form.
     */
    private void sendOnlineMessage(Player target, Player player) {
        List<Long> timeList = RewardConfigManager.getSortedTime(false);
        List<String> descriptionList = RewardConfigManager.getSortedDescriptions(false);
        StringBuilder builder = new StringBuilder();
        builder.append(ChatColor.YELLOW + "You have been online for: " + timeFormat(TimeManager.getPlayerTime(target))).append("\n");
        // Times and descriptions are paired by index, so both sorted lists must hold the rewards
        // in the same order and be the same length.
        for (int i = 0; i < timeList.size(); i++) {
            builder.append(ChatColor.YELLOW).append(timeFormat(timeList.get(i))).append(" - ").append(ChatColor.GOLD).append(descriptionList.get(i)).append("\n");
        }
        // trim removes the newline appended after the last line.
        player.sendMessage(builder.toString().trim());
    }

    /**
     * Treats number as seconds, e.g. 3725 gives 5 s, (3725/60)%60 = 2 min and 3725/3600 = 1 h, so
     * "1 hour 2 minutes 5 seconds"; hours are not wrapped into days and 0 yields an empty string.
     */
    public static String timeFormat(Long number) {
        long second = number % 60;
        long minute = (number/60) % 60;
        long hour = (number/3600);
        return (hour == 0? "" : hour == 1 ? "1 hour ": hour + " hours ") +
                (minute== 0? "" : minute== 1 ? "1 minute ": minute + " minutes ")+
                (second == 0? "" : second == 1? "1 second" : second + " seconds");
    }
}
