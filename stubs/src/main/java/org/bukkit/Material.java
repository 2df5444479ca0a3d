// Stand-in for the Bukkit API, written so the plugin runs here; not the real server.
package org.bukkit;

public enum Material {
    AIR, STONE, DIRT, DIAMOND, STICK, STRING, LEATHER, CHEST,
    SHULKER_BOX, WHITE_SHULKER_BOX, RED_SHULKER_BOX, BLUE_SHULKER_BOX
}
