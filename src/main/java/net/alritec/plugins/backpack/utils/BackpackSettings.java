/*
 * Holds the slot count, craft string and symbol-to-material map that checkConfig fills from
 * config.yml.
 */
package net.alritec.plugins.backpack.utils;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;

public class BackpackSettings {
    private int slotsCount;
    private String craft;
    private Map<String, Material> craftMaterial = new HashMap<>();

    public int getSlotsCount() {
        return slotsCount;
    }

    public void setSlotsCount(int slotsCount) {
        this.slotsCount = slotsCount;
    }

    public String getCraft() {
        return craft;
    }

    public void setCraft(String craft) {
        this.craft = craft;
    }

    /**
     * Returns the live map, with no setter, so callers fill it in place.
     */
    public Map<String, Material> getCraftMaterial() {
        return craftMaterial;
    }

}
