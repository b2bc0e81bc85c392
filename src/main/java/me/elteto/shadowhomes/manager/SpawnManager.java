/*
 * Keeps the spawns by name in memory, loading every row of the spawns table synchronously in the
 * constructor. Reads such as getDefaultSpawn are served only from this map. setSpawnAsync changes
 * the map at once and writes to storage later through the database's async queue. A new spawn is
 * therefore usable before its row is written.
 */
package me.elteto.shadowhomes.manager;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;

import me.elteto.shadowhomes.ShadowHomes;
import me.elteto.shadowhomes.database.DatabaseManager;
import me.elteto.shadowhomes.model.Spawn;

import org.bukkit.Location;

/**
 * The spawns by name, read from storage at start.
 */
public class SpawnManager {

    private final ShadowHomes plugin;
    /**
     * Keyed by spawn name, so a later row or a later setSpawnAsync with the same name replaces the
     * earlier spawn.
     */
    private final Map<String, Spawn> spawns = new ConcurrentHashMap<>();

    public SpawnManager(ShadowHomes plugin) {
        this.plugin = plugin;
        DatabaseManager db = plugin.getDatabaseManager();
        try (Connection conn = db.getConnection();
             ResultSet row = conn.createStatement().executeQuery("SELECT * FROM " + db.getTablePrefix() + "spawns")) {
            while (row.next()) {
                spawns.put(row.getString("name"), new Spawn(row.getString("name"), DatabaseManager.readLocation(row),
                        row.getBoolean("is_first_join"), row.getBoolean("is_respawn")));
            }
        } catch (SQLException e) {
            // The error is only logged; the map keeps whatever rows were read before it, possibly
            // none, so getDefaultSpawn may then return null.
            plugin.getLogger().log(Level.SEVERE, "Failed to load spawns!", e);
        }
    }

    /**
     * The spawn named "default", or null when none is set.
     */
    public Spawn getDefaultSpawn() {
        return spawns.get("default");
    }

    /**
     * Puts the spawn in place at once and stores it under its name.
     */
    public CompletableFuture<Void> setSpawnAsync(Spawn spawn) {
        spawns.put(spawn.getName(), spawn);
        DatabaseManager db = plugin.getDatabaseManager();
        String table = db.getTablePrefix() + "spawns";
        Location location = spawn.getLocation();
        // The values are read here on the caller's thread, before the task runs. The name comes
        // last so one array fits both statements: it fills the WHERE of the UPDATE and the last
        // column of the INSERT.
        Object[] values = {location.getWorld().getName(), location.getX(), location.getY(), location.getZ(),
                location.getYaw(), location.getPitch(), spawn.isFirstJoin(), spawn.isRespawn(), spawn.getName()};
        return db.async(() -> {
            // An UPDATE that touches 0 rows means no row has this name yet, so one is inserted. A
            // first /setspawn inserts and a second updates, leaving one "default" row.
            if (db.update("UPDATE " + table + " SET world = ?, x = ?, y = ?, z = ?, yaw = ?, pitch = ?, is_first_join = ?, is_respawn = ? WHERE name = ?", values) == 0) {
                db.update("INSERT INTO " + table + " (world, x, y, z, yaw, pitch, is_first_join, is_respawn, name) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", values);
            }
            // A Callable has to return something; null completes the Void future.
            return null;
        });
    }
}
