/*
 * Tracks when each player joined and hands out the configured rewards as their online time reaches
 * each reward's time. On join it stores the join timestamp and, 20 ticks later, starts a chain in
 * which each scheduled task schedules the next reward before delivering its own, walking one
 * iterator over the reward list sorted by time. taskMap holds the pending task per player so that
 * quitting cancels the chain, and the join time is dropped at the same moment.
 */
package me.ellavia.onlinetime.reward;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public final class TimeManager implements Listener {

    /**
     * Join time in epoch milliseconds per player; getPlayerTime needs an entry here, otherwise
     * unboxing null throws.
     */
    private static Map<Player, Long> onlineTime = new HashMap<>();
    private static Map<Player, BukkitTask> taskMap = new HashMap<>();

    private final JavaPlugin plugin;

    public TimeManager(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    private void onJoin(PlayerJoinEvent e) {
        Player player = e.getPlayer();
        onlineTime.put(player, System.currentTimeMillis());

        // The iterator covers the list current at join; a later reload assigns a new list, so this
        // player keeps walking the rewards loaded at join time.
        Iterator<RewardConfigManager.Reward> iterator = RewardConfigManager.getRewards().iterator();
        BukkitTask task = new BukkitRunnable() {
            @Override
            public void run() {
                giveReward(player, iterator);
            }
        }.runTaskLater(plugin, 20);
        taskMap.put(player, task);
    }

    private void giveReward(Player player, Iterator<RewardConfigManager.Reward> iterator) {
        // An exhausted iterator ends the chain and drops the map entry, so onLeave then has
        // nothing to cancel.
        if(!iterator.hasNext()) {
            taskMap.remove(player);
            return;
        }

        // The delay is the reward's time minus the seconds already online, converted at 20 ticks
        // per second: with time 60 and 1 s online it waits 59 * 20 = 1180 ticks.
        final RewardConfigManager.Reward reward = iterator.next();
        // Each delay counts from the join: times 60 and 120 give rewards about 60 s and 120 s after it.
        taskMap.replace(player, new BukkitRunnable() {
            @Override
            public void run() {
                // chain the next reward before handing out this one
                giveReward(player, iterator);
                // Item rewards go straight into the inventory; commands run as the console with
                // the player's placeholders filled in, and a List runs each entry in order.
                if(reward.getReward() instanceof ItemStack) {
                    player.getInventory().addItem((ItemStack) reward.getReward());
                } else if(reward.getReward() instanceof String) {
                    Bukkit.dispatchCommand(Bukkit.getConsoleSender(), PlaceholderAPI.setPlaceholders(player, (String) reward.getReward()));
                } else if(reward.getReward() instanceof List) {
                    ((List<String>) reward.getReward()).forEach(command -> {
                        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), PlaceholderAPI.setPlaceholders(player, command));
                    });
                }
            }
        }.runTaskLater(plugin, (reward.getTime() - getPlayerTime(player)) * 20));
    }

    @EventHandler
    private void onLeave(PlayerQuitEvent e) {
        onlineTime.remove(e.getPlayer());
        if(taskMap.containsKey(e.getPlayer())) {
            taskMap.remove(e.getPlayer()).cancel();
        }
    }

    /**
     * Whole seconds since join, truncated by integer division: 1999 ms gives 1.
     */
    public static long getPlayerTime(Player player) {
        return (System.currentTimeMillis() - onlineTime.get(player)) / 1000;
    }
}
