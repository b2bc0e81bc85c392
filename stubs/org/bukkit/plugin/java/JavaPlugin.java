/* Stand-in of the Paper server API (stubs/), not the real API: only the members ShadowHomes calls. */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.logging.Logger;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;
import server.Console;

/**
 * Base of the plug-in's main class: the console calls init for the data folder and logger, then
 * onEnable; getConfig reads config.yml once, falls back to the jar's copy for absent paths, and
 * caches the result.
 */
public abstract class JavaPlugin {
    private File dataFolder;
    private Logger logger;
    private FileConfiguration config;

    /** Server side: the console calls it once, before onEnable. */
    public final void init(String name, File dataFolder) {
        this.dataFolder = dataFolder;
        this.logger = Logger.getLogger(name);
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public Logger getLogger() {
        return logger;
    }

    public PluginCommand getCommand(String name) {
        return Console.server.getCommand(name);
    }

    /** Copies config.yml from the plug-in's jar into the data folder when it is absent. */
    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (file.exists()) return;
        try (InputStream in = getClass().getResourceAsStream("/config.yml")) {
            dataFolder.mkdirs();
            Files.copy(in, file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            File file = new File(dataFolder, "config.yml");
            try (InputStream defaults = getClass().getResourceAsStream("/config.yml");
                 InputStream in = file.exists() ? new FileInputStream(file) : null) {
                Map<?, ?> values = in == null ? null : new Yaml().load(in);
                config = new FileConfiguration(values == null ? Map.of() : values, new Yaml().load(defaults));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return config;
    }
}
