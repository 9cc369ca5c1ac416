// The stand-in server's console program: loads plugins/*.jar, ticks 20 times a second, runs console lines.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public final class Main {
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."));
        File[] jars = new File("plugins").listFiles((folder, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            server.run("loading " + jar, () -> server.loadPlugin(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Main.class.getClassLoader())));
        }
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    lines.add(line.trim());
                }
            } catch (IOException ignored) {
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        while (true) {
            for (String line = lines.poll(); line != null; line = lines.poll()) {
                if (line.equals("stop")) {
                    server.stop();
                    return;
                }
                String command = line;
                server.run("running " + line, () -> run(server, command));
            }
            server.getScheduler().tick();
            Thread.sleep(50);
        }
    }

    private static void run(Server server, String line) {
        String[] words = line.split(" +");
        if (line.isEmpty()) {
            return;
        } else if (words[0].equals("join")) {
            server.join(words[1]);
        } else if (words[0].equals("quit")) {
            server.quit(player(server, words[1]));
        } else if (words[0].equals("click")) {
            server.click(player(server, words[1]), Integer.parseInt(words[2]), words.length > 3 && words[3].equals("shift"));
        } else if (words[0].equals("close")) {
            player(server, words[1]).closeInventory();
        } else if (words[0].equals("show")) {
            Player player = player(server, words[1]);
            show(player.getOpenInventory().getTopInventory());
            show(player.getInventory());
        } else if (words.length > 1 && words[1].startsWith("/")) {
            server.dispatchCommand(player(server, words[0]), line.substring(line.indexOf('/') + 1));
        } else {
            server.dispatchCommand(server.getConsoleSender(), line);
        }
    }

    private static Player player(Server server, String name) {
        Player player = server.getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException("no online player " + name);
        }
        return player;
    }

    private static void show(Inventory inventory) {
        System.out.println(inventory.getTitle().replaceAll("\u00a7.", ""));
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item != null) {
                ItemMeta meta = item.getItemMeta();
                String text = "  " + slot + " " + item.getType() + " x" + item.getAmount()
                        + (meta.getDisplayName() == null ? "" : " " + meta.getDisplayName())
                        + (meta.getLore() == null ? "" : " " + meta.getLore());
                System.out.println(text.replaceAll("\u00a7.", ""));
            }
        }
    }
}
