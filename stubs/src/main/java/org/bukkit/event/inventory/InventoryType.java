// Stand-in for the Bukkit API, written so the plugin runs here; not the real server.
package org.bukkit.event.inventory;

public enum InventoryType {
    /**
     * Bukkit has many more types.
     */
    CHEST, SHULKER_BOX, PLAYER, CRAFTING
}
