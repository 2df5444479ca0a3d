/*
 * Starts the plugin and checks what enabling leaves behind: the default config file and the
 * settings read from it, an empty backpack_data table, the shaped backpack recipe and its result,
 * and the listeners it registers. The second test feeds six bad configs, each in its own folder.
 * For each one it expects the plugin to stay disabled, print a matching error, register no recipe
 * and leave config.yml as written.
 */
package net.alritec.plugins.backpack;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.alritec.plugins.backpack.listeners.ClickInventory;
import net.alritec.plugins.backpack.listeners.PlayerCloseInventory;
import net.alritec.plugins.backpack.listeners.PlayerInteract;
import net.alritec.plugins.backpack.listeners.PlayerJoin;
import net.md_5.bungee.api.ChatColor;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EnableTest {

    @Test
    void enableWritesDefaultsMakesTableRegistersRecipeAndListeners(@TempDir Path root) throws Exception {
        Server server = PluginServer.start(root, null);
        Main plugin = Main.getInstance();
        assertTrue(plugin.isEnabled());

        // Reads config.yml from disk, so the defaults are checked as written to the file and not
        // only as held in memory.
        YamlConfiguration config = YamlConfiguration.loadConfiguration(root.resolve("plugins/Backpack/config.yml").toFile());
        assertEquals(18, config.getInt("slotsCount"));
        assertEquals("slslclsls", config.getString("craft.string"));
        assertEquals(List.of("STRING", "LEATHER", "CHEST"), List.of(config.getString("craft.transcript.s"),
                config.getString("craft.transcript.l"), config.getString("craft.transcript.c")));
        assertEquals(18, plugin.getPluginSettings().getSlotsCount());
        assertEquals("slslclsls", plugin.getPluginSettings().getCraft());
        assertEquals(Map.of("s", Material.STRING, "l", Material.LEATHER, "c", Material.CHEST), plugin.getPluginSettings().getCraftMaterial());

        // A missing table would make this query throw, so a count of 0 shows that the table was
        // made and starts empty.
        try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + root.resolve("plugins/Backpack/data.db"));
                ResultSet rows = connection.createStatement().executeQuery("SELECT count(*) FROM backpack_data")) {
            assertEquals(0, rows.getInt(1));
        }

        ShapedRecipe recipe = server.getRecipe(new NamespacedKey(plugin, "backpack"));
        // The nine-letter craft string is read in rows of three: letters 0-2 give sls, 3-5 give
        // lcl and 6-8 give sls. Each letter is then mapped through craft.transcript.
        assertArrayEquals(new String[] {"sls", "lcl", "sls"}, recipe.getShape());
        assertEquals(Map.of('s', new ItemStack(Material.STRING), 'l', new ItemStack(Material.LEATHER), 'c', new ItemStack(Material.CHEST)),
                recipe.getIngredientMap());
        ItemMeta result = recipe.getResult().getItemMeta();
        assertEquals(Material.LEATHER, recipe.getResult().getType());
        assertEquals("Backpack", result.getDisplayName());
        assertEquals(List.of(ChatColor.GRAY + "Backpack #...", ChatColor.GRAY + "Closed"), result.getLore());

        assertEquals(Set.of(PlayerInteract.class, PlayerCloseInventory.class, ClickInventory.class, PlayerJoin.class),
                server.getPluginManager().getListeners(plugin).stream().map(Object::getClass).collect(Collectors.toSet()));
        server.stop();
    }

    @Test
    void eachConfigCheckKeepsPluginFromStarting(@TempDir Path root) throws Exception {
        String transcript = "craft:\n  transcript:\n    s: STRING\n    l: LEATHER\n";
        // Keys are config texts and values are the text expected on standard error. Both 20, not a
        // multiple of 9, and -9, a multiple but negative, must be refused. So must a six-letter
        // craft string, a transcript letter absent from the craft string, a missing letter and an
        // unknown material.
        Map<String, String> shownFor = Map.of(
                "slotsCount: 20\n", "Incorrect slots count",
                "slotsCount: -9\n", "Incorrect slots count",
                "craft:\n  string: slslcl\n", "Incorrect craft string",
                transcript + "    c: CHEST\n    x: DIRT\n", "Craft string doesn't containt 'x'",
                transcript, "Symbol 'c' not found in the transcription list",
                transcript + "    c: NOT_A_MATERIAL\n", "NOT_A_MATERIAL");
        // System.err is swapped for a buffer on each run and restored in finally, so a failing
        // assertion does not leave later output going into a buffer.
        PrintStream err = System.err;
        try {
            int run = 0;
            for (Map.Entry<String, String> entry : shownFor.entrySet()) {
                ByteArrayOutputStream shown = new ByteArrayOutputStream();
                System.setErr(new PrintStream(shown, true));
                // Each run gets its own folder, so no run sees another run's config or database.
                Path folder = root.resolve("run" + run++);
                Server server = PluginServer.start(folder, entry.getKey());

                assertFalse(Main.getInstance().isEnabled(), entry.getKey());
                assertTrue(shown.toString().contains(entry.getValue()), entry.getKey());
                assertNull(server.getRecipe(new NamespacedKey(Main.getInstance(), "backpack")));
                // The file must still hold exactly the text written, so a failed start neither
                // rewrites nor completes the config.
                assertEquals(entry.getKey(), Files.readString(folder.resolve("plugins/Backpack/config.yml")));
            }
        } finally {
            System.setErr(err);
        }
    }
}
