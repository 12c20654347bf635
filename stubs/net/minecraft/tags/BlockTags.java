// Stand-in for Minecraft's BlockTags.
package net.minecraft.tags;

import net.minecraft.world.level.block.Block;

public class BlockTags {
    /**
     * Wood and stem blocks, which are logs in Minecraft, miss this suffix.
     */
    public static final TagKey<Block> LOGS = new TagKey<>("_log"), LEAVES = new TagKey<>("_leaves");
}
