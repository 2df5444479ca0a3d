// Stand-in for the Bukkit API, written so the plugin runs here; not the real server.
package org.bukkit.plugin;

public interface Plugin {
    String getName();

    boolean isEnabled();
}
