// Stand-in for the Bukkit API, written so the plugin runs here; not the real server.
package org.bukkit.event.inventory;

public enum InventoryAction {
    /**
     * Bukkit has many more actions.
     */
    NOTHING, PICKUP_ALL, PLACE_ALL, MOVE_TO_OTHER_INVENTORY
}
