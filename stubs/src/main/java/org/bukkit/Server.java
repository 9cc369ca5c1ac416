// Stand-in for a Bukkit server: players, console, plug-ins and their commands, events and the scheduler.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
    /** Something the server runs and reports the failure of, as a server does. */
    public interface Action {
        void run() throws Exception;
    }

    private final File folder;
    private final CommandSender console = new CommandSender("CONSOLE");
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Map<String, Player> players = new HashMap<>();
    private final Set<String> operators = new HashSet<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();

    public Server(File folder) {
        this.folder = folder;
        // Each new Server replaces the static one, whereas Bukkit.setServer refuses to replace a
        // server that is already set.
        Bukkit.setServer(this);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    /**
     * This matches the whole name only, ignoring case; Bukkit's getPlayer also accepts a name
     * prefix.
     */
    public Player getPlayer(String name) {
        return players.get(name.toLowerCase());
    }

    public boolean isOp(CommandSender sender) {
        return sender == console || operators.contains(sender.getName().toLowerCase());
    }

    /** Reads plugin.yml from the loader, creates the main class and enables it. */
    @SuppressWarnings("unchecked")
    public void loadPlugin(ClassLoader loader) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        Map<String, PluginCommand> own = new HashMap<>();
        ((Map<String, Object>) description.getOrDefault("commands", Map.of())).keySet().forEach(command -> own.put(command, new PluginCommand()));
        commands.putAll(own);
        plugin.init(this, new File(folder, "plugins/" + name), own);
        plugins.add(plugin);
        run("enabling " + name, plugin::onEnable);
    }

    public void stop() {
        plugins.forEach(plugin -> run("disabling " + plugin.getClass().getSimpleName(), plugin::onDisable));
    }

    public boolean dispatchCommand(CommandSender sender, String line) {
        System.out.println(sender.getName() + " issued server command: /" + line);
        String[] words = line.trim().split(" +");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (words[0].equalsIgnoreCase("op") && words.length == 2 && isOp(sender)) {
            operators.add(words[1].toLowerCase());
            sender.sendMessage("Made " + words[1] + " a server operator");
        } else if (command != null) {
            run("executing /" + line, () -> command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length)));
        } else {
            sender.sendMessage("Unknown command: " + words[0]);
            return false;
        }
        return true;
    }

    public Player join(String name) {
        Player player = new Player(name);
        players.put(name.toLowerCase(), player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public void quit(Player player) {
        pluginManager.callEvent(new PlayerQuitEvent(player));
        players.remove(player.getName().toLowerCase());
    }

    /** A click on a raw slot of the open view; when no handler cancels it, the stack moves to the other inventory. */
    public void click(Player player, int rawSlot, boolean shift) {
        InventoryClickEvent event = pluginManager.callEvent(new InventoryClickEvent(player, rawSlot, shift));
        Inventory clicked = event.getClickedInventory();
        ItemStack item = event.getCurrentItem();
        InventoryView view = event.getView();
        Inventory other = clicked == view.getTopInventory() ? view.getBottomInventory() : view.getTopInventory();
        // The stack moves across on any uncancelled click, shift or not; in Bukkit, a plain click
        // picks it up onto the cursor instead.
        if (!event.isCancelled() && item != null && other.firstEmpty() != -1) {
            other.addItem(item);
            clicked.setItem(event.getSlot(), null);
        }
    }

    public void run(String what, Action action) {
        try {
            action.run();
        } catch (Exception e) {
            Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
            System.out.println("[ERROR] Error occurred while " + what + ": " + cause);
        }
    }
}
