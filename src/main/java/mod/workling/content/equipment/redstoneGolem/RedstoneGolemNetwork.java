/*
 * Lists the golem chests a Stocker serves by scanning the block entities of already-loaded chunks
 * around its chest. The chunk square covers the whole range, and RedstoneGolemRules.inRange then
 * applies the exact cylinder test. Chunks that lie partly outside the range only add scanning
 * work.
 */
package mod.workling.content.equipment.redstoneGolem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import mod.workling.content.equipment.andesiteGolem.AndesiteGolemChestBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;

/** The golem chests one Stocker serves: every loaded chest of another golem within its range. */
public final class RedstoneGolemNetwork {
    private RedstoneGolemNetwork() {}

    /** A golem chest the Stocker supplies. */
    public record Source(BlockPos pos) {}

    /** The chests with a golem bound to them around the Stocker's chest, nearest first; other Stockers'
     *  chests are not served. */
    public static List<Source> sources(ServerLevel level, BlockPos stockerChest) {
        List<Source> out = new ArrayList<>();
        int r = RedstoneGolemRules.RANGE;
        // Only loaded chunks are looked at, so the scan never loads one.
        for (int cx = SectionPos.blockToSectionCoord(stockerChest.getX() - r); cx <= SectionPos.blockToSectionCoord(stockerChest.getX() + r); cx++)
            for (int cz = SectionPos.blockToSectionCoord(stockerChest.getZ() - r); cz <= SectionPos.blockToSectionCoord(stockerChest.getZ() + r); cz++) {
                // Example: with the chest at x = 10 and range 64, x runs from -54 to 74, which is
                // chunk columns -4 to 4. The same on z gives 81 chunks. getChunkNow gives null for
                // any chunk that is not loaded.
                LevelChunk chunk = level.getChunkSource().getChunkNow(cx, cz);
                if (chunk == null)
                    continue;
                for (BlockEntity be : chunk.getBlockEntities().values()) {
                    BlockPos pos = be.getBlockPos();
                    // Keeps chests of other golem kinds that have a bound golem id and lie within
                    // the cylinder. Stocker chests, including its own, are left out.
                    if (be instanceof AndesiteGolemChestBlockEntity chest && !(be instanceof RedstoneGolemChestBlockEntity)
                            && chest.getGolemId() != null && RedstoneGolemRules.inRange(pos.getX() - stockerChest.getX(),
                                pos.getY() - stockerChest.getY(), pos.getZ() - stockerChest.getZ()))
                        out.add(new Source(pos.immutable()));
                }
            }
        // Sorted nearest first by squared distance. The stock goal maps each share index back into
        // this list, so the order must stay as returned.
        out.sort(Comparator.comparingDouble(s -> s.pos().distSqr(stockerChest)));
        return out;
    }
}
