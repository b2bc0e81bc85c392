/* Stand-in of the Paper server API (stubs/), not the real API: only the members ShadowHomes calls. */
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import net.kyori.adventure.text.Component;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import server.Console;

/**
 * Player held in memory; messages, teleports and opened menus are printed through Console.server.
 */
public class Player implements Entity, CommandSender {
    private final String name;
    private final boolean playedBefore;
    private final Set<String> permissions = new HashSet<>();
    private Location location;
    private boolean online = true;
    private Inventory openInventory;

    public Player(String name, Location location, boolean playedBefore) {
        this.name = name;
        this.location = location;
        this.playedBefore = playedBefore;
    }

    public String getName() { return name; }

    /** Follows from the name, as on an offline-mode server. */
    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public Location getLocation() { return location.clone(); }
    public World getWorld() { return location.getWorld(); }
    /**
     * Only permissions the console added count; Paper also honours operator status and plugin.yml
     * defaults.
     */
    public boolean hasPermission(String permission) { return permissions.contains(permission); }
    public boolean hasPlayedBefore() { return playedBefore; }
    public boolean isOnline() { return online; }

    @Override
    public void sendMessage(Component message) {
        Console.server.print(name, message);
    }

    /**
     * Completes at once with true; a Paper teleport can finish later or fail.
     */
    public CompletableFuture<Boolean> teleportAsync(Location target) {
        location = target.clone();
        Console.server.out.printf("%s teleported to %s %.1f %.1f %.1f%n", name, target.getWorld().getName(), target.getX(), target.getY(), target.getZ());
        return CompletableFuture.completedFuture(true);
    }

    public void openInventory(Inventory inventory) {
        openInventory = inventory;
        Console.server.out.print(Console.menu(name, inventory));
    }

    public void closeInventory() {
        Inventory closed = openInventory;
        if (closed != null) {
            openInventory = null;
            Console.server.fire(new InventoryCloseEvent(closed));
        }
    }

    // Server side, used by the console.
    public Inventory getOpenInventory() { return openInventory; }
    public void addPermission(String permission) { permissions.add(permission); }
    public void moveTo(Location to) { location = to; }
    public void setOnline(boolean online) { this.online = online; }
}
