/*
 * Clears weeds and other growth around the chest while leaving crops, saplings and flowers alone.
 * canUse runs at most every 40 ticks and scans a box three layers tall around the chest in slices.
 * scanCursor persists, so each search resumes where the last one stopped. It keeps the removable
 * plant nearest the golem, and tick walks there and collects the plant into the chest via
 * WorkerTerrainDrops. choresPaused is shared with the paving goal to stop chores by golem kind.
 */
package mod.workling.content.equipment.andesiteGolem;

import java.util.EnumSet;

import mod.workling.content.equipment.deliveryGolem.DeliveryGolem;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.VegetationBlock;
import net.minecraft.world.level.block.state.BlockState;

/** Pull weeds and clear roadside growth without killing the worker's food crops. */
public final class WorkerClearVegetationGoal extends Goal {
    private final AndesiteGolem golem;
    private BlockPos plant;
    private int ticks;
    private long nextSearch;
    /**
     * Running index into the scan box, carried across searches.
     */
    private int scanCursor;

    public WorkerClearVegetationGoal(AndesiteGolem golem) {
        this.golem = golem;
        setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    /**
     * A block in both tags is not a flower here, so such leaves stay removable.
     */
    public static boolean isFlower(BlockState state) {
        return state.is(BlockTags.FLOWERS) && !state.is(BlockTags.LEAVES);
    }

    public static boolean removable(BlockState state) {
        if (isFlower(state)) return false;
        // Crops and other cultivated plants stay
        if (state.is(BlockTags.CROPS)
                || state.is(BlockTags.SAPLINGS)
                || state.is(Blocks.NETHER_WART)
                || state.is(Blocks.SUGAR_CANE)
                || state.is(Blocks.CACTUS)
                || state.is(Blocks.BAMBOO)
                || state.is(Blocks.KELP)
                || state.is(Blocks.COCOA)
                || state.is(Blocks.PUMPKIN_STEM)
                || state.is(Blocks.MELON_STEM)
                || state.is(Blocks.ATTACHED_PUMPKIN_STEM)
                || state.is(Blocks.ATTACHED_MELON_STEM)
                || state.is(Blocks.SWEET_BERRY_BUSH)) return false;
        // Any other vegetation block counts as a weed unless it is a CropBlock.
        return state.is(BlockTags.LEAVES)
                || state.is(Blocks.SHORT_GRASS)
                || state.is(Blocks.TALL_GRASS)
                || state.is(Blocks.FERN)
                || state.is(Blocks.LARGE_FERN)
                || (state.getBlock() instanceof VegetationBlock && !(state.getBlock() instanceof CropBlock));
    }

    /**
     * Workers pause by their night rule, couriers while on a trip, at night or asleep, and other
     * golems only while asleep.
     */
    public static boolean choresPaused(AndesiteGolem golem) {
        if (golem instanceof WorkerGolem worker) return worker.shouldRestAtNight();
        if (golem instanceof DeliveryGolem courier) return courier.onTrip() || courier.isNight() || courier.isAsleep();
        return golem.isAsleep();
    }

    @Override
    public boolean canUse() {
        var chest = golem.getChest();
        if (chest == null || choresPaused(golem) || golem.level().getGameTime() < nextSearch) return false;
        nextSearch = golem.level().getGameTime() + 40;
        // Cleared first so a target from an earlier search is never reused.
        plant = null;
        var home = chest.getBlockPos();
        int radius = golem instanceof WorkerGolem worker ? worker.vegetationRadius() : golem.workRadius();
        int side = radius * 2 + 1;
        // Three layers, dy from -1 to 1 around the chest height.
        int total = side * side * 3;
        double best = Double.MAX_VALUE;
        int scanned = 0;
        // Scans the area in slices, continuing where the last search stopped
        while (scanned++ < Math.min(total, 4096)) {
            // Index decodes x fastest, then z, then y. With radius 2 (side 5, total 75), index 37
            // gives dx 0, dz 0, dy 0, and index 0 gives (-2, -2, -1).
            int index = scanCursor++ % total;
            int dx = index % side - radius;
            int dz = (index / side) % side - radius;
            int dy = index / (side * side) - 1;
            // Corners outside the circle still count toward the 4096 scanned per search.
            if (dx * dx + dz * dz > radius * radius) continue;
            var pos = home.offset(dx, dy, dz);
            if (!golem.level().isLoaded(pos)
                    || !removable(golem.level().getBlockState(pos))
                    || golem.level().getBlockState(pos.below()).is(Blocks.DIRT_PATH)) continue;
            double distance = golem.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5);
            if (distance < best) {
                best = distance;
                plant = pos;
            }
        }
        return plant != null;
    }

    @Override
    public void start() { ticks = 0; }

    @Override
    public boolean canContinueToUse() {
        // The 200-tick limit stops the golem from chasing a plant it cannot reach.
        return plant != null && ticks < 200 && !choresPaused(golem) && removable(golem.level().getBlockState(plant));
    }

    @Override
    public void tick() {
        if (plant == null) return;
        ticks++;
        // Works within 3 blocks of the plant centre.
        if (golem.distanceToSqr(plant.getX() + 0.5, plant.getY() + 0.5, plant.getZ() + 0.5) <= 9.0) {
            if (golem.level() instanceof ServerLevel level) {
                var state = level.getBlockState(plant);
                var chest = golem.getChest();
                // Rechecked, because the block may have changed while the golem walked.
                if (chest != null && removable(state)) WorkerTerrainDrops.collect(level, plant, chest);
            }
            plant = null;
            golem.getNavigation().stop();
        } else if (ticks % 20 == 1 || golem.getNavigation().isDone()) {
            // Path is refreshed on the first tick and every 20 ticks after, or as soon as
            // navigation stops.
            golem.getNavigation().moveTo(plant.getX() + 0.5, plant.getY(), plant.getZ() + 0.5, 0.9);
        }
    }

    @Override
    public void stop() { plant = null; golem.getNavigation().stop(); }
}
