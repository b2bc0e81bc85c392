/*
 * A named spawn point with flags for use on first join and on respawn. All fields are final, so
 * changing a spawn means building a new Spawn and passing it to setSpawnAsync.
 */
package me.elteto.shadowhomes.model;

import org.bukkit.Location;

/**
 * A named spawn point, flagged for first joins and for respawns.
 */
public class Spawn {

    private final String name;
    private final Location location;
    private final boolean firstJoin;
    private final boolean respawn;

    public Spawn(String name, Location location, boolean firstJoin, boolean respawn) {
        this.name = name;
        this.location = location;
        this.firstJoin = firstJoin;
        this.respawn = respawn;
    }

    public String getName() {
        return name;
    }

    public Location getLocation() {
        return location;
    }

    public boolean isFirstJoin() {
        return firstJoin;
    }

    public boolean isRespawn() {
        return respawn;
    }
}
