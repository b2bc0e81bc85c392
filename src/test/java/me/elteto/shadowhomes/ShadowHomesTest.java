/*
 * Drives the plug-in through console lines on SQLite, in a fresh temporary folder for each test.
 * "join", "quit", "perm", "move", "damage", "wait" and "click" act as a player or the server,
 * while lines of the form "ann /cmd" run a command as that player. Server.run waits for each
 * line's storage work before the next, and most assertions compare the printed text exactly.
 */
package me.elteto.shadowhomes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The jobs of the plug-in, on SQLite, driven through the server console as players use it. */
class ShadowHomesTest {

    /**
     * A 1-second teleport delay, a cap of 2 homes, and world_the_end blocked for homes.
     */
    private static final String CONFIG = "teleport:\n  delay: 1\nhomes:\n  max-homes: 2\nsafety:\n  blocked-worlds: [world_the_end]\n";

    @TempDir
    Path dir;

    @Test
    void startWritesConfigAndTablesRegistersCommandsAndListenersAndStopFinishesWrites() throws Exception {
        // A null config writes no file, so the config.yml that exists afterwards is the default
        // one saved on enable.
        Server server = new Server(dir, null);
        assertTrue(Files.exists(dir.resolve("plugins/ShadowHomes/config.yml")));
        for (String table : List.of("users", "homes", "spawns")) {
            assertEquals(0, server.count(table));
        }
        // Each of the six command lines comes from the console, not a player, and gets the same
        // refusal.
        assertEquals("console: Only players can use this command.\n".repeat(6),
                server.run("/home", "/homes", "/sethome", "/delhome x", "/spawn", "/setspawn"));

        // The unlimited permission lifts the cap of 3 homes in the default config, so all 30 homes
        // below can be made.
        server.run("join ann", "perm ann shadowhomes.homes.unlimited");
        assertNotNull(server.user("ann"));
        for (int i = 0; i < 30; i++) {
            // Unlike server.run, this does not wait for storage between lines, so the writes are
            // still queued at stop. The count of 30 afterwards shows onDisable finishes them.
            server.console.run("ann /sethome h" + i);
        }
        server.stop();
        assertEquals(30, server.count("homes"));
    }

    @Test
    void setHomeNamesMovesAndRefusesAtTheLimitAndInBlockedWorlds() throws Exception {
        Server server = new Server(dir, CONFIG);
        server.run("join ann");
        // Names are lowercased, as "Base" is reported as "base". With 2 homes, the third name "c"
        // is refused.
        assertEquals("ann: Home default set.\nann: Home base set.\nann: You have reached your limit of 2 homes.\n",
                server.run("ann /sethome", "ann /sethome Base", "ann /sethome c"));
        // The limit stops only new names: an existing home is moved.
        assertEquals("ann: Home base set.\n", server.run("move ann 7 70 7", "ann /sethome base"));
        // The home moved to the player's new x of 7.
        assertEquals(7, server.user("ann").getHome("base").getLocation().getX());
        // Moving a home keeps its place in the order the homes were made.
        assertEquals(List.of("default", "base"), List.copyOf(server.user("ann").getHomes().keySet()));

        // Setting a home in a blocked world is refused, and the home keeps its x of 7.
        assertEquals("ann: You can't set a home in this world.\n", server.run("move ann 0 0 0 world_the_end", "ann /sethome base"));
        assertEquals(7, server.user("ann").getHome("base").getLocation().getX());
    }

    @Test
    void homeByNameTeleportsThereAfterTheDelay() throws Exception {
        Server server = new Server(dir, CONFIG);
        server.run("join ann", "move ann 5 65 5", "ann /sethome base", "move ann 0 64 0");
        assertEquals("ann: You have no home named nope.\n", server.run("ann /home nope"));
        // "Base" finds the home stored as "base".
        assertEquals("ann: Teleporting to base in 1 seconds. Don't move!\n", server.run("ann /home Base"));
        // Half a second is under the 1-second delay, so nothing happens yet. The next 0.6 seconds
        // passes it.
        assertEquals("", server.run("wait 0.5"));
        assertEquals("ann teleported to world 5.0 65.0 5.0\nann: Teleported.\n", server.run("wait 0.6"));
    }

