/*
 * Loads reward entries from rewards.yml in the plugin data folder into an in-memory list ordered
 * by required online time, and writes new or removed entries back to that file. The constructor
 * sets the shared static file and configuration, so it must run before any static method is used.
 * load parses each top-level key through the nested Formatter and rebuilds the cached time and
 * description lists. reloadConfig rereads the file and repeats load, while addReward and
 * removeReward only edit and save the file, so the in-memory list changes only at the next load.
 */
package me.ellavia.onlinetime.reward;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public final class RewardConfigManager {
    private static File ymlFile;
    private static FileConfiguration ymlConfig;

    /**
     * Kept sorted ascending by time; load assigns a new list instead of editing this one, so an
     * iterator taken earlier keeps walking the old list.
     */
    private static List<Reward> rewards;
    /**
     * Index i here and in sortedListDescription both describe rewards.get(i), since both are built
     * in one pass order from the same sorted list.
     */
    private static List<Long> sortedListTime;
    private static List<String> sortedListDescription;

    public RewardConfigManager(JavaPlugin plugin) {
        ymlFile = new File(plugin.getDataFolder().toString() + "/rewards.yml");
        try {
            // A newly created file is empty, which loads as a configuration with no keys and so
            // gives an empty reward list.
            if (!ymlFile.exists()) {
                ymlFile.getParentFile().mkdirs();
                ymlFile.createNewFile();
            }

            ymlConfig = new YamlConfiguration();
            ymlConfig.load(ymlFile);
        } catch (IOException | InvalidConfigurationException e) {
            e.printStackTrace();
        }
        // load runs even after an exception was caught and printed above, parsing whatever
        // ymlConfig holds at that point.
        load();
    }

    /**
     * An entry that Formatter rejects throws IllegalArgumentException out of load, leaving rewards
     * with only the entries read before it, unsorted, and the cached lists not rebuilt.
     */
    public static void load() {
        rewards = new ArrayList<>();
        ymlConfig.getKeys(false).forEach(key -> {
            rewards.add(Formatter.formatToReward(key));
        });
        // The stream sort is stable, so entries with equal times keep the order getKeys returned
        // them in; times 300, 60, 60 under keys a, b, c become b, c, a.
        rewards = rewards.stream().sorted(Comparator.comparing(Reward::getTime)).collect(Collectors.toList());
        // Passing true forces both caches to be rebuilt from the new list instead of returning
        // lists built for the previous one.
        getSortedTime(true);
        getSortedDescriptions(true);
    }

    /**
     * Returns the cached list unless it was never built or reset is true; callers share that one
     * list, so changes they make show up for every later caller until the next rebuild.
     */
    public static List<Long> getSortedTime(boolean reset) {
        if(sortedListTime == null || reset) {
            sortedListTime = new ArrayList<>();
            for(Reward reward : rewards) {
                sortedListTime.add(reward.getTime());
            }
        }
        return sortedListTime;
    }

    /**
     * Same caching rule as getSortedTime, holding each reward's description in the same order.
     */
    public static List<String> getSortedDescriptions(boolean reset) {
        if(sortedListDescription == null || reset) {
            sortedListDescription = new ArrayList<>();
            for(Reward reward : rewards) {
                sortedListDescription.add(reward.getDescription());
            }
        }
        return sortedListDescription;
    }

    public static List<Reward> getRewards() {
        return rewards;
    }

    /**
     * A malformed file surfaces as IllegalArgumentException prefixed with the file name; an I/O
     * failure is only printed, and load then reparses the configuration as it stands.
     */
    public static void reloadConfig() {
        try {
            ymlConfig.load(ymlFile);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InvalidConfigurationException e) {
            throw new IllegalArgumentException("rewards.yml, " + e.getMessage(), e);
        }

        load();
    }

    /**
     * Setting path to null drops that key and everything under it, and the file is saved at once;
     * the in-memory list still holds the reward until load runs.
     */
    public static void removeReward(String path) {
        ymlConfig.set(path, null);
        try {
            ymlConfig.save(ymlFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only nulls are rejected here; a time of 0 is written as is and then makes formatToReward
     * throw when the file is next loaded.
     */
    public static void addReward(long time, String id, Object reward, String description) {
        if(id == null || reward == null || description == null) {
            throw new NullPointerException();
        }

        Formatter.rewardToFormat(new Reward(id, time, reward, description));
    }

    /**
     * Returns the first reward in time order whose time equals the argument exactly; with no
     * match, Optional.get throws NoSuchElementException.
     */
    public static Reward getReward(long time) {
        return rewards.stream().filter(reward -> reward.getTime() == time).findFirst().get();
    }

    /**
     * Converts between a reward section in ymlConfig and a Reward, using the keys time,
     * description, type and either item or command under the reward id.
     */
    private static class Formatter {
        public static Reward formatToReward(String path) {
            String type = ymlConfig.getString(path + ".type");
            // getLong returns the default 0 when the value is missing or unusable, so those cases
            // and an explicit 0 all throw below.
            long time = ymlConfig.getLong(path + ".time", 0);

            if(time == 0) {
                throw new IllegalArgumentException("rewards.yml, time has a non-whole letter/number used, reward id: " + path);
            }

            if(!ymlConfig.isString(path + ".description")) {
                throw new IllegalArgumentException("rewards.yml, description is missing or invalid, reward id: " + path);
            }

            String description = ymlConfig.getString(path + ".description");

            Object object;
            // type is matched ignoring case, so item and Item both count as ITEM; a missing type
            // is null, matches neither branch and throws.
            if("ITEM".equalsIgnoreCase(type)) {
                if(!ymlConfig.isItemStack(path + ".item")) {
                    throw new IllegalArgumentException("rewards.yml, the format of item is invalid, reward id: " + path);
                }
                object = ymlConfig.getItemStack(path + ".item");
            } else if("COMMAND".equalsIgnoreCase(type)) {
                if(!ymlConfig.isString(path + ".command") && !ymlConfig.isList(path + ".command")) {
                    throw new IllegalArgumentException("rewards.yml, the format of command/commands is invalid, reward id: " +path);
                }
                // The raw value is kept, either a String or a List, and TimeManager tells the two
                // apart by instanceof when it runs the commands.
                object = ymlConfig.get(path + ".command");
            } else {
                throw new IllegalArgumentException("rewards.yml, has invalid reward type, reward id: " + path);
            }

            return new Reward(path, time, object, description);
        }

        public static void rewardToFormat(Reward reward) {
            // Anything that is not an ItemStack is written under command, and loads back only if
            // it is a String or a list.
            String type = reward.getReward() instanceof ItemStack ? "ITEM" : "COMMAND";

            ymlConfig.set(reward.getId() + ".time", reward.getTime());
            ymlConfig.set(reward.getId() + ".description", reward.getDescription());
            ymlConfig.set(reward.getId() + ".type", type);
            ymlConfig.set(reward.getId() + (type == "ITEM" ? ".item" : ".command"), reward.getReward());

            try {
                ymlConfig.save(ymlFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Holder with final fields pairing a reward id with its trigger time, its payload (an
     * ItemStack, a command String or a List of commands) and its description.
     */
    public static class Reward {
        private final String id;
        /**
         * Reward time in seconds of online time, counted by TimeManager from the join.
         */
        private final long timeInSeconds;
        private final Object reward;
        private final String description;

        public Reward(String id, long timeInSeconds, Object reward, String description) {
            this.id = id;
            this.timeInSeconds = timeInSeconds;
            this.reward = reward;
            this.description = description;
        }

        public String getId() {
            return id;
        }

        public long getTime() {
            return timeInSeconds;
        }

        public String getDescription() {
            return description;
        }

        public Object getReward() {
            return reward;
        }
    }
}
