/*
 * Runs the plugin's BackpackDatabase against the SQLite file that the enabled plugin keeps at
 * plugins/Backpack/data.db. It checks save, read, update, listing, removal and clear in one
 * sequence. Every step works on the rows that the earlier steps left, so their order matters.
 */
package net.alritec.plugins.backpack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.List;

import net.alritec.plugins.backpack.utils.BackpackData;
import net.alritec.plugins.backpack.utils.BackpackDatabase;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DatabaseTest {

    @Test
    void databaseCallsOnTheEnabledPluginsFile(@TempDir Path root) throws Exception {
        Server server = PluginServer.start(root, null);
        BackpackDatabase database = Main.getInstance().getDatabase();
        ItemStack named = new ItemStack(Material.DIAMOND, 5);
        ItemMeta meta = named.getItemMeta();
        meta.setDisplayName("Gems");
        meta.setLore(List.of("kept", "safe"));
        // The name and lore make the equality checks below cover item meta as well as type and
        // amount.
        named.setItemMeta(meta);
        List<ItemStack> items = List.of(named, new ItemStack(Material.STICK));

        assertTrue(database.saveData(new BackpackData(3, items)));
        // A second save for id 3 is expected to fail and leave the first items in place, as the
        // next check reads them back.
        assertFalse(database.saveData(new BackpackData(3, List.of())));
        assertEquals(items, database.getData(3).get(0).getContent());
        // Updating an id that has no row is expected to fail without creating one.
        assertFalse(database.updateData(new BackpackData(7, items)));
        assertTrue(database.getData(7).isEmpty());
        assertTrue(database.updateData(new BackpackData(3, List.of(named))));
        assertEquals(List.of(named), database.getData(3).get(0).getContent());

        database.saveData(new BackpackData(2, items));
        // Writes a row for id 1 straight into the plugin's table, with content text that the
        // database is not expected to read back.
        try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + root.resolve("plugins/Backpack/data.db"));
                PreparedStatement insert = connection.prepareStatement("INSERT INTO backpack_data (id, content) VALUES (?, ?)")) {
            insert.setInt(1, 1);
            insert.setString(2, "content: [");
            insert.executeUpdate();
        }
        database.saveData(new BackpackData(0, List.of()));
        // Rows went in as 3, 2, 1, 0, yet ids are expected in ascending order, with the unreadable
        // row 1 left out.
        assertEquals(List.of(0, 2, 3), database.getAllBackpackData().stream().map(BackpackData::getId).toList());
        assertTrue(database.getData(1).isEmpty());

        assertEquals(1, database.removeData(3));
        // removeData reports the number of rows deleted, so a second removal of the same id gives
        // 0.
        assertEquals(0, database.removeData(3));
        assertEquals(2, database.clear());
        assertTrue(database.getAllBackpackData().isEmpty());
        server.stop();
    }
}
