// Stand-in for the Bukkit API, written so the plugin runs here; not the real server.
package org.bukkit.entity;

import java.util.LinkedHashSet;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.NamespacedKey;
import org.bukkit.World;

/**
 * An online player, standing at the world's spawn point.
 */
public class Player extends HumanEntity {
    private final World world;
    private final Set<NamespacedKey> discovered = new LinkedHashSet<>();
    private boolean sneaking;

    public Player(String name, World world) {
        super(name);
        this.world = world;
    }

    public boolean isSneaking() {
        return sneaking;
    }

    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }

    public World getWorld() {
        return world;
    }

    public Location getLocation() {
        // A fixed spot here; Bukkit gives the player's actual position.
        return new Location(world, 0, 64, 0);
    }

    public boolean discoverRecipe(NamespacedKey recipe) {
        return discovered.add(recipe);
    }

    public Set<NamespacedKey> getDiscoveredRecipes() {
        return discovered;
    }
}
