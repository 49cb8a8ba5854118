/*
 * Loads the plugin's config into static fields, first copying default keys into the file and
 * saving it, and serves message strings from its lang section. The backing Configuration is
 * static, so the most recently built Config replaces it for every caller.
 */
package com.veldetor.bag_autominecart;

import org.bukkit.configuration.Configuration;

public class Config {
    // Internal configuration object
    private static Configuration config;

    static int totalMobTypePerChunk;
    static int totalMobsPerChunk;
    static int surroundingRadius;
    static Boolean checkSurroundingChunks;
    static Boolean onlyLimitSpawners;
    static int redstone;
    // constants
    public final static short ENABLE = 4;
    public final static short DIODE_DISABLED = 3;
    public final static short DIODE_TORCH_DISABLED = 2;
    public final static short DIODE_TORCH_WIRE_DISABLED = 1;
    public final static short DISABLED = 0;

    public Config(Bag_autominecart plugin) {
        // copyDefaults followed by saveConfig writes missing keys from the bundled defaults to
        // disk before the values below are read.
        config = plugin.getConfig().getRoot();
        config.options().copyDefaults(true);
        plugin.saveConfig();

        totalMobTypePerChunk = config.getInt("totalMobTypePerChunk");
        totalMobsPerChunk = config.getInt("totalMobsPerChunk");
        checkSurroundingChunks = config.getBoolean("checkSurroundingChunks");
        surroundingRadius = config.getInt("surroundingRadius");
        onlyLimitSpawners = config.getBoolean("onlyLimitSpawners");
        redstone = config.getInt("redstoneProtectionLevel");
    }

    // get translation
    public String t(String label) {
        // A missing key falls back to the label itself, and every & becomes § so the text takes
        // Minecraft colour codes; "&bGo" becomes "§bGo".
        String l = config.getString("lang." + label, label);
        return l.replace("&", "§");
    }

    public String t(String label, Object... args) {
        String l = config.getString("lang." + label, label);
        // Formatting runs before the & swap, so % placeholders are filled from args first.
        return String.format(l, args).replace("&", "§");
    }

}
