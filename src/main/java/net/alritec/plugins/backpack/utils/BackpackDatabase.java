/*
 * Keeps one row per backpack id in a SQLite table, storing its item list as YAML text made by
 * YamlConfiguration under the key content. Each method opens its own connection from url and
 * closes it with try-with-resources, so no connection is held between calls. saveData and
 * updateData first call getData to see whether the id exists, so inserts go only to new ids and
 * updates only to existing ones. Most failures are caught, printed and turned into an empty list,
 * false or 0.
 */
package net.alritec.plugins.backpack.utils;

import com.google.common.collect.Lists;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

import net.alritec.plugins.backpack.Main;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;

public class BackpackDatabase {
    /**
     * JDBC address of data.db in the plugin's data folder, set once by the constructor and used by
     * every method.
     */
    private String url;

    public BackpackDatabase() throws SQLException, InstantiationException, IllegalAccessException, ClassNotFoundException {
        url = "jdbc:sqlite:" + Main.getInstance().getDataFolder() + File.separator + "data.db";

        // Loads the SQLite JDBC driver class so DriverManager can resolve the jdbc:sqlite URL; its
        // exceptions, like those of the table creation, reach the caller.
        Class.forName("org.sqlite.JDBC").newInstance();

        try (Connection connection = DriverManager.getConnection(url);
             Statement statement = connection.createStatement()) {
            statement.executeUpdate("CREATE TABLE IF NOT EXISTS backpack_data ('id' INT PRIMARY KEY, 'content' TEXT);");
        }
    }

    public List<BackpackData> getData(int id) {
        List<BackpackData> data = Lists.newArrayList();

        try (Connection connection = DriverManager.getConnection(url);
             Statement statement = connection.createStatement()) {

            // id is the primary key, so at most one row matches and the list holds zero or one
            // entry.
            ResultSet resultSet = statement.executeQuery(String.format("SELECT * FROM backpack_data WHERE id='%d';", id));
            while (resultSet.next()) {
                BackpackData record = new BackpackData(id, convertStringToContent(resultSet.getString("content")));
                data.add(record);
            }

            return data;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Reached after a caught failure; the list then holds whatever rows were read before it.
        return data;
    }

    public boolean saveData(BackpackData data) {
        // Returns false instead of inserting when the id already has a row.
        if (getData(data.getId()).size() != 0) return false;

        try (Connection connection = DriverManager.getConnection(url);
             PreparedStatement statement = connection.prepareStatement("INSERT INTO backpack_data ('id', 'content') " +
                    "VALUES (?, ?);")) {

            statement.setInt(1, data.getId());
            statement.setString(2, convertContentToString(data.getContent()));
            statement.executeUpdate();

            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Returns the deleted row count, 1 or 0, and 0 also when the delete fails.
     */
    public int removeData(int id) {
        int rows = 0;
        try (Connection connection = DriverManager.getConnection(url);
             Statement statement = connection.createStatement()) {

            rows = statement.executeUpdate(String.format("DELETE FROM backpack_data WHERE id='%d';", id));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return rows;
    }

    public List<BackpackData> getAllBackpackData() {
        List<BackpackData> data = Lists.newArrayList();

        try (Connection connection = DriverManager.getConnection(url);
             Statement statement = connection.createStatement()) {

            ResultSet resultSet = statement.executeQuery("SELECT * FROM backpack_data ORDER BY id;");
            while (resultSet.next()) {
                try {
                    // A row whose content is not valid YAML is deleted and left out of the result;
                    // any other error ends the loop through the outer catch.
                    BackpackData record = new BackpackData(resultSet.getInt("id"),
                            convertStringToContent(resultSet.getString("content")));
                    data.add(record);
                } catch (InvalidConfigurationException exx) {
                    // The delete runs on its own Statement, so the open ResultSet goes on reading.
                    try (Statement delete = connection.createStatement()) {
                        delete.executeUpdate(String.format("DELETE FROM backpack_data WHERE id='%d';", resultSet.getInt("id")));
                    }
                }
            }

            return data;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return data;
    }

    public int clear() {
        int rows = 0;
        try (Connection connection = DriverManager.getConnection(url);
             Statement statement = connection.createStatement()) {

            // Deletes every row and returns how many were removed, 0 if the statement fails.
            rows = statement.executeUpdate("DELETE FROM backpack_data;");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return rows;
    }

    public boolean updateData(BackpackData data) {
        // Returns false when no row exists for the id, so this never creates one.
        if (getData(data.getId()).size() == 0) return false;

        try (Connection connection = DriverManager.getConnection(url);
             PreparedStatement statement = connection.prepareStatement(
                    "UPDATE backpack_data SET 'content' = ? WHERE id=?")) {

            statement.setString(1, convertContentToString(data.getContent()));
            statement.setInt(2, data.getId());
            statement.executeUpdate();

            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    public List<ItemStack> convertStringToContent(String source) throws InvalidConfigurationException {
        YamlConfiguration itemConfig = new YamlConfiguration();
        // Throws InvalidConfigurationException on text that isn't valid YAML, which
        // getAllBackpackData relies on to drop bad rows.
        itemConfig.loadFromString(source);

        // Unchecked cast: the list is taken to hold ItemStacks as written by
        // convertContentToString.
        return (List<ItemStack>) itemConfig.getList("content");
    }

    public String convertContentToString(List<ItemStack> content) {
        YamlConfiguration itemConfig = new YamlConfiguration();

        // Inverse of convertStringToContent: the list goes under content, the same key the reader
        // looks up.
        itemConfig.set("content", content);
        return itemConfig.saveToString();
    }
}
