/*
 * Checks that a cooldown is kept separately per action name and per player, and that it reports
 * its seconds left. It also checks that a cooldown set to a past time counts as over.
 */
package me.elteto.shadowhomes.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import org.junit.jupiter.api.Test;

class CooldownManagerTest {

    @Test
    void cooldownRunsByTypeAndPlayerCountsDownAndEnds() {
        CooldownManager cooldowns = new CooldownManager();
        UUID ann = UUID.randomUUID();
        // A 5-second "home" cooldown for ann alone.
        cooldowns.setCooldown("home", ann, 5);

        assertTrue(cooldowns.hasCooldown("home", ann));
        assertFalse(cooldowns.hasCooldown("spawn", ann));
        assertFalse(cooldowns.hasCooldown("home", UUID.randomUUID()));
        int left = cooldowns.getRemainingSeconds("home", ann);
        // Either 4 or 5 is accepted, since some time may pass between setting the cooldown and
        // reading it.
        assertTrue(left == 4 || left == 5, "seconds left: " + left);

        // A cooldown of -1 seconds counts as over, and the seconds left read 0, not a negative
        // number.
        cooldowns.setCooldown("home", ann, -1);
        assertFalse(cooldowns.hasCooldown("home", ann));
        assertEquals(0, cooldowns.getRemainingSeconds("home", ann));
    }
}
