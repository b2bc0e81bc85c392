/* Stand-in of the Paper server API (stubs/), not the real API: only the members ShadowHomes calls. */
package org.bukkit;

public class World {
    private final String name;

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
