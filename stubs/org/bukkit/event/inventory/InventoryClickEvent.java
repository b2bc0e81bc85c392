/* Stand-in of the Paper server API (stubs/), not the real API: only the members ShadowHomes calls. */
package org.bukkit.event.inventory;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/** A click on a slot of the menu the player has open. */
public class InventoryClickEvent {
    private final Inventory inventory;
    private final int slot;
    private final boolean rightClick;
    private boolean cancelled;

    public InventoryClickEvent(Inventory inventory, int slot, boolean rightClick) {
        this.inventory = inventory;
        this.slot = slot;
        this.rightClick = rightClick;
    }

    public Inventory getInventory() { return inventory; }
    public Inventory getClickedInventory() { return inventory; }
    public ItemStack getCurrentItem() { return inventory.getItem(slot); }
    public int getSlot() { return slot; }
    public boolean isLeftClick() { return !rightClick; }
    public boolean isRightClick() { return rightClick; }
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }
}
