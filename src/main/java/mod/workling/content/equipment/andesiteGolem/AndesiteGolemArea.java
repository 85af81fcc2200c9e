/*
 * Lists and paves the path blocks around a golem's chest. paveSpots gathers the ring next to the
 * chest, plus farmer street columns within the work radius. nextPaveSpot walks that list nearest
 * first and returns the first soil that canPave accepts and whose feet position the caller allows.
 * pave checks the soil again, clears the plant above it (its drops go to the chest when there is
 * one) and lays a dirt path, wearing a shovel from the chest.
 */
package mod.workling.content.equipment.andesiteGolem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * The paved ground around a worker's chest: the ring of ground directly
 * around it, and for a farmer the streets between its crop sectors.
 */
public final class AndesiteGolemArea {

    /**
     * The item id handed to WorkerToolUse for shovel wear.
     */
    private static final String SHOVEL = "workling:andesite_shovel";
    /** How far below and above the ground the chest stands on a farmer's streets are paved. */
    private static final int STREET_BELOW = 2;
    private static final int STREET_ABOVE = 1;

    private AndesiteGolemArea() {}

    /**
     * The soil to pave next, nearest to the chest first: one that can be paved and whose feet
     * position (the block above it) the predicate accepts. Null when there is none.
     */
    @Nullable
    public static BlockPos nextPaveSpot(Level level, BlockPos chest, Predicate<BlockPos> feetOk) {
        // Returns the first match in distance order, or null when nothing qualifies.
        for (BlockPos soil : paveSpots(level, chest))
            if (canPave(level, soil) && feetOk.test(soil.above())) return soil;
        return null;
    }

    /** Every soil position that belongs paved, nearest to the chest first. */
    private static List<BlockPos> paveSpots(Level level, BlockPos chest) {
        List<BlockPos> spots = new ArrayList<>();
        // Spots are one below the chest, at the level of the ground it stands on.
        BlockPos ground = chest.below();
        for (int dx = -1; dx <= 1; dx++)
            for (int dz = -1; dz <= 1; dz++)
                if (FarmerSectors.ring(dx, dz)) spots.add(ground.offset(dx, 0, dz));
        // A farmer with crop types also paves the streets between its sectors.
        if (level.getBlockEntity(chest) instanceof AndesiteGolemChestBlockEntity be && "farmer".equals(be.kindId())) {
            // The number of crop types chooses how sectors are laid out around the chest's facing.
            int types = FarmerSectors.types(be.getSectors()).size();
            Direction facing = be.getBlockState().getValue(AndesiteGolemChestBlock.FACING);
            int r = FarmerGolem.WORK_RADIUS;
            // With no crop types the outer condition fails at once, so no streets are added.
            for (int dx = -r; dx <= r && types > 0; dx++)
                for (int dz = -r; dz <= r; dz++) {
                    // Ring offsets are skipped because they were already added, as are offsets
                    // outside the circle of radius r and any offset that is not a street.
                    if (FarmerSectors.ring(dx, dz) || dx * dx + dz * dz > r * r
                            || FarmerSectors.sectorAt(types, facing, dx, dz) != FarmerSectors.STREET) continue;
                    // Each street column adds four layers, from two below the ground to one above,
                    // so uneven ground still gets paved.
                    for (int dy = -STREET_BELOW; dy <= STREET_ABOVE; dy++) spots.add(ground.offset(dx, dy, dz));
                }
        }
        // Sorted by squared distance to the chest itself; List.sort is stable, so ties keep the
        // order in which they were added.
        spots.sort(Comparator.comparingDouble(soil -> soil.distSqr(chest)));
        return spots;
    }

    /**
     * Whether the soil can be turned to path: bare ground or farmland with nothing above it but
     * plants that may be cleared. A crop on it is harvested first, so its soil waits.
     */
    public static boolean canPave(Level level, BlockPos soil) {
        BlockState ground = level.getBlockState(soil);
        // Only these six ground blocks can become path.
        if (!ground.is(Blocks.DIRT) && !ground.is(Blocks.GRASS_BLOCK) && !ground.is(Blocks.COARSE_DIRT)
                && !ground.is(Blocks.PODZOL) && !ground.is(Blocks.MYCELIUM) && !ground.is(Blocks.FARMLAND)) return false;
        BlockState above = level.getBlockState(soil.above());
        // The block above must be air or a plant the clear-vegetation goal would remove.
        return above.isAir() || WorkerClearVegetationGoal.removable(above);
    }

    /** Clears the plant that stands on the soil; its drops go into the chest. */
    public static void clearObstruction(Level level, BlockPos soil, @Nullable AndesiteGolemChestBlockEntity chest) {
        BlockPos above = soil.above();
        BlockState state = level.getBlockState(above);
        if (state.isAir() || !WorkerClearVegetationGoal.removable(state)) return;
        // With a chest, on the server, the plant's drops are collected into it; otherwise the
        // plant is broken with no drops.
        if (chest != null && level instanceof ServerLevel server) WorkerTerrainDrops.collect(server, above, chest);
        else level.destroyBlock(above, false);
    }

    /** Turns the soil to path, wearing a shovel from the chest if it holds one. */
    public static void pave(Level level, BlockPos soil, @Nullable AndesiteGolemChestBlockEntity chest) {
        // Checked again here, so a spot that changed after it was chosen is left alone.
        if (!canPave(level, soil)) return;
        clearObstruction(level, soil, chest);
        level.setBlockAndUpdate(soil, Blocks.DIRT_PATH.defaultBlockState());
        // No chest means no tool wear.
        if (chest != null) WorkerToolUse.use(chest, SHOVEL);
    }
}
