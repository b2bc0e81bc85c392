/*
 * Shared base for the storage back ends. Subclasses supply how a JDBC connection is opened, closed
 * and obtained, and the dialect's auto-increment keyword. The base class reads a table-name prefix
 * from config and creates the users, homes and spawns tables if they are absent. initTables
 * depends on getConnection, so connect must already have made a connection available.
 */
package me.elteto.shadowhomes.database;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import me.elteto.shadowhomes.ShadowHomes;

import org.bukkit.Bukkit;
import org.bukkit.Location;

public abstract class DatabaseManager {
    protected final ShadowHomes plugin;
    /**
     * Prefix from "database.prefix", default "shadowhomes_", placed before every table name. With
     * the default, the tables are shadowhomes_users, shadowhomes_homes and shadowhomes_spawns.
     */
    protected String tablePrefix;
    /** One storage thread, so writes are carried out in the order they were asked for. */
    private final ExecutorService storage = Executors.newSingleThreadExecutor();

    public DatabaseManager(ShadowHomes plugin) {
        this.plugin = plugin;
        // Reading the config in the constructor means the config manager must be ready before any
        // subclass is built. A later config change does not alter the prefix.
        this.tablePrefix = plugin.getConfigManager().getConfig().getString("database.prefix", "shadowhomes_");
    }

    public abstract void connect() throws SQLException;
    public abstract void disconnect();
    public abstract Connection getConnection() throws SQLException;

    public void initTables() {
        // try-with-resources closes the connection when creation ends, whether it succeeds or
        // fails.
        try (Connection conn = getConnection()) {
            // A null connection means there is no database to set up, so the method returns
            // without logging.
            if (conn == null) return;

            String createUsers = "CREATE TABLE IF NOT EXISTS " + tablePrefix + "users (" +
                    "uuid VARCHAR(36) PRIMARY KEY, " +
                    "bed_home VARCHAR(255), " +
                    "favorites TEXT, " +
                    "settings TEXT" +
                    ");";

            String createHomes = "CREATE TABLE IF NOT EXISTS " + tablePrefix + "homes (" +
                    "id INTEGER PRIMARY KEY" + getAutoIncrement() + ", " +
                    "uuid VARCHAR(36) NOT NULL, " +
                    "name VARCHAR(64) NOT NULL, " +
                    "world VARCHAR(64) NOT NULL, " +
                    "x DOUBLE NOT NULL, " +
                    "y DOUBLE NOT NULL, " +
                    "z DOUBLE NOT NULL, " +
                    "yaw FLOAT NOT NULL, " +
                    "pitch FLOAT NOT NULL, " +
                    "created_at TIMESTAMP DEFAULT CURRENT_TIMESTAMP, " +
                    "last_used TIMESTAMP DEFAULT CURRENT_TIMESTAMP, " +
                    "category VARCHAR(64)" +
                    ");";

            // Spawns are keyed by name, so saving a spawn under an existing name refers to the
            // same row.
            String createSpawns = "CREATE TABLE IF NOT EXISTS " + tablePrefix + "spawns (" +
                    "name VARCHAR(64) PRIMARY KEY, " +
                    "world VARCHAR(64) NOT NULL, " +
                    "x DOUBLE NOT NULL, " +
                    "y DOUBLE NOT NULL, " +
                    "z DOUBLE NOT NULL, " +
                    "yaw FLOAT NOT NULL, " +
                    "pitch FLOAT NOT NULL, " +
                    "is_first_join BOOLEAN DEFAULT FALSE, " +
                    "is_respawn BOOLEAN DEFAULT FALSE" +
                    ");";

            // The statements run in order. If one throws, the later ones are skipped and the catch
            // below logs the failure at SEVERE.
            conn.createStatement().execute(createUsers);
            conn.createStatement().execute(createHomes);
            conn.createStatement().execute(createSpawns);

            plugin.getLogger().info("Database tables initialized successfully.");
        } catch (SQLException e) {
            plugin.getLogger().log(Level.SEVERE, "Failed to initialize database tables!", e);
        }
    }

    /**
     * Returns the dialect's auto-increment clause for the homes id column.
     */
    protected abstract String getAutoIncrement();

    public String getTablePrefix() {
        return tablePrefix;
    }

    /**
     * Runs storage work on the storage thread; a failure is logged and fails the future.
     */
    public <T> CompletableFuture<T> async(Callable<T> work) {
        return CompletableFuture.supplyAsync(() -> {
            try {
                return work.call();
            } catch (Exception e) {
                plugin.getLogger().log(Level.SEVERE, "Storage operation failed!", e);
                throw new CompletionException(e);
            }
        }, storage);
    }

    /**
     * Lets the storage work already asked for finish; no more is taken after it.
     */
    public void finishPending() throws InterruptedException {
        storage.shutdown();
        storage.awaitTermination(30, TimeUnit.SECONDS);
    }

    /**
     * Runs one statement with the values as its parameters and returns the number of rows it
     * changed.
     */
    public int update(String sql, Object... values) throws SQLException {
        try (Connection conn = getConnection(); PreparedStatement statement = conn.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                statement.setObject(i + 1, values[i]);
            }
            return statement.executeUpdate();
        }
    }

    /**
     * The place kept in a row's world, x, y, z, yaw and pitch columns.
     */
    public static Location readLocation(ResultSet row) throws SQLException {
        return new Location(Bukkit.getWorld(row.getString("world")), row.getDouble("x"), row.getDouble("y"),
                row.getDouble("z"), row.getFloat("yaw"), row.getFloat("pitch"));
    }
}
