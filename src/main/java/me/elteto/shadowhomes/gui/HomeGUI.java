/*
 * Builds a 54-slot chest menu of a player's homes, 27 per page. Each page shows three bed rows
 * (slots 0-8, 18-26, 36-44), each with a dye row directly below at slot plus 9. render rebuilds
 * every slot from the HomeUser's current home map. Because of that, each click action in
 * handleClick first changes the user or the page, then calls render. Clicks are mapped back to a
 * home by page*27 plus the clicked bed's position in BED_SLOTS. The inventory is created with this
 * object as its holder.
 */
package me.elteto.shadowhomes.gui;

import java.util.ArrayList;
import java.util.List;

import me.elteto.shadowhomes.ShadowHomes;
import me.elteto.shadowhomes.model.Home;
import me.elteto.shadowhomes.model.HomeUser;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class HomeGUI implements GUI {

    private final ShadowHomes plugin;
    private final Player player;
    private final HomeUser user;
    private final Inventory inventory;
    /**
     * Zero-based page number. Only the arrow clicks change it.
     */
    private int page = 0;
    /**
     * Snapshot of the user's homes in the map's iteration order. handleClick indexes into the list
     * from the most recent render, so clicks always match what is on screen.
     */
    private List<Home> homesList;

    /**
     * Index i is the i-th home position on a page. The dye for that position sits at BED_SLOTS[i]
     * + 9.
     */
    private static final int[] BED_SLOTS = {
            0, 1, 2, 3, 4, 5, 6, 7, 8,
            18, 19, 20, 21, 22, 23, 24, 25, 26,
            36, 37, 38, 39, 40, 41, 42, 43, 44
    };

    public HomeGUI(ShadowHomes plugin, Player player, HomeUser user) {
        this.plugin = plugin;
        this.player = player;
        this.user = user;
        this.homesList = new ArrayList<>(user.getHomes().values());
        // 54 slots means six rows of nine, alternating bed row and dye row.
        this.inventory = Bukkit.createInventory(this, 54, MiniMessage.miniMessage().deserialize("<dark_gray>Your Homes"));
    }

    @Override
    public void open(Player player) {
        // Rendering before opening means the first view the player sees is already filled.
        render();
        player.openInventory(inventory);
    }

    private void render() {
        // Clearing first stops items from a previous page or an earlier state from lingering in
        // slots that now stay empty.
        inventory.clear();
        
        // Refresh homes list from user object
        homesList = new ArrayList<>(user.getHomes().values());
        
        int maxHomes = plugin.getHomeManager().getMaxHomes(player);
        // Page 1 starts at list index 27, so its first bed shows the 28th home.
        int startIndex = page * 27;

        // 1. Render Beds in slots 0-8, 18-26, 36-44
        for (int i = 0; i < 27; i++) {
            int slotIndex = BED_SLOTS[i];
            int listIndex = startIndex + i;

            // Three cases per position: an existing home gets a red bed, a free position under the
            // player's limit gets a white bed, and positions past the limit stay empty.
            if (listIndex < homesList.size()) {
                Home home = homesList.get(listIndex);
                ItemStack bed = new ItemStack(Material.RED_BED);
                ItemMeta meta = bed.getItemMeta();
                if (meta != null) {
                    meta.displayName(MiniMessage.miniMessage().deserialize("<gradient:#ff3333:#ff6666><bold>" + home.getName() + "</bold></gradient>"));
                    List<Component> lore = new ArrayList<>();
                    lore.add(MiniMessage.miniMessage().deserialize("<gray>World: <white>" + home.getLocation().getWorld().getName()));
                    // Coordinates are rounded for display only; for example x = 12.6 shows as 13.
                    lore.add(MiniMessage.miniMessage().deserialize("<gray>Location: <white>" + 
                            Math.round(home.getLocation().getX()) + ", " + 
                            Math.round(home.getLocation().getY()) + ", " + 
                            Math.round(home.getLocation().getZ())));
                    lore.add(Component.empty());
                    lore.add(MiniMessage.miniMessage().deserialize("<yellow>⚡ Left-Click to Teleport"));
                    lore.add(MiniMessage.miniMessage().deserialize("<green>⚡ Right-Click to Update Location"));
                    meta.lore(lore);
                    bed.setItemMeta(meta);
                }
                inventory.setItem(slotIndex, bed);
            } else if (listIndex < maxHomes) {
                ItemStack bed = new ItemStack(Material.WHITE_BED);
                ItemMeta meta = bed.getItemMeta();
                if (meta != null) {
                    meta.displayName(MiniMessage.miniMessage().deserialize("<gray>Empty Home Slot"));
                    List<Component> lore = new ArrayList<>();
                    lore.add(MiniMessage.miniMessage().deserialize("<yellow>⚡ Left-Click to set home here"));
                    meta.lore(lore);
                    bed.setItemMeta(meta);
                }
                inventory.setItem(slotIndex, bed);
            } else {
                inventory.setItem(slotIndex, null);
            }
        }

        // 2. Render Dyes under every bed (Rows 1, 2, 3)
        // Row mapping: Slot 0 aligns with 9, 18 with 27, 36 with 45
        renderDyeRows(maxHomes, startIndex);
    }

    private void renderDyeRows(int maxHomes, int startIndex) {
        int homesCount = homesList.size();
        // With an unlimited limit (Integer.MAX_VALUE), the pages cover the home count plus 9
        // spare, and at least 27. For example, 30 homes gives 39 positions, and ceil(39/27) = 2
        // pages. With a limit of 10, there is one page.
        int totalSlotsToShow = (maxHomes == Integer.MAX_VALUE) ? Math.max(homesCount + 9, 27) : maxHomes;
        int maxPages = (int) Math.ceil(totalSlotsToShow / 27.0);

        for (int row = 0; row < 3; row++) {
            // Dye rows start at slots 9, 27 and 45, each directly under its bed row.
            int startDyeSlot = 9 + (row * 18);
            for (int col = 0; col < 9; col++) {
                int dyeSlot = startDyeSlot + col;

                // Navigation arrows in the last dye row (Slot 48 and 50)
                if (dyeSlot == 48 && page > 0) {
                    ItemStack prev = new ItemStack(Material.ARROW);
                    ItemMeta meta = prev.getItemMeta();
                    if (meta != null) {
                        meta.displayName(MiniMessage.miniMessage().deserialize("<yellow>Previous Page"));
                        prev.setItemMeta(meta);
                    }
                    inventory.setItem(dyeSlot, prev);
                } else if (dyeSlot == 50 && page < maxPages - 1) {
                    ItemStack next = new ItemStack(Material.ARROW);
                    ItemMeta meta = next.getItemMeta();
                    if (meta != null) {
                        meta.displayName(MiniMessage.miniMessage().deserialize("<yellow>Next Page"));
                        next.setItemMeta(meta);
                    }
                    inventory.setItem(dyeSlot, next);
                } else {
                    // Get corresponding bed slot
                    // Row 1: start = 9, corresponding bed slots are col counts: 0..8
                    // Row 2: start = 27, corresponding bed slots start at index 9
                    // Row 3: start = 45, corresponding bed slots start at index 18
                    int bedIndexInPage = (row * 9) + col;
                    int listIndex = startIndex + bedIndexInPage;

                    if (listIndex < homesList.size()) {
                        // Set Red Dye
                        ItemStack dye = new ItemStack(Material.RED_DYE);
                        ItemMeta meta = dye.getItemMeta();
                        if (meta != null) {
                            Home home = homesList.get(listIndex);
                            meta.displayName(MiniMessage.miniMessage().deserialize("<red>Delete " + home.getName()));
                            List<Component> lore = new ArrayList<>();
                            lore.add(MiniMessage.miniMessage().deserialize("<gray>Left-Click to delete this home."));
                            meta.lore(lore);
                            dye.setItemMeta(meta);
                        }
                        inventory.setItem(dyeSlot, dye);
                    } else if (listIndex < maxHomes) {
                        // Set Gray Dye
                        ItemStack dye = new ItemStack(Material.GRAY_DYE);
                        ItemMeta meta = dye.getItemMeta();
                        if (meta != null) {
                            meta.displayName(MiniMessage.miniMessage().deserialize("<dark_gray>Empty Slot"));
                            dye.setItemMeta(meta);
                        }
                        inventory.setItem(dyeSlot, dye);
                    } else {
                        inventory.setItem(dyeSlot, null);
                    }
                }
            }
        }
    }

    @Override
    public void handleClick(InventoryClickEvent event) {
        // The event is cancelled before any check, so no item can be taken or moved anywhere while
        // this menu is open, even in the player's own inventory.
        event.setCancelled(true);
        // Identity comparison: clicks in the player's own inventory below are ignored after being
        // cancelled.
        if (event.getClickedInventory() != inventory) return;
        ItemStack clickedItem = event.getCurrentItem();
        // Empty slots, including positions past the limit, do nothing.
        if (clickedItem == null || clickedItem.getType() == Material.AIR) return;

        int clickedSlot = event.getSlot();

        // Navigation
        if (clickedItem.getType() == Material.ARROW) {
            if (clickedSlot == 48 && page > 0) {
                page--;
                render();
            } else if (clickedSlot == 50) {
                int maxHomes = plugin.getHomeManager().getMaxHomes(player);
                int homesCount = homesList.size();
                int totalSlotsToShow = (maxHomes == Integer.MAX_VALUE) ? Math.max(homesCount + 9, 27) : maxHomes;
                int maxPages = (int) Math.ceil(totalSlotsToShow / 27.0);
                if (page < maxPages - 1) {
                    page++;
                    render();
                }
            }
            return;
        }

        // Check if clicked slot is a bed slot
        int bedIndex = -1;
        for (int i = 0; i < BED_SLOTS.length; i++) {
            if (BED_SLOTS[i] == clickedSlot) {
                bedIndex = i;
                break;
            }
        }

        int maxHomes = plugin.getHomeManager().getMaxHomes(player);

        if (bedIndex != -1) {
            int homeIndex = (page * 27) + bedIndex;
            
            if (homeIndex < homesList.size()) {
                // Home exists at this slot
                Home home = homesList.get(homeIndex);

                if (event.isLeftClick()) {
                    // The menu is closed before the teleport begins.
                    player.closeInventory();
                    plugin.getTeleportManager().teleport(player, home.getLocation(), home.getName());
                } else if (event.isRightClick()) {
                    // Right-click moves this home to where the player stands. It applies the same
                    // blocked-world rule as SetHomeCommand, and the player's current world decides
                    // the check.
                    List<String> blockedWorlds = plugin.getConfigManager().getConfig().getStringList("safety.blocked-worlds");
                    if (blockedWorlds.contains(player.getWorld().getName())) {
                        player.sendMessage(plugin.getMessageManager().getMessage("blocked-world"));
                        player.closeInventory();
                        return;
                    }

                    home.setLocation(player.getLocation());
                    home.setLastUsed(System.currentTimeMillis());
                    plugin.getHomeManager().saveHomeAsync(home);
                    player.sendMessage(plugin.getMessageManager().getMessage("home-set", "name", home.getName()));
                    render();
                }
            } else if (homeIndex < maxHomes) {
                // Unoccupied slot within the homes limit: clicking creates a home
                if (event.isLeftClick()) {
                    List<String> blockedWorlds = plugin.getConfigManager().getConfig().getStringList("safety.blocked-worlds");
                    if (blockedWorlds.contains(player.getWorld().getName())) {
                        player.sendMessage(plugin.getMessageManager().getMessage("blocked-world"));
                        player.closeInventory();
                        return;
                    }

                    // Pick the first free "homeN" name
                    int idx = 1;
                    while (user.getHome("home" + idx) != null) {
                        idx++;
                    }
                    String homeName = "home" + idx;

                    Home home = new Home(player.getUniqueId(), homeName, player.getLocation());
                    user.addHome(home);
                    plugin.getHomeManager().saveHomeAsync(home);
                    player.sendMessage(plugin.getMessageManager().getMessage("home-set", "name", homeName));
                    render();
                }
            }
            return;
        }

        // Check if clicked slot is in Dye Rows (9-17, 27-35, 45-53)
        boolean isDyeSlot = (clickedSlot >= 9 && clickedSlot <= 17) || 
                           (clickedSlot >= 27 && clickedSlot <= 35) || 
                           (clickedSlot >= 45 && clickedSlot <= 53);

        if (isDyeSlot) {
            // Subtracting 9 gives the bed slot directly above. For example, 27 becomes 18, which
            // is bed position 9.
            int bedSlot = clickedSlot - 9;
            int targetBedIndex = -1;
            for (int i = 0; i < BED_SLOTS.length; i++) {
                if (BED_SLOTS[i] == bedSlot) {
                    targetBedIndex = i;
                    break;
                }
            }

            if (targetBedIndex != -1) {
                int homeIndex = (page * 27) + targetBedIndex;
                // Only a left click on a red dye deletes a home. Gray dyes and other click types
                // do nothing.
                if (homeIndex < homesList.size() && event.isLeftClick()) {
                    Home home = homesList.get(homeIndex);
                    // Same order as DelHomeCommand: in-memory removal first, then asynchronous
                    // deletion, then a render that shifts later homes up one position.
                    user.removeHome(home.getName());
                    plugin.getHomeManager().deleteHomeAsync(home);
                    player.sendMessage(plugin.getMessageManager().getMessage("home-deleted", "name", home.getName()));
                    render();
                }
            }
        }
    }

    @Override
    public void handleClose(InventoryCloseEvent event) {
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }
}
