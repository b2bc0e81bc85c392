/*
 * Shared base for the storage back ends. Subclasses supply how a JDBC connection is opened, closed
 * and obtained, and the dialect's auto-increment keyword. The base class reads a table-name prefix
 * from config and creates the users, homes and spawns tables if they are absent. initTables
 * depends on getConnection, so connect must already have made a connection available.
 */
package me.elteto.shadowhomes.database;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.logging.Level;

import me.elteto.shadowhomes.ShadowHomes;

public abstract class DatabaseManager {
    protected final ShadowHomes plugin;
    /**
     * Prefix from "database.prefix", default "shadowhomes_", placed before every table name. With
     * the default, the tables are shadowhomes_users, shadowhomes_homes and shadowhomes_spawns.
     */
    protected String tablePrefix;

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
}
