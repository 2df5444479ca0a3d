// Stand-in for the Bukkit API, written so the plugin runs here; not the real server.
package org.bukkit.inventory;

public enum EquipmentSlot {
    /**
     * Bukkit also has the armour slots.
     */
    HAND, OFF_HAND
}
