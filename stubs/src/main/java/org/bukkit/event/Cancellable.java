// Stand-in for the Bukkit API, written so the plugin runs here; not the real server.
package org.bukkit.event;

/**
 * An event whose effect a handler can call off.
 */
public interface Cancellable {
    boolean isCancelled();

    void setCancelled(boolean cancel);
}
