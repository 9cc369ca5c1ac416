// Stand-in for Bukkit's Inventory: a title and slots that hold copies of the stacks put in.
package org.bukkit.inventory;

public class Inventory {
    private final ItemStack[] slots;
    private final String title;

    public Inventory(int size, String title) {
        this.slots = new ItemStack[size];
        this.title = title;
    }

    public int getSize() {
        return slots.length;
    }

    public String getTitle() {
        return title;
    }

    public ItemStack getItem(int slot) {
        return slots[slot];
    }

    public void setItem(int slot, ItemStack item) {
        slots[slot] = item == null ? null : item.clone();
    }

    /**
     * There is no merging into like stacks and no leftover map, unlike Bukkit's addItem.
     */
    public void addItem(ItemStack item) {
        int slot = firstEmpty();
        if (slot != -1) {
            setItem(slot, item);
        }
    }

    public int firstEmpty() {
        for (int slot = 0; slot < slots.length; slot++) {
            if (slots[slot] == null) {
                return slot;
            }
        }
        return -1;
    }
}
