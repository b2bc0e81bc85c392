/* Stand-in of the Paper server API (stubs/), not the real API: only the members ShadowHomes calls. */
package org.bukkit;

import net.kyori.adventure.text.Component;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import server.Console;

public final class Bukkit {
    private Bukkit() {
    }

    public static World getWorld(String name) {
        return Console.server.getWorld(name);
    }

    public static PluginManager getPluginManager() {
        return Console.server.getPluginManager();
    }

    public static Inventory createInventory(InventoryHolder holder, int size, Component title) {
        return new Inventory(holder, size, title);
    }
}
