package net.alritec.plugins.backpack;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

/**
 * Starts a stand-in server in a folder and loads the built plugin jar into it, as the start does.
 */
final class PluginServer {

    private PluginServer() {
    }

    /**
     * Writes config.yml first when config is not null.
     */
    static Server start(Path root, String config) throws Exception {
        if (config != null) {
            // The config is written before the server exists, so enable reads it instead of
            // writing the defaults.
            Files.writeString(Files.createDirectories(root.resolve("plugins/Backpack")).resolve("config.yml"), config);
        }
        // The new Server becomes the one Bukkit serves, so each start replaces the previous test's
        // server.
        Server server = new Server(root.toFile());
        // This loads the packaged jar, so the plugin must be built into target/backpack.jar before
        // these tests run.
        server.getPluginManager().enablePlugin(server.getPluginManager().loadPlugin(new File("target/backpack.jar")));
        return server;
    }

    /**
     * A stack of crafted backpacks, as the recipe gives them.
     */
    static ItemStack backpacks(int amount) {
        ItemStack item = Main.getInstance().getRecipe().getResult();
        item.setAmount(amount);
        return item;
    }

    /**
     * Fires the click through the server and waits for the tasks it starts.
     */
    static void click(Player player, Action action, EquipmentSlot hand) throws InterruptedException {
        Bukkit.getPluginManager().callEvent(new PlayerInteractEvent(player, action, hand));
        Bukkit.getScheduler().waitForTasks();
    }
}
