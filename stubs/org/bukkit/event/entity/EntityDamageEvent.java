/* Stand-in of the Paper server API (stubs/), not the real API: only the members ShadowHomes calls. */
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityDamageEvent {
    private final Entity entity;

    public EntityDamageEvent(Entity entity) {
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }
}
