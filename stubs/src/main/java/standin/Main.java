// The stand-in server's console program: loads plugins/*.jar, ticks 20 times a second, runs console lines.
package standin;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Scanner;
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
            Scanner in = new Scanner(System.in);
            while (in.hasNextLine()) {
                lines.add(in.nextLine().trim());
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
        boolean typed = words.length > 1 && words[1].startsWith("/");
        switch (line.isEmpty() || typed ? "" : words[0]) {
            case "join" -> server.join(words[1]);
            case "quit" -> server.quit(player(server, words[1]));
            case "click" -> server.click(player(server, words[1]), Integer.parseInt(words[2]), words.length > 3 && words[3].equals("shift"));
            case "close" -> player(server, words[1]).closeInventory();
            case "show" -> {
                show(player(server, words[1]).getOpenInventory().getTopInventory());
                show(player(server, words[1]).getInventory());
            }
            default -> {
                if (typed) {
                    server.dispatchCommand(player(server, words[0]), line.substring(line.indexOf('/') + 1));
                } else if (!line.isEmpty()) {
                    server.dispatchCommand(server.getConsoleSender(), line);
                }
            }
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
