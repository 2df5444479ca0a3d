// Stand-in for the Bukkit API, written so the plugin runs here; not the real server.
package org.bukkit.event.inventory;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/**
 * A click on a slot of the view (clicked inventory null for a click outside it), with the stack
 * held on the cursor.
 */
public class InventoryClickEvent extends InventoryInteractEvent {
    private final Inventory clicked;
    private final int slot;
    private final InventoryAction action;
    private final ItemStack cursor;

    public InventoryClickEvent(InventoryView view, Inventory clicked, int slot, InventoryAction action, ItemStack cursor) {
        super(view);
        this.clicked = clicked;
        this.slot = slot;
        this.action = action;
        this.cursor = cursor;
    }

    public Inventory getClickedInventory() {
        return clicked;
    }

    public ItemStack getCurrentItem() {
        return clicked == null ? null : clicked.getItem(slot);
    }

    public ItemStack getCursor() {
        return cursor;
    }

    public InventoryAction getAction() {
        return action;
    }
}
