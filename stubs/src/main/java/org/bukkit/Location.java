// Stand-in for the Bukkit API, written so the plugin runs here; not the real server.
package org.bukkit;

/**
 * A point in a world.
 */
public record Location(World world, double x, double y, double z) {
}
