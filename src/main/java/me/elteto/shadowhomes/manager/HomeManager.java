package me.elteto.shadowhomes.manager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import me.elteto.shadowhomes.ShadowHomes;
import me.elteto.shadowhomes.database.DatabaseManager;
import me.elteto.shadowhomes.model.Home;
import me.elteto.shadowhomes.model.HomeUser;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * Keeps the homes of the players online and writes their changes to storage off the server thread.
 */
public class HomeManager {

    private final ShadowHomes plugin;
    private final Map<UUID, HomeUser> users = new ConcurrentHashMap<>();

    public HomeManager(ShadowHomes plugin) {
        this.plugin = plugin;
    }

    /**
     * The player's homes, or null until loadUser has read them.
     */
    public HomeUser getUser(UUID uuid) {
        return users.get(uuid);
    }

    /**
     * Reads the player's homes from storage, in the order they were made, into the cache.
     */
    public CompletableFuture<HomeUser> loadUser(UUID uuid) {
        DatabaseManager db = plugin.getDatabaseManager();
        return db.async(() -> {
            HomeUser user = new HomeUser();
            try (Connection conn = db.getConnection();
                 PreparedStatement statement = conn.prepareStatement("SELECT * FROM " + db.getTablePrefix() + "homes WHERE uuid = ? ORDER BY id")) {
                statement.setString(1, uuid.toString());
                ResultSet row = statement.executeQuery();
                while (row.next()) {
                    user.addHome(new Home(uuid, row.getString("name"), DatabaseManager.readLocation(row)));
                }
            }
            users.put(uuid, user);
            return user;
        });
    }

    public void unloadUser(UUID uuid) {
        users.remove(uuid);
    }

    /**
     * "homes.max-homes", or no limit with the permission shadowhomes.homes.unlimited.
     */
    public int getMaxHomes(Player player) {
        if (player.hasPermission("shadowhomes.homes.unlimited")) {
            return Integer.MAX_VALUE;
        }
        return plugin.getConfigManager().getConfig().getInt("homes.max-homes", 3);
    }

    /**
     * Stores the home as it is now: its row of that owner and name is updated, or made.
     */
    public CompletableFuture<Void> saveHomeAsync(Home home) {
        DatabaseManager db = plugin.getDatabaseManager();
        String table = db.getTablePrefix() + "homes";
        Location location = home.getLocation();
        Object[] values = {location.getWorld().getName(), location.getX(), location.getY(), location.getZ(),
                location.getYaw(), location.getPitch(), new Timestamp(home.getLastUsed()), home.getOwner().toString(), home.getName()};
        return db.async(() -> {
            if (db.update("UPDATE " + table + " SET world = ?, x = ?, y = ?, z = ?, yaw = ?, pitch = ?, last_used = ? WHERE uuid = ? AND name = ?", values) == 0) {
                db.update("INSERT INTO " + table + " (world, x, y, z, yaw, pitch, last_used, uuid, name) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", values);
            }
            return null;
        });
    }

    /**
     * Removes the home's row; the future tells whether there was one.
     */
    public CompletableFuture<Boolean> deleteHomeAsync(Home home) {
        DatabaseManager db = plugin.getDatabaseManager();
        return db.async(() -> db.update("DELETE FROM " + db.getTablePrefix() + "homes WHERE uuid = ? AND name = ?",
                home.getOwner().toString(), home.getName()) > 0);
    }
}
