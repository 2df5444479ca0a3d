/*
 * Drives the backpack item through its life: the recipe is discovered on join, a new backpack
 * opens on a sneaking right-click, a stored one reopens, and contents are saved on close and on
 * server stop. Clicks go through PluginServer.click, which waits for scheduled tasks, so each
 * assertion sees the state after the plugin's work. Backpacks are told apart by lore lines such as
 * Backpack #0 with Openned or Closed. Database rows are checked by id.
 */
package net.alritec.plugins.backpack;

import static net.alritec.plugins.backpack.PluginServer.backpacks;
import static net.alritec.plugins.backpack.PluginServer.click;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.alritec.plugins.backpack.utils.BackpackData;
import net.alritec.plugins.backpack.utils.BackpackDatabase;
import net.md_5.bungee.api.ChatColor;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LifecycleTest {
    /**
     * Two stacks used as backpack content; their order and amounts must survive storage and
     * reopening.
     */
    private static final List<ItemStack> ITEMS = List.of(new ItemStack(Material.DIAMOND, 3), new ItemStack(Material.STICK));

    private static List<String> lore(ItemStack item) {
        return item.getItemMeta().getLore();
    }

    private static List<String> lore(String first, String second) {
        return List.of(ChatColor.GRAY + first, ChatColor.GRAY + second);
    }

    /**
     * Puts the item in the given slot and sets sneaking, which opening needs; the test of other
     * clicks clears it to show that.
     */
    private static Player sneaking(Server server, String name, int slot, ItemStack item) {
        Player player = server.addPlayer(name);
        player.getInventory().setItem(slot, item);
        player.setSneaking(true);
        return player;
    }

    @Test
    void joiningPlayerDiscoversRecipe(@TempDir Path root) throws Exception {
        Server server = PluginServer.start(root, null);
        assertTrue(server.addPlayer("Alex").getDiscoveredRecipes().contains(new NamespacedKey(Main.getInstance(), "backpack")));
    }

    @Test
    void newBackpackTakesFirstFreeIdAndOpens(@TempDir Path root) throws Exception {
        // With slotsCount 27 the open inventory is expected to have 27 slots, not the default 18.
        Server server = PluginServer.start(root, "slotsCount: 27\n");
        BackpackDatabase database = Main.getInstance().getDatabase();

        Player main = sneaking(server, "Alex", 0, backpacks(3));
        click(main, Action.RIGHT_CLICK_AIR, EquipmentSlot.HAND);
        // From a stack of 3 only one backpack is opened and numbered. The other 2 stay unnumbered
        // and go to the next free slot, slot 1.
        assertEquals(lore("Backpack #0", "Openned"), lore(main.getInventory().getItem(0)));
        assertEquals(1, main.getInventory().getItem(0).getAmount());
        assertEquals(backpacks(2), main.getInventory().getItem(1));
        assertEquals(27, main.getOpenInventory().getTopInventory().getSize());
        assertEquals("Backpack", main.getOpenInventory().getTitle());
        assertEquals(1, database.getData(0).size());

        // The off hand is slot 40. With slots 0 to 35 full of stone, the spare backpack from the
        // stack of 2 has no room. It is expected to be dropped into the world while the stone
        // stays.
        Player off = sneaking(server, "Sam", 40, backpacks(2));
        for (int slot = 0; slot < 36; slot++) {
            off.getInventory().setItem(slot, new ItemStack(Material.STONE));
        }
        click(off, Action.RIGHT_CLICK_BLOCK, EquipmentSlot.OFF_HAND);
        assertEquals(lore("Backpack #1", "Openned"), lore(off.getInventory().getItem(40)));
        assertEquals(List.of(backpacks(1)), off.getWorld().getDrops());
        assertEquals(Material.STONE, off.getInventory().getItem(35).getType());

        // With row 0 removed, the next new backpack gets 0 again while 1 is still taken, so ids
        // are the lowest free one and not a running counter.
        assertEquals(1, database.removeData(0));
        Player again = sneaking(server, "Kim", 0, backpacks(1));
        click(again, Action.RIGHT_CLICK_AIR, EquipmentSlot.HAND);
        assertEquals(lore("Backpack #0", "Openned"), lore(again.getInventory().getItem(0)));
    }

    @Test
    void closedBackpackOpensWithStoredItems(@TempDir Path root) throws Exception {
        Server server = PluginServer.start(root, null);
        Main.getInstance().getDatabase().saveData(new BackpackData(5, ITEMS));
        ItemStack item = backpacks(1);
        ItemMeta meta = item.getItemMeta();
        // Lore naming id 5 and Closed makes this the backpack already stored under row 5.
        meta.setLore(lore("Backpack #5", "Closed"));
        item.setItemMeta(meta);
        Player player = sneaking(server, "Alex", 0, item);

        click(player, Action.RIGHT_CLICK_AIR, EquipmentSlot.HAND);
        Inventory open = player.getOpenInventory().getTopInventory();
        assertEquals(ITEMS, List.of(open.getItem(0), open.getItem(1)));
        assertEquals(lore("Backpack #5", "Openned"), lore(player.getInventory().getItem(0)));
    }

    @Test
    void closingStoresItemsAndClosesItem(@TempDir Path root) throws Exception {
        Server server = PluginServer.start(root, null);
        Player player = sneaking(server, "Alex", 0, backpacks(1));
        click(player, Action.RIGHT_CLICK_AIR, EquipmentSlot.HAND);
        player.getOpenInventory().getTopInventory().addItem(ITEMS.toArray(new ItemStack[0]));

        player.closeInventory();
        // Waits for scheduled tasks so that the checks below see the work done after the close.
        server.getScheduler().waitForTasks();
        assertEquals(lore("Backpack #0", "Closed"), lore(player.getInventory().getItem(0)));
        assertEquals(ITEMS, Main.getInstance().getDatabase().getData(0).get(0).getContent());
        // Closing is also expected to drop the backpack from what getOpennedBackpacks returns.
        assertTrue(Main.getInstance().getOpennedBackpacks().isEmpty());
    }

    @Test
    void otherClicksAndItemsOpenNothing(@TempDir Path root) throws Exception {
        Server server = PluginServer.start(root, null);
        Player standing = sneaking(server, "Alex", 0, backpacks(1));
        standing.setSneaking(false);
        click(standing, Action.RIGHT_CLICK_AIR, EquipmentSlot.HAND);
        Player left = sneaking(server, "Sam", 0, backpacks(1));
        click(left, Action.LEFT_CLICK_AIR, EquipmentSlot.HAND);
        // Plain leather, the result's material without its name and lore, must not count as a
        // backpack.
        Player leather = sneaking(server, "Kim", 0, new ItemStack(Material.LEATHER));
        click(leather, Action.RIGHT_CLICK_AIR, EquipmentSlot.HAND);
        for (Player player : List.of(standing, left, leather)) {
            // CRAFTING is the player's own inventory view, so nothing was opened, and an empty
            // slot 1 shows that no stack was split.
            assertEquals(InventoryType.CRAFTING, player.getOpenInventory().getTopInventory().getType(), player.getName());
            assertNull(player.getInventory().getItem(1), player.getName());
        }
        assertEquals(lore("Backpack #...", "Closed"), lore(standing.getInventory().getItem(0)));
        assertTrue(Main.getInstance().getDatabase().getAllBackpackData().isEmpty());

        // With a backpack in each hand, the main-hand one opens first. The off-hand click while it
        // is open is expected to open nothing, which leaves one row and the off-hand item
        // unnumbered.
        Player busy = sneaking(server, "Lee", 0, backpacks(1));
        busy.getInventory().setItem(40, backpacks(1));
        click(busy, Action.RIGHT_CLICK_AIR, EquipmentSlot.HAND);
        click(busy, Action.RIGHT_CLICK_AIR, EquipmentSlot.OFF_HAND);
        assertEquals(lore("Backpack #...", "Closed"), lore(busy.getInventory().getItem(40)));
        assertEquals(1, Main.getInstance().getDatabase().getAllBackpackData().size());
    }

    @Test
    void stopStoresAndClosesOpenBackpacks(@TempDir Path root) throws Exception {
        Server server = PluginServer.start(root, null);
        Main plugin = Main.getInstance();
        Player first = sneaking(server, "Alex", 0, backpacks(1));
        Player second = sneaking(server, "Sam", 0, backpacks(1));
        synchronized (plugin) { // both click before the tasks that load their backpacks run
            for (Player player : List.of(first, second)) {
                server.getPluginManager().callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, EquipmentSlot.HAND));
            }
        }
        server.getScheduler().waitForTasks();
        first.getOpenInventory().getTopInventory().setItem(0, ITEMS.get(0));
        second.getOpenInventory().getTopInventory().setItem(4, ITEMS.get(1));

        // Stopping with both backpacks open is expected to save them, close the views, mark the
        // items Closed and remove the recipe.
        server.stop();
        assertEquals(lore("Backpack #0", "Closed"), lore(first.getInventory().getItem(0)));
        assertEquals(lore("Backpack #1", "Closed"), lore(second.getInventory().getItem(0)));
        assertEquals(InventoryType.CRAFTING, first.getOpenInventory().getTopInventory().getType());
        assertEquals(InventoryType.CRAFTING, second.getOpenInventory().getTopInventory().getType());
        assertEquals(List.of(ITEMS.get(0)), plugin.getDatabase().getData(0).get(0).getContent());
        // The item sat in slot 4 with slots 0 to 3 empty, yet the stored content is that one item
        // alone, so empty slots are not kept.
        assertEquals(List.of(ITEMS.get(1)), plugin.getDatabase().getData(1).get(0).getContent());
        assertNull(server.getRecipe(plugin.getRecipe().getKey()));
    }
}
