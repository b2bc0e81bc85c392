package me.elteto.shadowhomes;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;

import me.elteto.shadowhomes.model.HomeUser;
import server.Console;

/** The plug-in in the server console of stubs/, on a folder of its own, driven by typed lines. */
final class Server {
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    final Console console;
    final ShadowHomes plugin;

    Server(Path folder, String config) throws Exception {
        if (config != null) {
            Files.writeString(Files.createDirectories(folder.resolve("plugins/ShadowHomes")).resolve("config.yml"), config);
        }
        console = new Console(folder.toFile(), new PrintStream(printed, true, UTF_8));
        plugin = (ShadowHomes) console.plugin;
    }

    /** Carries out the lines, each after the storage work of the one before has finished; returns what they printed. */
    String run(String... lines) {
        printed.reset();
        for (String line : lines) {
            console.run(line);
            plugin.getDatabaseManager().async(() -> null).join();
        }
        return printed.toString(UTF_8);
    }

    void stop() {
        console.stop();
    }

    HomeUser user(String name) {
        return plugin.getHomeManager().getUser(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(UTF_8)));
    }

    /** Counts the rows of a table of the plug-in's, named without its prefix, e.g. count("homes WHERE name = ?", "a"). */
    int count(String from, Object... values) throws SQLException {
        try (Connection conn = plugin.getDatabaseManager().getConnection();
             PreparedStatement statement = conn.prepareStatement("SELECT COUNT(*) FROM " + plugin.getDatabaseManager().getTablePrefix() + from)) {
            for (int i = 0; i < values.length; i++) {
                statement.setObject(i + 1, values[i]);
            }
            ResultSet result = statement.executeQuery();
            result.next();
            return result.getInt(1);
        }
    }
}
