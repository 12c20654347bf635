// Stand-in for Minecraft's Entity.
package net.minecraft.world.entity;

import java.util.UUID;

public abstract class Entity {
    private final UUID uuid;
    public boolean shiftKeyDown;

    protected Entity(UUID uuid) { this.uuid = uuid; }

    public UUID getUUID() { return uuid; }

    public boolean isShiftKeyDown() { return shiftKeyDown; }
}
