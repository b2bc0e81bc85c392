/* Stand-in of the Paper server API (stubs/), not the real API: only the members ShadowHomes calls. */
package org.bukkit.command;

import net.kyori.adventure.text.Component;

public interface CommandSender {
    void sendMessage(Component message);
}
