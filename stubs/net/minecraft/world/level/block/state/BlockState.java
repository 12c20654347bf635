// Stand-in for Minecraft's BlockState.
package net.minecraft.world.level.block.state;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public record BlockState(Block block) {
    public Block getBlock() { return block; }
    /**
     * Tags here only test whether the block name ends with the tag's suffix, unlike Minecraft's
     * registry-backed tags.
     */
    public boolean is(TagKey<Block> tag) { return tag.holds(block.name()); }
    public boolean is(Block other) { return block.equals(other); }
}
