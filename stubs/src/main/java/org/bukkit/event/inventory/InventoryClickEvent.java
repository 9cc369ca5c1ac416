// Stand-in for Bukkit's InventoryClickEvent: a raw slot below the top inventory's size is in the top one.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent {
    private final HumanEntity whoClicked;
    private final InventoryView view;
    private final int rawSlot;
    private final boolean shiftClick;
    private boolean cancelled;

    public InventoryClickEvent(HumanEntity whoClicked, int rawSlot, boolean shiftClick) {
        this.whoClicked = whoClicked;
        this.view = whoClicked.getOpenInventory();
        this.rawSlot = rawSlot;
        this.shiftClick = shiftClick;
    }

    public HumanEntity getWhoClicked() {
        return whoClicked;
    }

    public InventoryView getView() {
        return view;
    }

    public int getRawSlot() {
        return rawSlot;
    }

    /**
     * Bottom slots are rawSlot minus the top size, so raw 54 over 54 top slots is slot 0; Bukkit's
     * player inventory view makes it slot 9.
     */
    public int getSlot() {
        int topSize = view.getTopInventory().getSize();
        return rawSlot < topSize ? rawSlot : rawSlot - topSize;
    }

    public Inventory getClickedInventory() {
        return rawSlot < view.getTopInventory().getSize() ? view.getTopInventory() : view.getBottomInventory();
    }

    public ItemStack getCurrentItem() {
        return getClickedInventory().getItem(getSlot());
    }

    public boolean isShiftClick() {
        return shiftClick;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
