package net.alritec.plugins.backpack.utils;

import java.util.List;

import org.bukkit.inventory.ItemStack;

/**
 * Holds one row of the database: a backpack id and the items stored for it.
 */
public class BackpackData {
    private int id;
    private List<ItemStack> content;

    /**
     * The list is stored as given, not copied, so later changes to the caller's list show here.
     */
    public BackpackData(int id, List<ItemStack> content) {
        this.id = id;
        this.content = content;
    }

    public int getId() {
        return id;
    }

    public List<ItemStack> getContent() {
        return content;
    }
}
