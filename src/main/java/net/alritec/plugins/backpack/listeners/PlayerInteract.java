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
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * This class handles all interactions of players with backpacks
 */
public class PlayerInteract implements Listener {

    /**
     * This event handler handles when player right clicks while sneaking with backpack
     * @param e PlayerInteractEvent
     */
    @EventHandler
    public void click(PlayerInteractEvent e) {
        //if player don't make right click
        if (!e.getAction().equals(Action.RIGHT_CLICK_AIR) && !e.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {
            return; //skip it, it isn't target of this handler
        }

        //if player isn't sneaking
        if (!e.getPlayer().isSneaking()) {
            return; //skip it, it isn't target of this handler
        }

        //if player have any backpack opened
        if (Main.getInstance().getOpennedBackpacks().containsKey(e.getPlayer().getUniqueId())) {
            // A player can have only one backpack open at a time.
            return; //skip it, it isn't target of this handler
        }

        ItemStack backpack; //backpack item
        // The event names the hand that clicked, and the item is taken from that same hand.
        if (e.getHand().equals(EquipmentSlot.HAND)) { //if right click was made with main hand
            backpack = e.getPlayer().getInventory().getItemInMainHand(); //pick up item from main hand
        }
        else {
            backpack = e.getPlayer().getInventory().getItemInOffHand(); //else pick up item from off-hand
        }

        //if that item doesn't exists
        if (backpack == null) {
            return; //skip it, it isn't target of this handler
        }
        //if item isn't leather
        if (!backpack.getType().equals(Material.LEATHER)) {
            return; //skip it, it isn't target of this handler
        }
        //if item doesn't have lore
        if (backpack.getItemMeta().getLore() == null) {
            return; //skip it, it isn't target of this handler
        }
        //if item lore is less than 2 lines
        if (backpack.getItemMeta().getLore().size() < 2) {
            return; //skip it, it isn't target of this handler
        }
        //if item isn't backpack
        if (!backpack.getItemMeta().getLore().get(0).startsWith(ChatColor.GRAY + "Backpack #")) {
            return; //skip it, it isn't target of this handler
        }
        //if backpack is already openned
        if (!backpack.getItemMeta().getLore().get(1).startsWith(ChatColor.GRAY + "Closed")) {
            // Requires "Closed", so an item still marked "Openned" cannot open its contents a
            // second time.
            return; //skip it, it isn't target of this handler
        }

        //locks main plugin instance, prevents multiple asynchronized changes of variables
        synchronized (Main.getInstance()) {
            //if backpack was registered for first time
            if (backpack.getItemMeta().getLore().get(0).equals(ChatColor.GRAY + "Backpack #...")) {
                List<BackpackData> backpackData = Main.getInstance().getDatabase().getAllBackpackData();

                //finds free id for backpack
                int id = 0;
                // Relies on the list being in ascending id order, and takes the first gap. For
                // example, ids 0, 1, 3 give 2, and ids 1, 2 give 0.
                for (BackpackData data : backpackData) {
                    if (data.getId() == id) {
                        id++;
                    }
                    else {
                        break;
                    }
                }
                //stores the id at once, so a backpack registered before the loading task runs can't take it too
                Main.getInstance().getDatabase().saveData(new BackpackData(id, Lists.newArrayList()));

                //clone of backpack stack. One item of the clicked stack becomes the new backpack, the rest is kept aside
                ItemStack otherPacks = backpack.clone();
                // With a stack of 3 placeholders, the clicked item becomes a single backpack and
                // the other 2 go back to the inventory.
                otherPacks.setAmount(otherPacks.getAmount() - 1);
                backpack.setAmount(1);

                //making lore of current backpack item
                ItemMeta meta = backpack.getItemMeta();
                List<String> lore = Lists.newArrayList();
                lore.add(ChatColor.GRAY + "Backpack #" + id);
                lore.add(ChatColor.GRAY + "Openned");
                meta.setLore(lore);
                backpack.setItemMeta(meta);

                //finding empty slot in player's inventory
                int emptySlotIndex = e.getPlayer().getInventory().firstEmpty();
                // firstEmpty returns -1 when no slot is free.
                if (emptySlotIndex == -1) { //if inventory doesn't have any empty slot
                    //drop backpack items on ground
                    e.getPlayer().getWorld().dropItemNaturally(e.getPlayer().getLocation(), otherPacks);
                }
                else { //else put it in empty slot
                    e.getPlayer().getInventory().setItem(emptySlotIndex, otherPacks);
                }
            }
            //otherwise user clicked an already registered, closed backpack
            else {
                //getting meta of current item
                ItemMeta meta = backpack.getItemMeta();

                //making lore for current backpack
                List<String> lore = meta.getLore();
                lore.remove(1);
                lore.add(ChatColor.GRAY + "Openned");
                meta.setLore(lore);
                backpack.setItemMeta(meta);
            }
        }

        //getting backpack id
        int id = Integer.parseInt(backpack.getItemMeta().getLore().get(0).substring(12));
        // Set before the async load, so a second click during loading is stopped by the map check
        // above.
        Main.getInstance().getOpennedBackpacks().put(e.getPlayer().getUniqueId(), id);

        //loading backpack data and opening it
        Bukkit.getScheduler().runTaskAsynchronously(Main.getInstance(), new Runnable() { //under separated thread
            @Override
            public void run() {
                //locks whole plugin instance for good variable handle
                synchronized (Main.getInstance()) {
                    //getting data from database
                    List<BackpackData> backpackData = Main.getInstance().getDatabase().getData(id);

                    //if current backpack id doesn't exists
                    if (backpackData.size() == 0) {
                        //making new data for backpack and adding it to database
                        BackpackData data = new BackpackData(id, Lists.newArrayList());
                        Main.getInstance().getDatabase().saveData(data);
                        backpackData.add(data);
                    }

                    //picks up first data
                    BackpackData data = backpackData.get(0);

                    //creates new task that can be executed under main thread
                    Bukkit.getScheduler().runTask(Main.getInstance(), new Runnable() {
                        @Override
                        public void run() {
                            //creates inventory with size from settings and name of backpack item
                            Inventory inventory = Bukkit.createInventory(null,
                                    Main.getInstance().getPluginSettings().getSlotsCount(),
                                    backpack.getItemMeta().getDisplayName());

                            //adds items to inventory
                            for (ItemStack item : data.getContent()) {
                                // addItem fills from the first free slot and merges similar
                                // stacks, so saved slot order is not restored.
                                inventory.addItem(item);
                            }

                            //opens inventory to player
                            e.getPlayer().openInventory(inventory);
                        }
                    });
                }
            }
        });
    }
}
