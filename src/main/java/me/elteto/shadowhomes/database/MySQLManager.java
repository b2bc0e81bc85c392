package me.elteto.shadowhomes.database;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import me.elteto.shadowhomes.ShadowHomes;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * Storage on a MySQL or MariaDB server, chosen with "database.type: mysql".
 */
public class MySQLManager extends DatabaseManager {

    private final String url;
    private final String username;
    private final String password;

    public MySQLManager(ShadowHomes plugin) {
        super(plugin);
        FileConfiguration config = plugin.getConfigManager().getConfig();
        this.url = "jdbc:mysql://" + config.getString("database.host", "localhost") + ":"
                + config.getString("database.port", "3306") + "/" + config.getString("database.name", "shadowhomes");
        this.username = config.getString("database.username", "root");
        this.password = config.getString("database.password", "");
    }

    @Override
    public void connect() throws SQLException {
        getConnection().close();
    }

    @Override
    public void disconnect() {
        // Every connection is closed by the code that asked for it, so none is held here.
    }

    @Override
    public Connection getConnection() throws SQLException {
        return DriverManager.getConnection(url, username, password);
    }

    @Override
    protected String getAutoIncrement() {
        return " AUTO_INCREMENT";
    }
}
