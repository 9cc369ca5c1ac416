/*
 * Builds and runs the paged reward editor. createPages sizes the page count from the reward list,
 * links the pages, adds arrows and fills in reward icons plus a final Add Reward sign. The static
 * inventories list and mainPageMap record which editor inventories are open and which page each
 * player is viewing. The click handlers block item movement and switch pages, and the close
 * handler drops the player's entry and reloads the reward config.
 */
package me.ellavia.onlinetime.gui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.ellavia.onlinetime.command.OnlineCommand;
import me.ellavia.onlinetime.reward.RewardConfigManager;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class MainGUI implements Listener {

    /**
     * Holds the inventory each player currently sees, one per open editor; the listeners use it to
     * recognise editor inventories.
     */
    private static List<Inventory> inventories = new ArrayList<>();
    /**
     * The 26 border slots of a 6x9 chest (top row, bottom row and both side columns), which leaves
     * 28 inner slots for items.
     */
    private static List<Integer> blankSlots = MainGUI.setBlankSlots();
    private static Map<Player, GUIPage> mainPageMap = new HashMap<>();
    private final JavaPlugin plugin;


    public MainGUI(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    private static List<Integer> setBlankSlots() {
        List<Integer> list = new ArrayList<>();
        list.add(0);
        list.add(1);
        list.add(2);
        list.add(3);
        list.add(4);
        list.add(5);
        list.add(6);
        list.add(7);
        list.add(8);
        list.add(9);
        list.add(17);
        list.add(18);
        list.add(26);
        list.add(27);
        list.add(35);
        list.add(36);
        list.add(44);
        list.add(45);
        list.add(46);
        list.add(47);
        list.add(48);
        list.add(49);
        list.add(50);
        list.add(51);
        list.add(52);
        list.add(53);
        return Collections.unmodifiableList(list);
    }

    /**
     * A fresh set of pages is built on each call. The map entry is written after openInventory, so
     * a close event fired for an inventory the player already had open cannot remove it.
     */
    public static void openInventory(Player player) {
        GUIPage page = createPages();
        player.openInventory(page.getInventory());
        mainPageMap.put(player,page);
        inventories.add(page.getInventory());
    }


    @EventHandler
    private void cancelClick (InventoryClickEvent e) {
        // Cancels clicks inside the editor, and also shift-clicks in the player's own inventory
        // while the editor is on top, because a shift-click would move items into the editor.
        if(inventories.contains(e.getClickedInventory()) || (inventories.contains(e.getWhoClicked().getOpenInventory().getTopInventory()) && e.isShiftClick())){
            e.setCancelled(true);
        }
    }

    @EventHandler(priority = EventPriority.MONITOR)
    private void onCloseInventory(InventoryCloseEvent e) {
            if(!(inventories.contains(e.getInventory()))) {
                return;
        }
        // Any page change updates this list before opening the new page, so the close event for
        // the old page returns early above and the player's map entry survives.
        inventories.remove(e.getInventory());
        mainPageMap.remove(e.getPlayer());
        RewardConfigManager.reloadConfig();
    }

    @EventHandler
    private void pageChange(InventoryClickEvent e) {
        if(!(inventories.contains(e.getClickedInventory()))){
            return;
        }
        if(e.getCurrentItem() != null) {
            if (!(e.getCurrentItem().getType().equals(Material.ARROW))) {
                return;
            }
            Player player = (Player) e.getWhoClicked();
            GUIPage page = mainPageMap.get(player);
            if(e.getRawSlot() == 53) {
                // Arrows only sit in slots 53 and 45 when a neighbour page exists, so getNext or
                // getPrevious is not null here. The list entry is swapped before openInventory for
                // the close-handler reason noted above.
                inventories.set(inventories.indexOf(page.getInventory()),(page = page.getNext()).getInventory());
            } else if (e.getRawSlot() == 45) {
                inventories.set(inventories.indexOf(page.getInventory()),(page = page.getPrevious()).getInventory());
            }
            mainPageMap.replace(player , page);
            player.openInventory(page.getInventory());
        }
    }


    private static Inventory basicInventoryForMain() {
        Inventory inventory = Bukkit.createInventory(null, 54, ChatColor.GREEN + "Reward Editor");
        ItemStack blankStainedGlass = new ItemStack(Material.BLACK_STAINED_GLASS_PANE);
        blankSlots.forEach(slot -> inventory.setItem(slot,blankStainedGlass));
        return inventory;
    }

    private static GUIPage createPages() {
        // The +1 reserves a slot for the Add Reward sign, and 28 is the inner slots per page: 0
        // rewards gives ceil(1/28) = 1 page, 27 gives 28/28 = 1, and 28 gives ceil(29/28) = 2, so
        // there is always at least one page.
        int numberOfPages = (int) Math.ceil((RewardConfigManager.getRewards().size()+1)/28.0);
        GUIPage pages = createPageInstances(0, numberOfPages);
        pages = setupPageMover(pages);
        pages = addItems(pages);
        return pages;
    }

    /**
     * Fills pages in order, moving to the next page when the current one has no empty slot or the
     * rewards run out, then adds the sign on the last page only. addItem fills inner slots only
     * because the border is already filled.
     */
    private static GUIPage addItems(GUIPage page) {
        Iterator<RewardConfigManager.Reward> iterator = RewardConfigManager.getRewards().iterator();
        ItemStack stack = new ItemStack(Material.OAK_SIGN);
        ItemMeta meta = stack.getItemMeta();
        meta.setDisplayName(ChatColor.GREEN + "Add Reward");
        meta.setCustomModelData(101010210);
        stack.setItemMeta(meta);
        GUIPage firstPage = page;
        while (true) {
            if (page.getInventory().firstEmpty() != -1 && iterator.hasNext()) {
                RewardConfigManager.Reward reward = iterator.next();
                // Item rewards are shown as a copy, so the name and lore set below leave the
                // stored reward item unchanged; other reward types use a command block icon.
                ItemStack itemStack = reward.getReward() instanceof ItemStack? ((ItemStack) reward.getReward()).clone() : new ItemStack(Material.COMMAND_BLOCK);
                ItemMeta itemMeta = itemStack.getItemMeta();
                itemMeta.setDisplayName(ChatColor.LIGHT_PURPLE + reward.getId());
                List<String> lore = new ArrayList<>();
                lore.add(ChatColor.GREEN + "Time: " + OnlineCommand.timeFormat(reward.getTime()));
                lore.add(ChatColor.YELLOW + "Description: ");
                lore.add(ChatColor.GOLD + reward.getDescription());
                itemMeta.setLore(lore);
                itemStack.setItemMeta(itemMeta);
                page.getInventory().addItem(itemStack);
            } else {
                if (page.getNext() == null) {
                    page.getInventory().addItem(stack);
                }
                if ((page = page.getNext()) == null) break;
            }
        }
        return firstPage;
    }

    /**
     * Walks the whole chain from the first page, overwriting the placeholder panes in slots 53 and
     * 45 with arrows wherever a neighbour exists; the lore shows the 1-based page number.
     */
    private static GUIPage setupPageMover(GUIPage guiPage) {
        GUIPage firstPage = guiPage;
        do {
            ItemStack itemStack = new ItemStack(Material.ARROW);
            ItemMeta meta = itemStack.getItemMeta();
            meta.setLore(Arrays.asList(ChatColor.GREEN + "Current Page No: " + guiPage.getPageNo()));

            if (guiPage.hasNext()) {
                meta.setDisplayName(ChatColor.GREEN + "Next Page");
                itemStack.setItemMeta(meta);
                guiPage.getInventory().setItem(53,itemStack);
            }
            if (guiPage.hasPrevious()) {
                meta.setDisplayName(ChatColor.GREEN + "Previous Page");
                itemStack.setItemMeta(meta);
                guiPage.getInventory().setItem(45,itemStack);
            }
        } while ((guiPage = guiPage.getNext()) != null);
        return firstPage;
    }

    /**
     * Builds the chain recursively: each page is created with the rest of the chain already built
     * as its next page, then linked back from that next page. For max 2 this gives page 1 <-> page
     * 2, and index == max ends the chain with null.
     */
    private static GUIPage createPageInstances(int index, int max) {
        if (index == max) return null;
        index += 1;
        GUIPage page = new GUIPage(basicInventoryForMain(),index, createPageInstances(index, max),null);
        if (page.hasNext()) page.getNext().setPrevious(page);
        return page;
    }

    /**
     * Called on disable. Each inventory is removed from the list before closing, so the close
     * handler returns early and does not change mainPageMap while forEach is iterating over it.
     */
    public static void closeAllInventory() {
        mainPageMap.forEach((player, guiPage) -> {
            inventories.remove(guiPage.getInventory());
            player.closeInventory();
        });
    }
}
