// Stand-in for Minecraft's CommandSourceStack.
package net.minecraft.commands;

import net.minecraft.world.entity.Entity;

/**
 * Only the entity is carried, with no level or permissions.
 */
public record CommandSourceStack(Entity entity) {
    public Entity getEntity() { return entity; }
}
