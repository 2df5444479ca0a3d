package net.alritec.plugins.backpack.listeners;

import com.google.common.collect.Lists;

import java.util.List;

import net.md_5.bungee.api.ChatColor;
import net.alritec.plugins.backpack.Main;
import net.alritec.plugins.backpack.utils.BackpackData;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * This class handles all actions on player inventory close
 */
public class PlayerCloseInventory implements Listener {

    /**
     * Has one task, when player closes backpack inventory is saves it new content into database
     * @param e Inventory close event
     */
    @EventHandler
    public void close(InventoryCloseEvent e) {
        //if player doesn't have any backpack shown
        if (!Main.getInstance().getOpennedBackpacks().containsKey(e.getPlayer().getUniqueId())) {
            // Fires for every inventory close. Only players with a map entry are viewing a
            // backpack.
            return; //skip it, it isn't target of this handler
        }

        //his current opened backpack id
        int id = Main.getInstance().getOpennedBackpacks().get(e.getPlayer().getUniqueId());

        //collects all content of opened inventory to a list
        List<ItemStack> content = Lists.newArrayList();
        // Empty slots are dropped, so only the items are stored, not their slot positions.
        for (int i = 0; i < e.getInventory().getSize(); i++) {
            ItemStack item = e.getInventory().getItem(i);

            if (item == null) {
                continue;
            }

            if (item.getType().equals(Material.AIR)) {
                continue;
            }

            content.add(item);
        }

        //it find his backpack item and closes it in lore
        for (int i = 0; i < e.getPlayer().getInventory().getSize(); i++) {
            ItemStack item = e.getPlayer().getInventory().getItem(i);

            if (item == null) {
                continue;
            }

            if (!item.getType().equals(Material.LEATHER)) {
                continue;
            }

            ItemMeta meta = item.getItemMeta();
            if (meta.getLore() == null) {
                continue;
            }

            if (meta.getLore().size() < 2) {
                continue;
            }

            // Exact match on the id, so a backpack whose id merely shares leading digits is left
            // alone.
            if (meta.getLore().get(0).equals(ChatColor.GRAY + "Backpack #" + id)) {
                List<String> lore = meta.getLore();
                lore.remove(1);
                lore.add(ChatColor.GRAY + "Closed");
                meta.setLore(lore);
                item.setItemMeta(meta);
            }
        }

        //removing him from backpack openned map
        Main.getInstance().getOpennedBackpacks().remove(e.getPlayer().getUniqueId());

        //updating data in database
        Bukkit.getScheduler().runTaskAsynchronously(Main.getInstance(), new Runnable() { //runs it in separated thread, not in main thread
            @Override
            public void run() {
                // Shares the lock on the plugin instance with the load in PlayerInteract, so a
                // read and a write never run at the same time.
                synchronized (Main.getInstance()) {
                    //updates data in database
                    Main.getInstance().getDatabase().updateData(new BackpackData(id, content));
                }
            }
        });
    }
}
