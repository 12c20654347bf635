// Stand-in for Minecraft's Item: a name and the damage it takes before it breaks (0: none).
package net.minecraft.world.item;

public record Item(String name, int maxDamage) {
}
