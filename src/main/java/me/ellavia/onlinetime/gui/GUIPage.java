/*
 * One page of the reward editor, linked to its neighbours in a doubly linked list that MainGUI
 * builds and walks. In the 54-slot chest, slot 53 (bottom right) is the next-page button and slot
 * 45 (bottom left) the previous-page one. The constructor puts a black pane on a side that has no
 * link, and MainGUI later places arrows where links exist.
 */
package me.ellavia.onlinetime.gui;

import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class GUIPage {
    private final Inventory inventory;
    private final int pageNo;
    private GUIPage next;
    private GUIPage previous;

    public GUIPage(Inventory inventory, int pageNo, GUIPage next, GUIPage previous) {
        this.inventory = inventory;
        this.pageNo = pageNo;
        this.next = next;
        this.previous = previous;
        // The panes are only set here, so changing links afterwards through the setters does not
        // update these slots.
        if (next == null) {
            inventory.setItem(53,new ItemStack(Material.BLACK_STAINED_GLASS_PANE));
        }
        if (previous == null){
            inventory.setItem(45,new ItemStack(Material.BLACK_STAINED_GLASS_PANE));
        }
    }

    public int getPageNo() {
        return this.pageNo;
    }

    public Inventory getInventory() {
        return this.inventory;
    }

    public GUIPage getPrevious() {
        return this.previous;
    }

    public boolean hasPrevious() {
        return this.previous != null;
    }

    public void setPrevious(GUIPage previous) {
        this.previous = previous;
    }

    public void setNext(GUIPage next) {
        this.next = next;
    }

    public GUIPage getNext() {
        return this.next;
    }

    public boolean hasNext() {
        return this.next != null;
    }
}
