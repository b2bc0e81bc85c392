/* Stand-in of the Paper server API (stubs/), not the real API: only the members ShadowHomes calls. */
package org.bukkit.inventory.meta;

import java.util.List;
import net.kyori.adventure.text.Component;

public class ItemMeta {
    private Component displayName;
    private List<Component> lore;

    public Component displayName() { return displayName; }
    public void displayName(Component displayName) { this.displayName = displayName; }
    public void lore(List<Component> lore) { this.lore = lore; }
}
