/* Stand-in of the Paper server API (stubs/), not the real API: only the members ShadowHomes calls. */
package org.bukkit.command;

public abstract class Command {
}