    @Test
    void homeWithoutNameTeleportsToTheOnlyHomeElseOpensTheMenu() throws Exception {
        Server server = new Server(dir, CONFIG);
        server.run("join ann", "ann /sethome a");
        // With one home, a bare /home teleports to it, while /homes always opens the menu.
        assertTrue(server.run("ann /home").startsWith("ann: Teleporting to a"));
        assertTrue(server.run("ann /homes").startsWith("ann sees menu: Your Homes"));
        server.run("ann /sethome b");
        assertTrue(server.run("ann /home").startsWith("ann sees menu: Your Homes"));
    }

    @Test
    void delHomeRemovesTheHomeFromThePlayerAndStorage() throws Exception {
        Server server = new Server(dir, CONFIG);
        server.run("join ann", "ann /sethome a");
        // No argument prints the usage, an unknown name is refused, and "A" deletes "a". The count
        // after that checks that the row is gone from storage too.
        assertEquals("ann: Usage: /delhome <name>\nann: You have no home named b.\nann: Home a deleted.\n",
                server.run("ann /delhome", "ann /delhome b", "ann /delhome A"));
        assertNull(server.user("ann").getHome("a"));
        assertEquals(0, server.count("homes"));
    }

    @Test
    void setSpawnNeedsThePermissionAndSpawnTeleportsThere() throws Exception {
        Server server = new Server(dir, CONFIG);
        server.run("join ann");
        // Without a stored spawn, /spawn refuses, and /setspawn needs the shadowhomes.setspawn
        // permission.
        assertEquals("ann: No spawn has been set.\nann: You don't have permission to do that.\n", server.run("ann /spawn", "ann /setspawn"));
        assertEquals("ann: Spawn set.\n", server.run("perm ann shadowhomes.setspawn", "move ann 3 80 3", "ann /setspawn"));
        // /setspawn stores the spawn under the name "default".
        assertEquals(1, server.count("spawns WHERE name = ?", "default"));
        server.run("move ann 0 0 0", "ann /spawn");
        // 1.1 seconds passes the 1-second delay.
        assertEquals("ann teleported to world 3.0 80.0 3.0\nann: Teleported.\n", server.run("wait 1.1"));
    }

    @Test
    void firstJoinSendsThePlayerToTheSpawn() throws Exception {
        Server server = new Server(dir, CONFIG);
        server.run("join ann", "perm ann shadowhomes.setspawn", "move ann 3 80 3", "ann /setspawn");
        // Bob's first join sends him to the spawn with no chat line. His second join is not a
        // first join, so nothing is printed.
        assertEquals("bob teleported to world 3.0 80.0 3.0\n", server.run("join bob"));
        assertEquals("", server.run("quit bob", "join bob"));
    }

    @Test
    void quitUnloadsHomesAndCancelsThePendingTeleport() throws Exception {
        Server server = new Server(dir, CONFIG);
        // The quit comes while the teleport to "a" is still waiting on its delay.
        server.run("join ann", "ann /sethome a", "move ann 9 9 9", "ann /home a", "quit ann");
        assertNull(server.user("ann"));
        // Nothing is printed after the delay, so the pending teleport was dropped with the quit.
        assertEquals("", server.run("wait 1.1"));
    }

    @Test
    void teleportDelayIsCancelledByMoveAndDamageUnlessBypassed() throws Exception {
        Server server = new Server(dir, CONFIG);
        server.run("join ann", "ann /sethome a", "move ann 4 64 4", "ann /sethome b", "move ann 9 64 9");

        // The expected output when a pending teleport is cancelled.
        String cancelled = "ann: Teleporting to b in 1 seconds. Don't move!\nann: Teleport cancelled.\n";
        // A move of 2 blocks during the delay cancels the teleport, and so does taking damage
        // below.
        assertEquals(cancelled, server.run("ann /home b", "move ann 2 64 0", "wait 1.1"));
        assertEquals(cancelled, server.run("ann /home b", "damage ann", "wait 1.1"));
        // A new request replaces the pending one.
        assertTrue(server.run("ann /home a", "ann /home b", "wait 1.1").endsWith("ann teleported to world 4.0 64.0 4.0\nann: Teleported.\n"));

        // With shadowhomes.bypass.cancel, the move and damage no longer cancel, and ann arrives at
        // home "a" at 0, 64, 0.
        server.run("perm ann shadowhomes.bypass.cancel");
        assertTrue(server.run("ann /home a", "move ann 1 64 1", "damage ann", "wait 1.1").endsWith("ann teleported to world 0.0 64.0 0.0\nann: Teleported.\n"));
        // With shadowhomes.bypass.delay, the teleport happens at once, with no wait line needed.
        server.run("perm ann shadowhomes.bypass.delay");
        assertEquals("ann teleported to world 4.0 64.0 4.0\nann: Teleported.\n", server.run("ann /home b"));
    }

