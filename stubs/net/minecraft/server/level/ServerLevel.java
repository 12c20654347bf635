// Stand-in for Minecraft's ServerLevel; it counts destroyed blocks by name.
package net.minecraft.server.level;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class ServerLevel implements LevelAccessor {
    private static final BlockState AIR = new BlockState(new Block("air"));
    public final Map<BlockPos, BlockState> blocks = new HashMap<>();
    public final Map<String, Integer> destroyed = new TreeMap<>();

    public boolean isClientSide() { return false; }
    public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, AIR); }

    /**
     * drop and entity are ignored, so nothing drops as it would in Minecraft; removed blocks are
     * only tallied by name.
     */
    public boolean destroyBlock(BlockPos pos, boolean drop, Entity entity) {
        BlockState state = blocks.remove(pos);
        if (state == null || state.equals(AIR)) return false;
        destroyed.merge(state.getBlock().name(), 1, Integer::sum);
        return true;
    }
}
