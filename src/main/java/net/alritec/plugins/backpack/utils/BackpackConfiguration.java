/*
 * Makes sure the plugin's data folder and config.yml exist, writes a default for each missing key,
 * then checks the slot count, the craft string and the symbol transcript in that order, copying
 * each value into the plugin's settings object. The transcript loop must fill the settings map
 * before the last loop checks every non-space craft character against it. Any bad value throws
 * IllegalArgumentException before the save, so defaults reach disk only when every check passes.
 */
package net.alritec.plugins.backpack.utils;

import java.io.File;
import java.io.IOException;

import net.alritec.plugins.backpack.Main;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class BackpackConfiguration {
    private static File getFile() {
        return new File(Main.getInstance().getDataFolder() + File.separator + "config.yml");
    }

    public static void checkConfig() throws IOException {
        if (!Main.getInstance().getDataFolder().exists()) Main.getInstance().getDataFolder().mkdir();

        File configFile = getFile();
        // A new empty file loads as an empty configuration, so every default below gets written.
        if (!configFile.exists()) configFile.createNewFile();

        FileConfiguration config = YamlConfiguration.loadConfiguration(configFile);

        // Check slots count in config
        if (!config.contains("slotsCount")) {
            config.set("slotsCount", 18);
        }
        // For example 27 passes because 27 % 9 is 0, while 20 fails because 20 % 9 is 2.
        int slots = config.getInt("slotsCount");
        // Slots must be a positive multiple of 9 no larger than 54, so one to six full rows.
        if (slots <= 0 || slots % 9 != 0 || slots > 54)
            throw new IllegalArgumentException("Incorrect slots count. Only: 9, 18, 27, 36, 45, 54");
        Main.getInstance().getPluginSettings().setSlotsCount(slots);

        // Check craft
        if (!config.contains("craft.string")) {
            config.set("craft.string", "slslclsls");
        }
        String craft = config.getString("craft.string");
        if (craft.length() != 9)
            throw new IllegalArgumentException("Incorrect craft string. Length of craft string - 9 symbols");
        Main.getInstance().getPluginSettings().setCraft(craft);

        // Check transcript
        if (!config.contains("craft.transcript")) {
            // Defaults are written only when the whole section is missing; a present section gets
            // none of these added.
            config.set("craft.transcript.s", Material.STRING.toString());
            config.set("craft.transcript.l", Material.LEATHER.toString());
            config.set("craft.transcript.c", Material.CHEST.toString());
        }
        for (String symbol : config.getConfigurationSection("craft.transcript").getKeys(false)) {
            if (!craft.contains(symbol))
                throw new IllegalArgumentException("Craft string doesn't containt '" + symbol + "'");
            // Material.valueOf throws IllegalArgumentException for a name that isn't an exact enum
            // constant.
            Material material = Material.valueOf(config.getString("craft.transcript." + symbol));
            Main.getInstance().getPluginSettings().getCraftMaterial().put(symbol, material);
        }

        // Check all craft symbols in transcript list
        for (char symbol : craft.toCharArray()) {
            if (symbol == ' ') continue;
            if (!Main.getInstance().getPluginSettings().getCraftMaterial().containsKey(symbol + ""))
                throw new IllegalArgumentException("Symbol '" + symbol + "' not found in the transcription list");
        }

        config.save(configFile);
    }
}
