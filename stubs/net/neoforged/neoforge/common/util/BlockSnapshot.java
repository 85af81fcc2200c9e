// Stand-in for the loader's block snapshot: a level and a position, taken as a block is placed.
package net.neoforged.neoforge.common.util;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

public final class BlockSnapshot {
    private final LevelAccessor level;
    private final BlockPos pos;

    private BlockSnapshot(LevelAccessor level, BlockPos pos) {
        this.level = level;
        this.pos = pos.immutable();
    }

    /**
     * The dimension is ignored and no block state is kept, while NeoForge's snapshot records both.
     */
    public static BlockSnapshot create(ResourceKey<Level> dimension, LevelAccessor level, BlockPos pos) {
        return new BlockSnapshot(level, pos);
    }

    public LevelAccessor getLevel() {
        return level;
    }

    public BlockPos getPos() {
        return pos;
    }
}
