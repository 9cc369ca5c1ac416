/*
 * Runs the plugin end to end: start builds a fresh Server in a JUnit temp folder, may write
 * plugins/OnlineTime/rewards.yml, and loads and enables the plugin named in plugin.yml. Tests then
 * join players, dispatch commands, click slots and tick the scheduler, and check inventories and
 * printed output. System.out is swapped for a buffer around each test, and run clears that buffer
 * before each command, so it returns only that command's lines.
 */
package me.ellavia.onlinetime;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;

import me.ellavia.onlinetime.command.OnlineCommand;
import me.ellavia.onlinetime.reward.RewardConfigManager;
import me.ellavia.onlinetime.reward.TimeManager;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OnlineTimeTest {
    @TempDir
    File folder;
    /**
     * run resets it, and the bad-entry loop resets it before each start so it sees only that
     * enable's errors.
     */
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    /**
     * Saved before capture swaps System.out, so restore can put it back.
     */
    private final PrintStream console = System.out;
    private Server server;

    @BeforeEach
    void capture() {
        System.setOut(new PrintStream(output, true));
    }

    @AfterEach
    void restore() {
        System.setOut(console);
    }

    private void start(String rewards) throws Exception {
        // The Server constructor becomes Bukkit's static server, so a second start in one test
        // replaces the first.
        server = new Server(folder);
        // Null writes no file, so enabling must create one.
        if (rewards != null) {
            writeRewards(rewards);
        }
        // Server.run prints enable failures as [ERROR] lines instead of throwing them, which is
        // why failures are checked in the output.
        server.loadPlugin(getClass().getClassLoader());
    }

    private void writeRewards(String rewards) throws Exception {
        File file = new File(folder, "plugins/OnlineTime/rewards.yml");
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), rewards);
    }

    private static String item(String id, int time, String type) {
        // For example, item("gem", 1, "DIAMOND") yields a flow map whose item is {==:
        // org.bukkit.inventory.ItemStack, type: DIAMOND}; it is read as an ItemStack only when the
        // type is a Material constant.
        return id + ": {time: " + time + ", description: " + id + " item, type: ITEM, item: {==: org.bukkit.inventory.ItemStack, type: " + type + "}}\n";
    }

    private static String command(String id, int time, String command) {
        // The command is inserted unquoted, so "[say one, say two]" parses as a YAML list and
        // "{say: x}" as a map.
        return id + ": {time: " + time + ", description: " + id + " command, type: COMMAND, command: " + command + "}\n";
    }

    private static String commands(int count) {
        StringBuilder rewards = new StringBuilder();
        // commands(3) gives r1 to r3, due at 1, 2 and 3 seconds.
        for (int i = 1; i <= count; i++) {
            rewards.append(command("r" + i, i, "say " + i));
        }
        return rewards.toString();
    }

    private String run(Player player, String line) {
        output.reset();
        server.dispatchCommand(player == null ? server.getConsoleSender() : player, line);
        return output.toString();
    }

    private void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.getScheduler().tick();
        }
    }

    @Test
    void enableCreatesRewardsFileAndRejectsBadEntries() throws Exception {
        start(null);
        assertEquals("", Files.readString(new File(folder, "plugins/OnlineTime/rewards.yml").toPath()));
        assertTrue(run(server.join("Alice"), "online").contains("[Alice] You have been online for:"));
        // The cases are time 0, an ITEM entry with only time and type, the unknown type BOOK,
        // STONE (not a Material constant, so the item stays a map) and a map where the command
        // belongs.
        for (String bad : List.of(command("bad", 0, "say"), "bad: {time: 5, type: ITEM}\n", command("bad", 5, "say").replace("COMMAND", "BOOK"),
                item("bad", 5, "STONE"), command("bad", 5, "{say: x}"))) {
            output.reset();
            start(bad);
            assertTrue(output.toString().contains("IllegalArgumentException: rewards.yml"), bad);
            assertTrue(output.toString().contains("reward id: bad"), bad);
        }
    }

    @Test
    void onlineShowsOnlineTimeAndSortedRewards() throws Exception {
        start(command("hello", 120, "say hi") + item("starter", 65, "DIAMOND"));
        Player alice = server.join("Alice");
        server.join("Bob");
        // Rewards are sorted by time, with starter at 65 seconds before hello at 120; the expected
        // text has two spaces after 2 minutes.
        assertTrue(run(alice, "online").contains("[Alice] You have been online for: \n[Alice] 1 minute 5 seconds - starter item\n[Alice] 2 minutes  - hello command\n"));
        // Names are matched ignoring case, and the reply goes to the sender, Alice.
        assertTrue(run(alice, "online bob").contains("[Alice] You have been online for: \n[Alice] 1 minute 5 seconds"));
        assertTrue(run(alice, "online Carol").contains("[Alice] There is no online player with the name Carol"));
        assertTrue(run(null, "online").contains("[CONSOLE] Only players are allowed to use this command"));
    }

    @Test
    void timeFormatLeavesOutZeroParts() {
        // 3661 = 3600 + 60 + 1 gives one of each unit, in singular; 10802 = 3 * 3600 + 2 has zero
        // minutes, so minutes are left out.
        assertEquals("1 hour 1 minute 1 second", OnlineCommand.timeFormat(3661L));
        assertEquals("3 hours 2 seconds", OnlineCommand.timeFormat(10802L));
    }

    @Test
    void reloadIsForOperators() throws Exception {
        start("");
        Player alice = server.join("Alice");
        writeRewards(item("starter", 60, "DIAMOND"));
        assertTrue(run(alice, "online reload").contains("[Alice] You do not have the permission to use this command"));
        assertFalse(run(alice, "online").contains("starter item"));
        run(null, "op Alice");
        assertTrue(run(alice, "online reload").contains("[Alice] Config Successfully reloaded"));
        assertTrue(run(alice, "online").contains("1 minute  - starter item"));
    }

    @Test
    void editorShowsRewardsOnPagesAndKeepsThem() throws Exception {
        // 27 rewards fit on one page; the 28 written below need a second page.
        start(commands(27));
        Player alice = server.join("Alice");
        alice.getInventory().addItem(new ItemStack(Material.DIAMOND));
        run(alice, "online edit");
        Inventory page = alice.getOpenInventory().getTopInventory();
        assertEquals(Material.BLACK_STAINED_GLASS_PANE, page.getItem(0).getType());
        assertEquals("\u00a7dr1", page.getItem(10).getItemMeta().getDisplayName());
        assertEquals(List.of("\u00a7aTime: 1 second", "\u00a7eDescription: ", "\u00a76r1 command"), page.getItem(10).getItemMeta().getLore());
        assertEquals(Material.OAK_SIGN, page.getItem(43).getType());
        assertEquals(Material.BLACK_STAINED_GLASS_PANE, page.getItem(53).getType());
        // Raw slot 54 is Alice's slot 0, which holds the diamond. Unless the click is cancelled,
        // Server.click moves a stack to a free slot of the other inventory, so the asserts below
        // show that both stacks stayed in place.
        server.click(alice, 10, false);
        server.click(alice, 54, true);
        assertEquals(Material.COMMAND_BLOCK, page.getItem(10).getType());
        assertEquals(Material.DIAMOND, alice.getInventory().getItem(0).getType());

        writeRewards(commands(28));
        alice.closeInventory();
        run(alice, "online edit");
        page = alice.getOpenInventory().getTopInventory();
        assertEquals("\u00a7aNext Page", page.getItem(53).getItemMeta().getDisplayName());
        server.click(alice, 53, false);
        Inventory second = alice.getOpenInventory().getTopInventory();
        assertEquals(Material.OAK_SIGN, second.getItem(10).getType());
        assertEquals("\u00a7aPrevious Page", second.getItem(45).getItemMeta().getDisplayName());
        server.click(alice, 45, false);
        // Going back shows the same Inventory object, not a rebuilt page.
        assertSame(page, alice.getOpenInventory().getTopInventory());
    }

    @Test
    void rewardsComeOnceAtTheirOnlineTimeUntilLeaving() throws Exception {
        // gem, hi and list fall due at 1 second, and late at 2.
        start(item("late", 2, "EMERALD") + item("gem", 1, "DIAMOND") + command("hi", 1, "say hi %player_name%")
                + command("list", 1, "[say one, say two]"));
        Player alice = server.join("Alice");
        Player bob = server.join("Bob");
        run(alice, "online edit");
        alice.closeInventory();
        Thread.sleep(1100);
        output.reset();
        tick(24);
        // Slot 0 holds an item with no display name; slot 1 is still empty because late is due at
        // 2 seconds.
        assertNull(alice.getInventory().getItem(0).getItemMeta().getDisplayName());
        assertNull(alice.getInventory().getItem(1));
        // With limit -1, the piece count minus one is the match count: say hi Alice appears once,
        // and say two once for each of the two players.
        assertEquals(1, output.toString().split("/say hi Alice", -1).length - 1);
        assertEquals(2, output.toString().split("/say two", -1).length - 1);
        server.quit(bob);
        assertThrows(NullPointerException.class, () -> TimeManager.getPlayerTime(bob));
        // A further 20 ticks bring late to Alice but not to Bob, who has quit.
        tick(20);
        assertEquals(Material.EMERALD, alice.getInventory().getItem(1).getType());
        assertNull(bob.getInventory().getItem(1));
    }

    @Test
    void disableClosesEditors() throws Exception {
        start("");
        Player alice = server.join("Alice");
        run(alice, "online edit");
        server.stop();
        assertNotEquals(54, alice.getOpenInventory().getTopInventory().getSize());
    }

    @Test
    void rewardsFromCodeAreSavedForTheNextReload() throws Exception {
        start("");
        // The reward is saved to the file, but getRewards stays empty until reloadConfig reads it.
        RewardConfigManager.addReward(5, "gem", new ItemStack(Material.DIAMOND, 2), "Gem");
        RewardConfigManager.addReward(3, "hi", "say hi", "Hi");
        assertTrue(RewardConfigManager.getRewards().isEmpty());
        RewardConfigManager.reloadConfig();
        assertEquals("hi", RewardConfigManager.getRewards().get(0).getId());
        // The reward is looked up by time, and the amount of 2 survives the save and reload.
        assertEquals(2, ((ItemStack) RewardConfigManager.getReward(5).getReward()).getAmount());
        RewardConfigManager.removeReward("hi");
        RewardConfigManager.reloadConfig();
        assertEquals(1, RewardConfigManager.getRewards().size());
        assertThrows(NullPointerException.class, () -> RewardConfigManager.addReward(1, "x", null, "d"));
    }
}
