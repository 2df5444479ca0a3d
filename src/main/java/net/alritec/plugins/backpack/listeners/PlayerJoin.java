package net.alritec.plugins.backpack.listeners;

import net.alritec.plugins.backpack.Main;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

/**
 * This class handles all actions comes with player join
 */
public class PlayerJoin implements Listener {

    /**
     * Every player is forced to discover backpack crafting recipe
     * @param e Player join event
     */
    @EventHandler
    public void join(PlayerJoinEvent e) {
        //get backpack craft and discover it to player
        e.getPlayer().discoverRecipe(Main.getInstance().getRecipe().getKey());
    }
}
