// Stand-in for Bukkit's InventoryCloseEvent.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class InventoryCloseEvent {
    private final HumanEntity player;
    private final InventoryView view;

    /**
     * Bukkit's constructor takes only the view and reads the player from it; this one takes the
     * player separately.
     */
    public InventoryCloseEvent(HumanEntity player, InventoryView view) {
        this.player = player;
        this.view = view;
    }

    public HumanEntity getPlayer() {
        return player;
    }

    public Inventory getInventory() {
        return view.getTopInventory();
    }
}
