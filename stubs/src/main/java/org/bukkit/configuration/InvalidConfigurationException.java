// Stand-in for the Bukkit API, written so the plugin runs here; not the real server.
package org.bukkit.configuration;

/**
 * Text that cannot be read as a configuration.
 */
public class InvalidConfigurationException extends Exception {

    public InvalidConfigurationException(String message, Throwable cause) {
        super(message, cause);
    }
}
