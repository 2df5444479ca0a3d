// Stand-in for the Bukkit API, written so the plugin runs here; not the real server.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.inventory.ItemStack;

/**
 * The one world of the stand-in server; it keeps the items dropped into it.
 */
public class World {
    private final List<ItemStack> drops = new ArrayList<>();

    /**
     * Unlike Bukkit, this returns no Item.
     */
    public void dropItemNaturally(Location location, ItemStack item) {
        drops.add(item.clone());
    }

    /**
     * Host call: the stacks dropped so far.
     */
    public List<ItemStack> getDrops() {
        return drops;
    }
}
