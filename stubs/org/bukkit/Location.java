/* Stand-in of the Paper server API (stubs/), not the real API: only the members ShadowHomes calls. */
package org.bukkit;

public class Location {
    private final World world;
    private final double x, y, z;
    private final float yaw, pitch;

    public Location(World world, double x, double y, double z, float yaw, float pitch) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public World getWorld() { return world; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public float getYaw() { return yaw; }
    public float getPitch() { return pitch; }

    public double distanceSquared(Location other) {
        return (x - other.x) * (x - other.x) + (y - other.y) * (y - other.y) + (z - other.z) * (z - other.z);
    }

    /** A copy, as the server hands out with each getLocation. */
    @Override
    public Location clone() {
        return new Location(world, x, y, z, yaw, pitch);
    }
}
