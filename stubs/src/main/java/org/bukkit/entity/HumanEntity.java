// Stand-in for Bukkit's HumanEntity: a 36-slot inventory and the open view.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class HumanEntity extends CommandSender {
    private final Inventory inventory = new Inventory(36, getName() + "'s inventory");
    private final InventoryView crafting = new InventoryView(new Inventory(5, "Crafting"), inventory);
    private InventoryView view = crafting;

    public HumanEntity(String name) {
        super(name);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public InventoryView getOpenInventory() {
        return view;
    }

    /**
     * Returns nothing, whereas Bukkit's openInventory returns the opened InventoryView.
     */
    public void openInventory(Inventory top) {
        if (view != crafting) {
            closeInventory();
        }
        view = new InventoryView(top, inventory);
    }

    public void closeInventory() {
        InventoryView closed = view;
        view = crafting;
        Bukkit.getServer().getPluginManager().callEvent(new InventoryCloseEvent(this, closed));
    }
}
