package me.elteto.shadowhomes;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * Homes and the spawn survive a restart, on SQLite and on MySQL. The MySQL run needs the MariaDB or
 * MySQL server on localhost that .ci/run starts, with database, user and password "shadowhomes".
 */
class StorageTest {

    @ParameterizedTest
    @ValueSource(strings = {"sqlite", "mysql"})
    void homesAndSpawnSurviveARestartAndDelHomeRemovesTheRow(String type, @TempDir Path dir) throws Exception {
        String config = "database:\n  type: " + type + "\n  prefix: test_\n  username: shadowhomes\n  password: shadowhomes\n"
                + "teleport:\n  delay: 0\n";
        Server server = new Server(dir, config);
        server.plugin.getDatabaseManager().update("DELETE FROM test_homes");
        server.run("join ann", "perm ann shadowhomes.setspawn", "move ann 1 70 2", "ann /sethome a", "ann /setspawn",
                "move ann 3 70 4", "ann /sethome b");
        server.stop();

        server = new Server(dir, config);
        // The first join of this run sends ann to the stored spawn.
        assertEquals("ann teleported to world 1.0 70.0 2.0\n", server.run("join ann"));
        assertEquals("ann teleported to world 3.0 70.0 4.0\nann: Teleported.\n", server.run("ann /home b"));
        server.run("ann /delhome a");
        assertEquals(0, server.count("homes WHERE name = ?", "a"));
        assertEquals(1, server.count("homes WHERE name = ?", "b"));
        server.stop();
    }
}
