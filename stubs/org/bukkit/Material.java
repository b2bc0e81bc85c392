/* Stand-in of the Paper server API (stubs/), not the real API: only the members ShadowHomes calls. */
package org.bukkit;

public enum Material {
    AIR, ARROW, RED_BED, WHITE_BED, RED_DYE, GRAY_DYE
}
