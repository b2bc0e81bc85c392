/*
 * Starts and stops the plug-in. On enable it builds the config and message managers and picks
 * MySQL or SQLite storage. It then connects, creates the tables, and builds the home, spawn and
 * teleport managers, which reach one another through the getters below. Last it binds the five
 * commands and two listeners. The order is needed: storage reads the config manager, and the spawn
 * manager's constructor queries the spawns table, so both connect and initTables must come first.
 * On disable it lets queued storage work finish before disconnecting.
 */
package me.elteto.shadowhomes;

import java.sql.SQLException;

import me.elteto.shadowhomes.command.DelHomeCommand;
import me.elteto.shadowhomes.command.HomeCommand;
import me.elteto.shadowhomes.command.SetHomeCommand;
import me.elteto.shadowhomes.command.SetSpawnCommand;
import me.elteto.shadowhomes.command.SpawnCommand;
import me.elteto.shadowhomes.database.DatabaseManager;
import me.elteto.shadowhomes.database.MySQLManager;
import me.elteto.shadowhomes.database.SQLiteManager;
import me.elteto.shadowhomes.listener.GUIListener;
import me.elteto.shadowhomes.listener.PlayerListener;
import me.elteto.shadowhomes.manager.ConfigManager;
import me.elteto.shadowhomes.manager.HomeManager;
import me.elteto.shadowhomes.manager.MessageManager;
import me.elteto.shadowhomes.manager.SpawnManager;
import me.elteto.shadowhomes.manager.TeleportManager;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The class the server starts: builds the managers and storage, registers the commands and listeners.
 */
public class ShadowHomes extends JavaPlugin {

    private ConfigManager configManager;
    private MessageManager messageManager;
    private DatabaseManager databaseManager;
    private HomeManager homeManager;
    private SpawnManager spawnManager;
    private TeleportManager teleportManager;

    @Override
    public void onEnable() {
        // Copies the bundled config.yml into the data folder unless one is already there, so
        // getConfig below has defaults to read.
        saveDefaultConfig();
        // The config manager comes first: DatabaseManager's constructor reads it.
        configManager = new ConfigManager(this);
        messageManager = new MessageManager(this);
        // The match ignores case, so "MySQL" selects MySQL; a missing key or any other value, such
        // as "postgres", gives SQLite.
        boolean mysql = "mysql".equalsIgnoreCase(getConfig().getString("database.type", "sqlite"));
        databaseManager = mysql ? new MySQLManager(this) : new SQLiteManager(this);
        try {
            databaseManager.connect();
        } catch (SQLException e) {
            // onEnable cannot throw SQLException, so the failure is rethrown unchecked and stops
            // the rest of enabling.
            throw new IllegalStateException("Could not connect to the database", e);
        }
        // Must come before the spawn manager, whose constructor reads the spawns table at once.
        databaseManager.initTables();
        homeManager = new HomeManager(this);
        spawnManager = new SpawnManager(this);
        teleportManager = new TeleportManager(this);

        // Each name must be declared in the plug-in description, or getCommand returns null and
        // the chained call throws.
        getCommand("home").setExecutor(new HomeCommand(this));
        getCommand("sethome").setExecutor(new SetHomeCommand(this));
        getCommand("delhome").setExecutor(new DelHomeCommand(this));
        getCommand("spawn").setExecutor(new SpawnCommand(this));
        getCommand("setspawn").setExecutor(new SetSpawnCommand(this));

        Bukkit.getPluginManager().registerEvents(new PlayerListener(this), this);
        Bukkit.getPluginManager().registerEvents(new GUIListener(), this);
    }

    @Override
    public void onDisable() {
        try {
            // Waits for writes still queued by the managers before disconnect, so a /sethome just
            // before shutdown still reaches storage. The test that stops right after 30 unwaited
            // /sethome lines counts all 30 rows.
            databaseManager.finishPending();
        } catch (InterruptedException e) {
            // The interrupt flag is restored, and disconnect still runs after the wait is cut
            // short.
            Thread.currentThread().interrupt();
        }
        databaseManager.disconnect();
    }

    public ConfigManager getConfigManager() {
        return configManager;
    }

    public MessageManager getMessageManager() {
        return messageManager;
    }

    public DatabaseManager getDatabaseManager() {
        return databaseManager;
    }

    public HomeManager getHomeManager() {
        return homeManager;
    }

    public SpawnManager getSpawnManager() {
        return spawnManager;
    }

    public TeleportManager getTeleportManager() {
        return teleportManager;
    }
}
