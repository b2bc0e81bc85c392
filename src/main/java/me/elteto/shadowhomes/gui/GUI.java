package me.elteto.shadowhomes.gui;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

/**
 * Base GUI interface for ShadowHomes.
 */
public interface GUI extends InventoryHolder {

    /**
     * Opens the GUI for the player.
     * @param player The player to open the GUI for.
     */
    void open(Player player);

    /**
     * Handles a click event in the GUI.
     * @param event The inventory click event.
     */
    void handleClick(InventoryClickEvent event);

    /**
     * Handles a close event in the GUI.
     * @param event The inventory close event.
     */
    void handleClose(InventoryCloseEvent event);

    /**
     * @return The inventory associated with this GUI.
     */
    @Override
    Inventory getInventory();
}
