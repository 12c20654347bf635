// Stand-in for Minecraft's Entity.
package net.minecraft.world.entity;

import java.util.UUID;

public abstract class Entity {
    protected UUID uuid;
    /**
     * Sneaking is a plain public field here, unlike Minecraft's Entity, which reads it from a
     * synced entity flag.
     */
    public boolean shiftKeyDown;

    public UUID getUUID() { return uuid; }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
}
