// Stand-in for the Bukkit API, written so the plugin runs here; not the real server.
package org.bukkit.event;

/**
 * Marks a class whose @EventHandler methods are to be registered.
 */
public interface Listener {
}
