package net.alritec.plugins.backpack.listeners;

import net.md_5.bungee.api.ChatColor;
import net.alritec.plugins.backpack.Main;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemStack;

/**
 * This class handles all click actions with openned inventory
 */
public class ClickInventory implements Listener {

    /**
     * This event handler handles whenever player clicks on an opened backpack and prevents moving it
     * @param e InventoryClickEvent
     */
    @EventHandler
    public void clickOpenedBackpack(InventoryClickEvent e) {
        // Every handler in this class only ever cancels and skips events that are already
        // cancelled, so their relative order does not change the outcome.
        if (e.isCancelled()) { //If exetution of event is already cancelled
            return; //skip it, it isn't target of this handler
        }

        if (e.getClickedInventory() == null) { //if player click out of inventory
            return; //skip it, it isn't target of this handler
        }

        ItemStack item = e.getCurrentItem(); //getting current clicked item
        if (item == null) { //if item doesnt exists
            return; //skip it, it isn't target of this handler
        }

        //if item isn't target of this handler
        if (!item.getType().equals(Material.LEATHER)) {
            return;
        }

        //if item doesn't have lore
        if (item.getItemMeta().getLore() == null) {
            return;
        }

        //if lore doesn't have at least 2 lines
        if (item.getItemMeta().getLore().size() < 2) {
            return;
        }

        //if item isn't opened backpack
        if (!item.getItemMeta().getLore().get(1).equals(ChatColor.GRAY + "Openned")) {
            return;
        }

        e.setCancelled(true); //cancel execution
    }

    /**
     * this event handler handles clicks of players with opened backpack and prevents moving shulker boxes or backpacks
     * @param e InventoryClickEvent
     */
    @EventHandler
    public void click(InventoryClickEvent e) {
        if (e.isCancelled()) { //If exetution of event is already cancelled
            return; //skip it, it isn't target of this handler
        }

        if (e.getClickedInventory() == null) { //if player click out of inventory
            return; //skip it, it isn't target of this handler
        }

        //if player doesn't have any backpack opened
        if (!Main.getInstance().getOpennedBackpacks().containsKey(e.getWhoClicked().getUniqueId())) {
            return; //skip it, it isn't target of this handler
        }

        //if player clicked in his own inventory
        if (e.getClickedInventory().equals(e.getWhoClicked().getInventory())) {
            if (e.getCurrentItem() == null) { //if item is empty
                return; //skip it, it isn't target of this handler
            }

            ItemStack item = e.getCurrentItem();
            // From the player's own inventory, only shift-click is blocked. An ordinary pickup is
            // allowed, and putting the item down in the backpack is then caught by the cursor
            // check below.
            if (isShulkerBox(item) || isBackpack(item)) { // if current clicked item is target of this handler
                if (e.getAction().equals(InventoryAction.MOVE_TO_OTHER_INVENTORY)) { //if current action is moving item
                    e.setCancelled(true); //cancell execution
                }
            }
        } else { //player clicked in different inventory

            // Clicking in the backpack view with a shulker box or backpack on the cursor is
            // cancelled, so neither can be placed inside a backpack.
            if (e.getCursor() == null) { //if cursor item is empty
                return; //skip it, it isn't target of this handler
            }

            ItemStack item = e.getCursor();
            if (isShulkerBox(item) || isBackpack(item)) { //if current clicked item is target of this handler
                e.setCancelled(true); //cancell execution
            }
        }
    }

    /**
     * this event handler prevent moving backpacks into shulker boxes
     * @param e InventoryClickEvent
     */
    @EventHandler
    public void clickInShulkerBox(InventoryClickEvent e) {
        if (e.isCancelled()) { //If exetution of event is already cancelled
            return; //skip it, it isn't target of this handler
        }

        if (e.getClickedInventory() == null) { //if player click out of inventory
            return; //skip it, it isn't target of this handler
        }

        //if current opened inventory isn't shulker box
        if (!e.getView().getTopInventory().getType().equals(InventoryType.SHULKER_BOX)) {
            return; //skip it, it isn't target of this handler
        }

        //if player clicked in his own inventory
        if (e.getClickedInventory().equals(e.getWhoClicked().getInventory())) {
            if (e.getCurrentItem() == null) { //if current item is empty
                return; //skip it, it isn't target of this handler
            }

            //if current clicked item is target of this handler and action is moving
            ItemStack item = e.getCurrentItem();
            if (isBackpack(item)) {
                // Shulker boxes themselves are not blocked here, only backpacks.
                if (e.getAction().equals(InventoryAction.MOVE_TO_OTHER_INVENTORY)) {
                    //then cancel execution
                    e.setCancelled(true);
                }
            }
        }
        else {
            if (e.getCursor() == null) { //if cursor item is empty
                return; //skip it, it isn't target of this handler
            }

            //if player clicked with backpack in cursor then cancel execution
            ItemStack item = e.getCursor();
            if (isBackpack(item)) {
                e.setCancelled(true);
            }
        }
    }

