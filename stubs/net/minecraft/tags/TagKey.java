// Stand-in for Minecraft's TagKey: it holds what is named with its suffix.
package net.minecraft.tags;

public record TagKey<T>(String suffix) {
    public boolean holds(String name) { return name.endsWith(suffix); }
}