    @Test
    void menuClicksDeleteCreateMoveAndTeleportAndAreAllCancelled() throws Exception {
        Server server = new Server(dir, CONFIG);
        server.run("join ann", "ann /sethome a", "move ann 4 64 4", "ann /sethome b");
        // The beds sit in the top row from slot 0, and each home's delete dye is in the row below,
        // in slot 9 plus its index.
        assertEquals("ann sees menu: Your Homes\n  slot 0: RED_BED a\n  slot 1: RED_BED b\n  slot 9: RED_DYE Delete a\n  slot 10: RED_DYE Delete b\n",
                server.run("ann /homes"));

        // Deleting "a" redraws the menu: "b" moves up to slot 0 and slot 1 becomes an empty slot.
        // Every click is also cancelled.
        String deleted = server.run("click ann 9");
        assertTrue(deleted.startsWith("ann: Home a deleted.\n(click cancelled)\n"));
        assertTrue(deleted.contains("slot 0: RED_BED b\n  slot 1: WHITE_BED Empty Home Slot\n"));
        assertNull(server.user("ann").getHome("a"));

        // Slot 10 is now empty, since only one delete dye remains, so the click is only cancelled.
        assertEquals("(click cancelled)\n", server.run("click ann 10"));
        // Clicking the empty bed slot makes a home named home1 at the player's place.
        assertTrue(server.run("click ann 1").contains("ann: Home home1 set.\n(click cancelled)\n"));
        assertNotNull(server.user("ann").getHome("home1"));

        // A right click on a bed moves that home to where the player stands, here x 8.
        assertEquals("ann: Home b set.\n(click cancelled)\n", server.run("move ann 8 64 8", "click ann 0 right"));
        assertEquals(8, server.user("ann").getHome("b").getLocation().getX());

        // A left click on a bed starts the teleport and closes the menu, so the next click finds
        // no menu open.
        assertEquals("ann: Teleporting to b in 1 seconds. Don't move!\n(click cancelled)\n", server.run("click ann 0"));
        assertTrue(server.run("click ann 0").contains("ann has no menu open"));
    }

    @Test
    void unlimitedHomesPageOnAndClicksMapToTheHomeOfThatPage() throws Exception {
        // 28 homes, one more than the first page shows.
        Server server = new Server(dir, CONFIG);
        List<String> lines = new ArrayList<>(List.of("join ann", "perm ann shadowhomes.homes.unlimited"));
        for (int i = 1; i <= 28; i++) {
            lines.add("ann /sethome h" + i);
        }
        assertTrue(server.run(lines.toArray(String[]::new)).endsWith("ann: Home h28 set.\n"));

        String first = server.run("ann /homes");
        // The first page ends with h27 in slot 44 and has a next-page arrow in slot 50 but no
        // previous-page arrow.
        assertTrue(first.contains("slot 44: RED_BED h27\n") && first.contains("slot 50: ARROW Next Page\n"));
        assertFalse(first.contains("Previous Page"));

        String second = server.run("click ann 50");
        // Page two starts again at slot 0, with h28 in it, and adds a previous-page arrow in slot
        // 48.
        assertTrue(second.contains("slot 0: RED_BED h28\n  slot 1: WHITE_BED Empty Home Slot\n"));
        assertTrue(second.contains("slot 48: ARROW Previous Page\n"));
        // Slot 9 on page two maps to h28, the home on this page, not to h1 on page one.
        assertTrue(server.run("click ann 9").startsWith("ann: Home h28 deleted.\n"));
        // Going back shows page one again, starting at h1.
        assertTrue(server.run("click ann 48").contains("slot 0: RED_BED h1\n"));
    }
}
