// Stand-in for the Bukkit API, written so the plugin runs here; not the real server.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

/**
 * A player's body: its inventory and the view it has open. With nothing else open it shows its own
 * inventory under its crafting grid.
 */
public class HumanEntity implements InventoryHolder {
    private final String name;
    private final UUID uniqueId = UUID.randomUUID();
    private final PlayerInventory inventory = new PlayerInventory();
    private final InventoryView own;
    private InventoryView view;

    public HumanEntity(String name) {
        this.name = name;
        own = new InventoryView(this, new Inventory(InventoryType.CRAFTING, 5, "Crafting"), inventory);
        view = own;
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    public InventoryView getOpenInventory() {
        return view;
    }

    public InventoryView openInventory(Inventory top) {
        // Unlike Bukkit, no open event is called and nothing can stop the view opening.
        view = new InventoryView(this, top, inventory);
        return view;
    }

    /**
     * Tells the plugins that the open view closes, then shows the own inventory again.
     */
    public void closeInventory() {
        Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(view));
        view = own;
    }
}
