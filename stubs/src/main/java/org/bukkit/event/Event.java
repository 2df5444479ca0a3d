// Stand-in for the Bukkit API, written so the plugin runs here; not the real server.
package org.bukkit.event;

/**
 * Something that happened on the server, handed to the plugins' event handlers.
 */
public abstract class Event {
}
