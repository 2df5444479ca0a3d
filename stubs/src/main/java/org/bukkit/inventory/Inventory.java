// Stand-in for the Bukkit API, written so the plugin runs here; not the real server.
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.event.inventory.InventoryType;

/**
 * A row of slots. A slot holds the stack set into it, so changes to that stack show here; a stack
 * of amount 0 empties its slot.
 */
public class Inventory {
    private final InventoryType type;
    private final ItemStack[] items;
    final String title;

    public Inventory(InventoryType type, int size, String title) {
        this.type = type;
        this.items = new ItemStack[size];
        this.title = title;
    }

    public int getSize() {
        return items.length;
    }

    public InventoryType getType() {
        return type;
    }

    public ItemStack getItem(int index) {
        return items[index];
    }

    public void setItem(int index, ItemStack item) {
        items[index] = item == null || item.getAmount() <= 0 ? null : item;
    }

    /**
     * Puts each stack into the first empty slot and returns those that found none, by their index.
     */
    public HashMap<Integer, ItemStack> addItem(ItemStack... added) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < added.length; i++) {
            // Only empty slots are used; Bukkit first tops up matching stacks and splits by the
            // stack limit.
            int slot = firstEmpty();
            if (slot == -1) {
                left.put(i, added[i]);
            } else {
                setItem(slot, added[i]);
            }
        }
        return left;
    }

    public int firstEmpty() {
        for (int i = 0; i < storageSize(); i++) {
            if (items[i] == null) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The slots that take items in general; the ones after them are kept for equipment.
     */
    protected int storageSize() {
        return items.length;
    }
}
