// Stand-in for the Bukkit API, written so the plugin runs here; not the real server.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.bukkit.Material;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * A configuration written as YAML. An ItemStack is written as a map marked "==: ItemStack" and read
 * back from it.
 */
public class YamlConfiguration extends FileConfiguration {

    /**
     * Reads the file; a file that cannot be read is printed and gives an empty configuration.
     */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            // A missing file also throws here and gets its stack trace printed. Bukkit passes over
            // a missing file silently and logs other read failures through the server logger
            // instead of printing them.
            config.loadFromString(Files.readString(file.toPath()));
        } catch (IOException | InvalidConfigurationException e) {
            e.printStackTrace();
        }
        return config;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void loadFromString(String contents) throws InvalidConfigurationException {
        Object loaded;
        try {
            loaded = walk(new Yaml().load(contents), YamlConfiguration::fromYaml);
        } catch (RuntimeException e) {
            throw new InvalidConfigurationException("Cannot read the text as YAML", e);
        }
        if (loaded != null && !(loaded instanceof Map)) {
            throw new InvalidConfigurationException("Top level is not a map", null);
        }
        map.clear();
        if (loaded != null) {
            map.putAll((Map<String, Object>) loaded);
        }
    }

    @Override
    public String saveToString() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return new Yaml(options).dump(walk(map, YamlConfiguration::toYaml));
    }

    /**
     * Copies maps and lists down to their values, each of which the function may turn into another.
     */
    private static Object walk(Object value, Function<Object, Object> turn) {
        Object turned = turn.apply(value);
        if (turned != value) {
            return turned;
        }
        if (value instanceof Map<?, ?> section) {
            Map<String, Object> copy = new LinkedHashMap<>();
            section.forEach((key, child) -> copy.put(String.valueOf(key), walk(child, turn)));
            return copy;
        }
        if (value instanceof List<?> list) {
            return list.stream().map(child -> walk(child, turn)).collect(Collectors.toList());
        }
        return value;
    }

    private static Object toYaml(Object value) {
        if (!(value instanceof ItemStack item)) {
            return value;
        }
        // Only type, amount, display name and lore are written, and fromYaml reads back only
        // these. Bukkit's own item serialization also keeps the rest of the item's meta, such as
        // enchantments.
        Map<String, Object> written = new LinkedHashMap<>();
        written.put("==", "ItemStack");
        written.put("type", item.getType().name());
        written.put("amount", item.getAmount());
        written.put("name", item.getItemMeta().getDisplayName());
        written.put("lore", item.getItemMeta().getLore());
        return written;
    }

    @SuppressWarnings("unchecked")
    private static Object fromYaml(Object value) {
        if (!(value instanceof Map<?, ?> read) || !"ItemStack".equals(read.get("=="))) {
            return value;
        }
        ItemStack item = new ItemStack(Material.valueOf((String) read.get("type")), (Integer) read.get("amount"));
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName((String) read.get("name"));
        meta.setLore((List<String>) read.get("lore"));
        item.setItemMeta(meta);
        return item;
    }
}
