// Stand-in for the Bukkit API, written so the plugin runs here; not the real server.
package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.plugin.Plugin;

/**
 * The base of a plugin's main class, made by the server from the plugin's jar.
 */
public abstract class JavaPlugin implements Plugin {
    private String name;
    private File dataFolder;
    private boolean enabled;

    /**
     * Host call: names the plugin and its data folder, as the loader does before enabling it.
     */
    public final void init(String name, File dataFolder) {
        this.name = name;
        this.dataFolder = dataFolder;
    }

    @Override
    public String getName() {
        return name;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Host call: the flag is set before onEnable and cleared before onDisable.
     */
    public final void setEnabled(boolean enabled) {
        // Unlike Bukkit, setting the current state again runs onEnable or onDisable again.
        this.enabled = enabled;
        if (enabled) {
            onEnable();
        } else {
            onDisable();
        }
    }

    public abstract void onEnable();

    public abstract void onDisable();
}
