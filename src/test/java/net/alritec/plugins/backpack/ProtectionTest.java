/*
 * Checks that the plugin's inventory listeners cancel clicks and drags that would put a shulker
 * box or a backpack into an open backpack, or a backpack into a shulker box. It also checks that
 * other moves are left alone. Each test starts a fresh server. In it, one player opens a backpack
 * through a sneaking right-click and another opens a shulker box inventory directly. The helpers
 * fire a click or drag through the plugin manager and report whether it came back cancelled.
 */
package net.alritec.plugins.backpack;

import static net.alritec.plugins.backpack.PluginServer.backpacks;
import static net.alritec.plugins.backpack.PluginServer.click;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryInteractEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Alex has a backpack open, holding it in slot 0, with a shulker box in slot 1, stone in slot 2 and a
 * closed backpack in slot 3; Sam has a shulker box open and the same items.
 */
class ProtectionTest {
    private static final ItemStack SHULKER = new ItemStack(Material.RED_SHULKER_BOX);
    private static final ItemStack STONE = new ItemStack(Material.STONE);

    private Server server;
    private InventoryView backpackView;
    private InventoryView shulkerView;

    private Player player(String name) {
        Player player = server.addPlayer(name);
        player.getInventory().setItem(0, backpacks(1));
        player.getInventory().setItem(1, SHULKER.clone());
        player.getInventory().setItem(2, STONE.clone());
        player.getInventory().setItem(3, backpacks(1));
        return player;
    }

    @BeforeEach
    void open(@TempDir Path root) throws Exception {
        server = PluginServer.start(root, null);
        Player alex = player("Alex");
        alex.setSneaking(true);
        // The sneaking right-click opens the backpack in slot 0, so the view's top is that
        // backpack and slot 0 holds the opened item.
        click(alex, Action.RIGHT_CLICK_AIR, EquipmentSlot.HAND);
        backpackView = alex.getOpenInventory();
        // Opened directly rather than through the plugin, so the top is a shulker box inventory
        // and not a backpack.
        shulkerView = player("Sam").openInventory(new Inventory(InventoryType.SHULKER_BOX, 27, "Shulker Box"));
    }

    private static boolean cancelled(InventoryInteractEvent event) {
        Bukkit.getPluginManager().callEvent(event);
        return event.isCancelled();
    }

    private static boolean ownSlot(InventoryView view, int slot, InventoryAction action) {
        return cancelled(new InventoryClickEvent(view, view.getBottomInventory(), slot, action, null));
    }

    private static boolean placed(InventoryView view, ItemStack cursor) {
        return cancelled(new InventoryClickEvent(view, view.getTopInventory(), 0, InventoryAction.PLACE_ALL, cursor));
    }

    private static boolean dragged(InventoryView view, ItemStack cursor) {
        return cancelled(new InventoryDragEvent(view, cursor));
    }

    @Test
    void clickOnOpenedBackpackIsCancelled() {
        // Only slot 0, the backpack that is open, is locked; the closed backpack in slot 3 can
        // still be picked up.
        assertTrue(ownSlot(backpackView, 0, InventoryAction.PICKUP_ALL));
        assertFalse(ownSlot(backpackView, 2, InventoryAction.PICKUP_ALL));
        assertFalse(ownSlot(backpackView, 3, InventoryAction.PICKUP_ALL));
    }

    @Test
    void shulkerOrBackpackIntoBackpackIsCancelled() {
        // Shift-clicking the shulker or a backpack across is cancelled, but stone moves, and
        // simply picking the shulker up is allowed.
        assertTrue(ownSlot(backpackView, 1, InventoryAction.MOVE_TO_OTHER_INVENTORY));
        assertTrue(ownSlot(backpackView, 3, InventoryAction.MOVE_TO_OTHER_INVENTORY));
        assertFalse(ownSlot(backpackView, 2, InventoryAction.MOVE_TO_OTHER_INVENTORY));
        assertFalse(ownSlot(backpackView, 1, InventoryAction.PICKUP_ALL));
        assertTrue(placed(backpackView, SHULKER));
        assertTrue(placed(backpackView, backpacks(1)));
        assertFalse(placed(backpackView, STONE));
    }

    @Test
    void backpackIntoShulkerBoxIsCancelled() {
        // By click, a backpack is barred from the shulker box while stone passes.
        assertTrue(ownSlot(shulkerView, 3, InventoryAction.MOVE_TO_OTHER_INVENTORY));
        assertFalse(ownSlot(shulkerView, 2, InventoryAction.MOVE_TO_OTHER_INVENTORY));
        assertTrue(placed(shulkerView, backpacks(1)));
        assertFalse(placed(shulkerView, STONE));
    }

    @Test
    void dragOfShulkerOrBackpackIntoBackpackIsCancelled() {
        assertTrue(dragged(backpackView, SHULKER));
        assertTrue(dragged(backpackView, backpacks(1)));
        assertFalse(dragged(backpackView, STONE));
    }

    @Test
    void dragOfBackpackOrShulkerIntoShulkerBoxIsCancelled() {
        // By drag, a shulker box is barred from a shulker box as well as a backpack.
        assertTrue(dragged(shulkerView, backpacks(1)));
        assertTrue(dragged(shulkerView, SHULKER));
        assertFalse(dragged(shulkerView, STONE));
    }

    @Test
    void clickOutsideOrWithoutBackpackIsNotCancelled() {
        // A null clicked inventory is a click outside the window, which must not be cancelled even
        // with a shulker on the cursor.
        assertFalse(cancelled(new InventoryClickEvent(backpackView, null, 0, InventoryAction.NOTHING, SHULKER)));
        Player kim = player("Kim");
        // A chest from createInventory is neither a backpack nor a shulker box, so nothing is
        // cancelled there.
        InventoryView chest = kim.openInventory(server.createInventory(null, 27, "Chest"));
        assertFalse(placed(chest, SHULKER));
        assertFalse(ownSlot(chest, 1, InventoryAction.MOVE_TO_OTHER_INVENTORY));
        assertFalse(dragged(chest, SHULKER));
    }
}
