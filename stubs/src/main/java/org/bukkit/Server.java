// Stand-in for the Bukkit server, written so the plugin runs here; not the real server.
package org.bukkit;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.stream.IntStream;

import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * A server with one world, whose plugins live in root/plugins. Its main loads a plugin jar and plays
 * one short session of one player.
 */
public class Server {
    private final PluginManager pluginManager;
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final World world = new World();
    private final Map<UUID, Player> players = new LinkedHashMap<>();
    private final Map<NamespacedKey, ShapedRecipe> recipes = new LinkedHashMap<>();

    /**
     * Makes the server with its plugins folder, and makes it the one that Bukkit serves.
     */
    public Server(File root) {
        File plugins = new File(root, "plugins");
        plugins.mkdirs();
        pluginManager = new PluginManager(plugins);
        // Each new server replaces the one that Bukkit serves here, unlike Bukkit, whose setServer
        // throws once a server is set.
        Bukkit.setServer(this);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public Player getPlayer(UUID id) {
        return players.get(id);
    }

    public boolean addRecipe(ShapedRecipe recipe) {
        return recipes.putIfAbsent(recipe.getKey(), recipe) == null;
    }

    public boolean removeRecipe(NamespacedKey key) {
        return recipes.remove(key) != null;
    }

    public ShapedRecipe getRecipe(NamespacedKey key) {
        return recipes.get(key);
    }

    /**
     * The holder argument is ignored here, unlike Bukkit, where the created inventory keeps it as
     * its holder.
     */
    public Inventory createInventory(InventoryHolder holder, int size, String title) {
        if (size < 9 || size > 54 || size % 9 != 0) {
            throw new IllegalArgumentException("Chest size must be a multiple of 9 from 9 to 54, not " + size);
        }
        return new Inventory(InventoryType.CHEST, size, title);
    }

    /**
     * Host call: a player joins the world.
     */
    public Player addPlayer(String name) {
        Player player = new Player(name, world);
        players.put(player.getUniqueId(), player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    /**
     * Host call: disables the plugins and ends the scheduler's threads.
     */
    public void stop() {
        pluginManager.disablePlugins();
        scheduler.shutdown();
    }

    /**
     * Loads the plugin jar named by the first argument into a server in the current folder, plays one
     * session of one player and stops.
     */
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."));
        Plugin plugin = server.pluginManager.loadPlugin(new File(args[0]));
        server.pluginManager.enablePlugin(plugin);
        System.out.println(plugin.getName() + " enabled: " + plugin.isEnabled() + ", recipes " + server.recipes.keySet());
        if (!plugin.isEnabled()) {
            return;
        }
        Player player = server.addPlayer("Steve");
        System.out.println("Steve joins and has discovered " + player.getDiscoveredRecipes());
        player.getInventory().setItem(0, server.recipes.values().iterator().next().getResult());
        System.out.println("Steve takes the recipe's result: " + player.getInventory().getItemInMainHand());
        player.setSneaking(true);
        server.rightClick(player);
        Inventory backpack = player.getOpenInventory().getTopInventory();
        backpack.setItem(0, new ItemStack(Material.DIAMOND, 3));
        backpack.setItem(1, new ItemStack(Material.STICK));
        System.out.println("Steve puts " + backpack.getItem(0) + " and " + backpack.getItem(1) + " into it");
        player.closeInventory();
        server.scheduler.waitForTasks();
        System.out.println("Steve closes it, holding " + player.getInventory().getItemInMainHand());
        server.rightClick(player);
        server.stop();
        System.out.println("Server stopped: " + plugin.getName() + " enabled: " + plugin.isEnabled() + ", Steve holds "
                + player.getInventory().getItemInMainHand() + ", recipes " + server.recipes.keySet());
    }

    private void rightClick(Player player) throws InterruptedException {
        pluginManager.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, EquipmentSlot.HAND));
        scheduler.waitForTasks();
        Inventory top = player.getOpenInventory().getTopInventory();
        System.out.println(player.getName() + " sneaks and right-clicks: \"" + player.getOpenInventory().getTitle() + "\" opens with "
                + top.getSize() + " slots holding " + IntStream.range(0, top.getSize()).mapToObj(top::getItem).filter(Objects::nonNull).toList()
                + ", " + player.getName() + " holds " + player.getInventory().getItemInMainHand());
    }
}
