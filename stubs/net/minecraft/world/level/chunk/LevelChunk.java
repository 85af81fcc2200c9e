// Stand-in for the game's loaded chunk: a view of the level's blocks in one 16x16 column.
package net.minecraft.world.level.chunk;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.levelgen.Heightmap;

public class LevelChunk {
    private final Level level;
    private final int chunkX;
    private final int chunkZ;

    public LevelChunk(Level level, int chunkX, int chunkZ) {
        this.level = level;
        this.chunkX = chunkX;
        this.chunkZ = chunkZ;
    }

    public Level getLevel() {
        return level;
    }

    /** The y of the highest block that counts for the type, at chunk-local x and z. */
    public int getHeight(Heightmap.Types type, int x, int z) {
        return level.getHeight(type, (chunkX << 4) + (x & 15), (chunkZ << 4) + (z & 15)) - 1;
    }

    /** The block entities standing in this column. */
    public Map<BlockPos, BlockEntity> getBlockEntities() {
        // A fresh map is filtered from the level on each call, unlike the game, which returns the
        // chunk's own map, so edits to it change nothing here.
        Map<BlockPos, BlockEntity> out = new LinkedHashMap<>();
        for (BlockEntity be : level.blockEntities())
            if (SectionPos.blockToSectionCoord(be.getBlockPos().getX()) == chunkX
                    && SectionPos.blockToSectionCoord(be.getBlockPos().getZ()) == chunkZ)
                out.put(be.getBlockPos(), be);
        return out;
    }
}
