package me.elteto.shadowhomes.manager;

import me.elteto.shadowhomes.ShadowHomes;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * The plug-in's settings, from config.yml in its data folder.
 */
public class ConfigManager {

    private final ShadowHomes plugin;

    public ConfigManager(ShadowHomes plugin) {
        this.plugin = plugin;
    }

    public FileConfiguration getConfig() {
        return plugin.getConfig();
    }

    /**
     * Seconds a player waits before a teleport, from "teleport.delay".
     */
    public int getTeleportDelay() {
        return getConfig().getInt("teleport.delay", 3);
    }
}
