// Stand-in for the Bukkit API, written so the plugin runs here; not the real server.
package org.bukkit.inventory;

/**
 * Something that owns an inventory.
 */
public interface InventoryHolder {
    Inventory getInventory();
}
