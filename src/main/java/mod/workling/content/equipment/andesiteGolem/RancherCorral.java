/*
 * Finds a rancher's corral. find scans the fence blocks in a box around the chest; trace follows
 * each unseen fence network sideways on its layer and accepts it only when its bounding rectangle
 * is a closed fence ring with a gate. A shared seen set makes each network traced once, and the
 * candidate whose centre lies nearest the chest wins.
 */
package mod.workling.content.equipment.andesiteGolem;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

/**
 * A rancher's corral: a rectangle of fence with a gate in it. The rancher
 * works the corral nearest its chest.
 */
public final class RancherCorral {
    /** Most fence blocks one corral is traced along. */
    private static final int MAX_FENCE = 512;

    private RancherCorral() {}

    /**
     * A corral found around a chest: the fence runs along the edges from {@code min} to
     * {@code max}, whose y is the layer of the fence and of the floor inside it.
     */
    public record Candidate(BlockPos min, BlockPos max) {
        /** Whether the position lies inside the fence on its layer. */
        public boolean interiorContains(BlockPos pos) {
            // Strict bounds keep the fence itself out. For min (0, 64, 0) and max (4, 64, 3), the
            // inside is x 1 to 3 and z 1 to 2 on y 64.
            return pos.getX() > min.getX() && pos.getX() < max.getX() && pos.getZ() > min.getZ() && pos.getZ() < max.getZ()
                    && pos.getY() == min.getY();
        }

        /** The space inside the fence, two blocks high. */
        public AABB interior() {
            // The box's upper x and z edges are exclusive, so it covers blocks min + 1 through max
            // - 1, from the floor layer up two blocks.
            return new AABB(min.getX() + 1, min.getY(), min.getZ() + 1, max.getX(), min.getY() + 2, max.getZ());
        }

        double distanceSqr(BlockPos pos) {
            // The + 1 reaches the far edge of the max block, giving the rectangle's true centre: x
            // from 0 to 4 gives 2.5.
            double x = (min.getX() + max.getX() + 1) / 2.0 - pos.getX(), z = (min.getZ() + max.getZ() + 1) / 2.0 - pos.getZ();
            return x * x + z * z;
        }
    }

    private static boolean isFence(BlockState state) {
        // Gates count as fence, so a ring can be traced through its gate.
        return state.getBlock() instanceof FenceBlock || state.getBlock() instanceof FenceGateBlock;
    }

    /** The corral nearest the chest whose fence stands within the radius, a block below to a block above it. */
    @Nullable
    public static Candidate find(Level level, BlockPos chest, int radius) {
        Set<BlockPos> seen = new HashSet<>();
        Candidate best = null;
        // A box 3 blocks high, one layer below to one above the chest.
        for (BlockPos pos : BlockPos.betweenClosed(chest.offset(-radius, -1, -radius), chest.offset(radius, 1, radius))) {
            // Fence already taken in by an earlier trace is skipped, so each network is traced
            // once.
            if (seen.contains(pos) || !level.isLoaded(pos) || !isFence(level.getBlockState(pos))) continue;
            // betweenClosed yields a mutable position that it reuses, so it is copied before it is
            // stored.
            Candidate corral = trace(level, pos.immutable(), seen);
            // Only a strictly nearer corral replaces the best, so on a tie the first one found
            // stays.
            if (corral != null && (best == null || corral.distanceSqr(chest) < best.distanceSqr(chest))) best = corral;
        }
        return best;
    }

    /** Follows the fence joined to the position; a corral when it closes a rectangle with a gate. */
    @Nullable
    private static Candidate trace(Level level, BlockPos start, Set<BlockPos> seen) {
        Set<BlockPos> fence = new HashSet<>();
        ArrayDeque<BlockPos> open = new ArrayDeque<>(List.of(start));
        int minX = start.getX(), maxX = minX, minZ = start.getZ(), maxZ = minZ;
        // When the cap is hit, the trace stops with the fence found so far.
        while (!open.isEmpty() && fence.size() < MAX_FENCE) {
            BlockPos pos = open.poll();
            // A position can be queued twice before it is visited; the second visit is dropped
            // here.
            if (!fence.add(pos)) continue;
            minX = Math.min(minX, pos.getX());
            maxX = Math.max(maxX, pos.getX());
            minZ = Math.min(minZ, pos.getZ());
            maxZ = Math.max(maxZ, pos.getZ());
            for (Direction side : Direction.Plane.HORIZONTAL) {
                BlockPos next = pos.relative(side);
                // Only the four horizontal neighbours are followed, so the network stays on the
                // start's layer.
                if (!fence.contains(next) && level.isLoaded(next) && isFence(level.getBlockState(next))) open.add(next);
            }
        }
        // Everything visited is marked seen, whether or not it makes a corral.
        seen.addAll(fence);
        // Room inside, and every block of the edge a fence, a gate among them.
        if (maxX - minX < 2 || maxZ - minZ < 2) return null;
        boolean gate = false;
        int y = start.getY();
        for (int x = minX; x <= maxX; x++)
            for (int z = minZ; z <= maxZ; z++) {
                // Only the ring on the edge of the bounding rectangle is tested.
                if (x != minX && x != maxX && z != minZ && z != maxZ) continue;
                BlockPos pos = new BlockPos(x, y, z);
                // The bounds come from all the joined fence, so a fence branch running off the
                // ring widens the rectangle and leaves a gap in the edge, and the trace fails.
                if (!fence.contains(pos)) return null;
                // At least one block of the ring must be a gate.
                gate |= level.getBlockState(pos).getBlock() instanceof FenceGateBlock;
            }
        return gate ? new Candidate(new BlockPos(minX, y, minZ), new BlockPos(maxX, y, maxZ)) : null;
    }
}
