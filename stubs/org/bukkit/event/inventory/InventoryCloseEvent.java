/* Stand-in of the Paper server API (stubs/), not the real API: only the members ShadowHomes calls. */
package org.bukkit.event.inventory;

import org.bukkit.inventory.Inventory;

public class InventoryCloseEvent {
    private final Inventory inventory;

    public InventoryCloseEvent(Inventory inventory) {
        this.inventory = inventory;
    }

    public Inventory getInventory() {
        return inventory;
    }
}
