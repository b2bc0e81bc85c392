package me.elteto.shadowhomes.database;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import me.elteto.shadowhomes.ShadowHomes;

/**
 * The default storage: an SQLite file in the plug-in's data folder, named by "database.file".
 */
public class SQLiteManager extends DatabaseManager {

    private final File file;

    public SQLiteManager(ShadowHomes plugin) {
        super(plugin);
        this.file = new File(plugin.getDataFolder(), plugin.getConfigManager().getConfig().getString("database.file", "shadowhomes.db"));
    }

    @Override
    public void connect() throws SQLException {
        plugin.getDataFolder().mkdirs();
        getConnection().close();
    }

    @Override
    public void disconnect() {
        // Every connection is closed by the code that asked for it, so none is held here.
    }

    @Override
    public Connection getConnection() throws SQLException {
        return DriverManager.getConnection("jdbc:sqlite:" + file.getAbsolutePath());
    }

    @Override
    protected String getAutoIncrement() {
        return " AUTOINCREMENT";
    }
}
