package net.alritec.plugins.backpack;

import com.google.common.collect.Lists;

import java.io.IOException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.md_5.bungee.api.ChatColor;
import net.alritec.plugins.backpack.listeners.ClickInventory;
import net.alritec.plugins.backpack.listeners.PlayerCloseInventory;
import net.alritec.plugins.backpack.listeners.PlayerInteract;
import net.alritec.plugins.backpack.listeners.PlayerJoin;
import net.alritec.plugins.backpack.utils.BackpackConfiguration;
import net.alritec.plugins.backpack.utils.BackpackData;
import net.alritec.plugins.backpack.utils.BackpackDatabase;
import net.alritec.plugins.backpack.utils.BackpackSettings;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Main class of Plugin, creates all variables and stores it
 */
public class Main extends JavaPlugin {

    private static Main instance; //instance of plugin
    private BackpackSettings settings; //settings of plugin
    private BackpackDatabase database; //database of plugin

    private ShapedRecipe recipe; //recipe used for backpack crafting

    /**
     * Key is the player's UUID and the value is the id of the backpack they are viewing. An entry
     * exists only while that backpack's item lore says "Openned", and the listeners rely on both
     * agreeing.
     */
    private Map<UUID, Integer> openned = new HashMap<>(); //hashmap which store opened player's inventory id

    /**
     * This method will be called on plugin start
     */
    @Override
    public void onEnable() {
        instance = this; //Makes instance of Main class, it allow to access main Methods and Variables of Plugin
        settings = new BackpackSettings(); //Variable with plugin settings

        try {
            BackpackConfiguration.checkConfig(); //Check if plugin can properly work with it's config
        } catch (IOException e) { //if configuration file cannot be loaded
            e.printStackTrace(); //print exception (error case) info
            Bukkit.getPluginManager().disablePlugin(this); //disable plugin
            return; //it stops executing onEnable()
        }

        try {
            database = new BackpackDatabase();
        } catch (InstantiationException | IllegalAccessException | ClassNotFoundException | SQLException e) {
            e.printStackTrace();
            Bukkit.getPluginManager().disablePlugin(this); //disable plugin
            return;
        }

        // Runs after the config check because it reads the craft settings. Listeners are
        // registered last, so no event can reach a null database.
        registerCraft();

        Bukkit.getPluginManager().registerEvents(new PlayerInteract(), this); //When plugin is enabled it's register all listeners
        Bukkit.getPluginManager().registerEvents(new PlayerCloseInventory(), this);
        Bukkit.getPluginManager().registerEvents(new ClickInventory(), this);
        Bukkit.getPluginManager().registerEvents(new PlayerJoin(), this);
    }

    /**
     * this method is called on plugin disabling
     */
    @Override
    public void onDisable() {
        // Can run after a failed onEnable, which is why removeCraft tolerates a null recipe.
        removeCraft(); //removes backpack crafting recipe

        for (UUID uuid : openned.keySet()) { //for all opened player inventories
            Player player = Bukkit.getPlayer(uuid); //get the player
            // The top inventory is the backpack view opened by PlayerInteract for this player.
            Inventory inventory = player.getOpenInventory().getTopInventory(); //get player's opened inventory

            int id = getInstance().getOpennedBackpacks().get(player.getUniqueId()); //get player's opened backpack id

            // Empty and air slots are skipped, so slot positions are not saved. On reopen, items
            // are packed from the first slot.
            List<ItemStack> content = Lists.newArrayList(); //create list and add into it all items which are not null or air
            for (int i = 0; i < inventory.getSize(); i++) {
                ItemStack item = inventory.getItem(i);

                if (item == null) {
                    continue;
                }

                if (item.getType().equals(Material.AIR)) {
                    continue;
                }

                content.add(item);
            }

            //it finds player's backpack and closes it in item lore.
            for (int i = 0; i < player.getInventory().getSize(); i++) {
                ItemStack item = player.getInventory().getItem(i);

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

                // Exact match on the first lore line, for example "Backpack #7" in gray for id 7,
                // so "#1" cannot match "#12".
                if (meta.getLore().get(0).equals(ChatColor.GRAY + "Backpack #" + id)) {
                    List<String> lore = meta.getLore();
                    // The status is lore index 1. Removing it and appending "Closed" keeps it
                    // there only while the lore has exactly two lines.
                    lore.remove(1);
                    lore.add(ChatColor.GRAY + "Closed");
                    meta.setLore(lore);
                    item.setItemMeta(meta);
                }
            }
            player.closeInventory();

            // Saved on this thread rather than in an async task as the close handler does. It
            // holds the same lock as the async database tasks.
            synchronized (getInstance()) {
                //updates data in database
                getInstance().getDatabase().updateData(new BackpackData(id, content));
            }
        }

        //after backpacks saving it clears out map of opened backpacks.
        openned.clear();
    }

    /**
     * This method removes the registered backpack craft
     */
    public void removeCraft() {
        if (recipe == null) return; //no recipe was registered when enabling failed
        Bukkit.getServer().removeRecipe(recipe.getKey());
    }

    /**
     * this method registers crafting recipe for backpack
     */
    public void registerCraft() {
        //creation of new backpack item, it will be used in recipe.
        ItemStack backpack = new ItemStack(Material.LEATHER);

        //adds properties for item
        ItemMeta meta = backpack.getItemMeta();
        List<String> lore = Lists.newArrayList();
        // "Backpack #..." marks an unregistered backpack, and PlayerInteract tests for this exact
        // text before giving it an id. "Closed" lets the first sneak-right-click pass the closed
        // check.
        lore.add(ChatColor.GRAY + "Backpack #...");
        lore.add(ChatColor.GRAY + "Closed");
        meta.setLore(lore);
        meta.setDisplayName("Backpack");

        backpack.setItemMeta(meta);

        //creation of recipe
        String line1 = getInstance().getPluginSettings().getCraft().substring(0, 3);
        String line2 = getInstance().getPluginSettings().getCraft().substring(3, 6);
        String line3 = getInstance().getPluginSettings().getCraft().substring(6);

        // The key is namespaced to this plugin. removeCraft and PlayerJoin both reach it through
        // getRecipe().getKey().
        ShapedRecipe recipe = new ShapedRecipe(new NamespacedKey(this, "backpack"), backpack);
        recipe.shape(line1, line2, line3);
        for (String chr : getInstance().getPluginSettings().getCraftMaterial().keySet()) {
            // Only the first character of each map key is used, and it must appear in the shape
            // rows.
            recipe.setIngredient(chr.charAt(0), getInstance().getPluginSettings().getCraftMaterial().get(chr));
        }

        //assigns recipe to var
        this.recipe = recipe;

        //add recipes
        Bukkit.getServer().addRecipe(recipe);
    }

    /**
     * this is getter of instance
     * @return instance of plugin
     */
    public static Main getInstance() {
        return instance;
    }

    /**
     * this is getter of plugin settings
     * @return BackpackSettings with all important variables
     */
    public BackpackSettings getPluginSettings() {
        return settings;
    }

    /**
     * this is getter of database
     * @return BackpackDatabase with connection to database
     */
    public BackpackDatabase getDatabase() {
        return database;
    }

    /**
     * this is getter of map in which are stored opened inventory id
     * @return Map of opened backpacks
     */
    public Map<UUID, Integer> getOpennedBackpacks() {
        return openned;
    }

    /**
     * this is getter of crafting recipe of backpack item
     * @return Backpack ShapedRecipe
     */
    public ShapedRecipe getRecipe() {
        return recipe;
    }
}
