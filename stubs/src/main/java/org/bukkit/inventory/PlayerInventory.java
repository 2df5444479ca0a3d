// Stand-in for the Bukkit API, written so the plugin runs here; not the real server.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;

/**
 * 41 slots: 0-35 storage, of which 0 is the held hotbar slot, and 40 the off hand.
 */
public class PlayerInventory extends Inventory {

    public PlayerInventory() {
        super(InventoryType.PLAYER, 41, "Inventory");
    }

    public ItemStack getItemInMainHand() {
        // Always slot 0; Bukkit uses the selected hotbar slot.
        return inHand(0);
    }

    public ItemStack getItemInOffHand() {
        return inHand(40);
    }

    private ItemStack inHand(int slot) {
        ItemStack item = getItem(slot);
        return item == null ? new ItemStack(Material.AIR) : item;
    }

    @Override
    protected int storageSize() {
        return 36;
    }
}