    /**
     * this event handler handles all drag's of items in inventory and prevents it, when it do with backpack or shulker box
     * @param e InventoryDragEvent
     */
    @EventHandler
    public void drag(InventoryDragEvent e) {
        if (e.isCancelled()) { //If execution of event is already cancelled
            return; //skip it, it isn't target of this handler
        }

        //if inventory of dragged items isn't top opened inventory
        if (!e.getInventory().equals(e.getView().getTopInventory())) {
            return; //skip it, it isn't target of this handler
        }

        //if player doesn't have any backpack opened
        if (!Main.getInstance().getOpennedBackpacks().containsKey(e.getWhoClicked().getUniqueId())) {
            return; //skip it, it isn't target of this handler
        }

        //Current cursor item
        ItemStack item = e.getOldCursor();

        //if that item is not shulker box or backpack
        if (!isBackpack(item) && !isShulkerBox(item)) {
            return; //skip it, it isn't target of this handler
        }

        // A drag is cancelled as a whole, so no part of the stack lands in any slot.
        e.setCancelled(true); //cancell execution
    }

    /**
     * This event handler handles all drag's inside shulker boxes and prevent it, when it do with backpack or shulker
     * @param e InventoryDragEvent
     */
    @EventHandler
    public void dragInShulkerBox(InventoryDragEvent e) {
        if (e.isCancelled()) { //If execution of event is already cancelled
            return; //skip it, it isn't target of this handler
        }

        //if inventory of dragged items isn't top opened inventory
        if (!e.getInventory().equals(e.getView().getTopInventory())) {
            return; //skip it, it isn't target of this handler
        }

        //if current opened inventory isn't shulker box
        if (!e.getInventory().getType().equals(InventoryType.SHULKER_BOX)) {
            return; //skip it, it isn't target of this handler
        }

        //currently dragged item by mouse cursor
        ItemStack item = e.getOldCursor();

        //if that item isn't backpack or shulker box
        if (!isBackpack(item) && !isShulkerBox(item)) {
            return; //skip it, it isn't target of this handler
        }

        //cancell execution of event
        e.setCancelled(true);
    }

    /**
     * This method checks if provided item is shulker box
     * @param item which will be detected
     * @return boolean representing if item is shulker box
     */
    private boolean isShulkerBox(ItemStack item) {
        if (item == null) { //if item doesn't exists
            return false; //simply say "no"
        }
        if (item.getType().equals(Material.AIR)) { //if item is air block
            return false; //simply say "no"
        }

        // Matching by enum name suffix covers the plain SHULKER_BOX and every colored variant, for
        // example RED_SHULKER_BOX.
        if (!item.getType().toString().endsWith("SHULKER_BOX")) { //if material name doesn't end with SHULKER_BOX
            return false; //simply say "no"
        }

        return true; //in other case say "yes"
    }

    /**
     * This method checks if provided item is a backpack
     * @param item which will be detected
     * @return boolean representing if item is backpack
     */
    private boolean isBackpack(ItemStack item) {
        if (item == null) { //if item doesn't exists
            return false; //simply say no
        }
        if (!item.getType().equals(Material.LEATHER)) { //if item isn't leather
            return false; //simply say no
        }
        if (item.getItemMeta().getLore() == null) { //if item doesn't have lore
            return false; //simply say no
        }
        if (item.getItemMeta().getLore().size() < 2) { //if item have lower than 2 lines
            return false; //simply say no
        }
        // startsWith accepts both a registered backpack such as "#7" and the unregistered "#..."
        // placeholder.
        if (!item.getItemMeta().getLore().get(0).startsWith(ChatColor.GRAY + "Backpack #")) { //if item isn't properly named as backpack
            return false; //simply say no
        }
        return true; //in other case say yes
    }
}
