/*
 * One player's named home. The owner and name never change, while location and lastUsed can be
 * replaced, so setting an existing name moves that home rather than making a new one. A new Home
 * is stamped with the current time as lastUsed.
 */
package me.elteto.shadowhomes.model;

import java.util.UUID;

import org.bukkit.Location;

/**
 * A named home of one player: where it is and when it was last used, in milliseconds.
 */
public class Home {

    private final UUID owner;
    private final String name;
    private Location location;
    private long lastUsed;

    public Home(UUID owner, String name, Location location) {
        this.owner = owner;
        this.name = name;
        this.location = location;
        this.lastUsed = System.currentTimeMillis();
    }

    public UUID getOwner() {
        return owner;
    }

    public String getName() {
        return name;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public long getLastUsed() {
        return lastUsed;
    }

    public void setLastUsed(long lastUsed) {
        this.lastUsed = lastUsed;
    }
}
