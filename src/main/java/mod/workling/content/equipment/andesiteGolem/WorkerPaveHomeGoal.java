package mod.workling.content.equipment.andesiteGolem;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Paves the ground around the chest one spot at a time. A spot the golem
 * cannot get to in time is left alone for a while.
 */
public class WorkerPaveHomeGoal extends Goal {

    private static final int MAX_TRAVEL_TICKS = 200;
    private static final int RETRY_TICKS = 600;

    private final AndesiteGolem golem;
    /**
     * Soil position mapped to the game time until which it is skipped. The key is the block below
     * the feet position.
     */
    private final Map<BlockPos, Long> blockedUntil = new HashMap<>();

    @Nullable private BlockPos soil;
    private int travelTicks;

    public WorkerPaveHomeGoal(AndesiteGolem golem) {
        this.golem = golem;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        var chest = golem.getChest();
        if (chest == null || WorkerClearVegetationGoal.choresPaused(golem)) return false;
        long now = golem.level().getGameTime();
        // Expired entries are dropped, so those spots can be picked again.
        blockedUntil.values().removeIf(until -> until <= now);
        soil = AndesiteGolemArea.nextPaveSpot(golem.level(), chest.getBlockPos(), feet -> {
            // The predicate receives the feet position. The soil is the block below it.
            if (blockedUntil.containsKey(feet.below())) return false;
            // Farmers leave the ground covered by a farm frame alone
            if (golem instanceof FarmerGolem && AndesiteGolemFrameFarming.covered(AndesiteGolemFrameFarming
                    .near(golem.level(), chest.getBlockPos(), golem.workRadius()), feet.below())) return false;
            // Only spots close by or reachable over a permitted path
            return golem.position().distanceToSqr(Vec3.atCenterOf(feet)) <= 4.0
                    || WorkerWorkPath.permits(golem.level(), golem.getNavigation().createPath(feet, 1));
        });
        return soil != null;
    }

    @Override
    public boolean canContinueToUse() {
        return soil != null && golem.getChest() != null && !WorkerClearVegetationGoal.choresPaused(golem)
                && AndesiteGolemArea.canPave(golem.level(), soil) && travelTicks < MAX_TRAVEL_TICKS;
    }

    @Override
    public void start() {
        travelTicks = 0;
        // Paving wakes a sleeping golem.
        golem.setSleeping(false);
    }

    @Override
    public void tick() {
        if (soil == null) return;
        var feet = soil.above();
        if (golem.position().distanceToSqr(Vec3.atCenterOf(feet)) <= 4.0) {
            // Within 2 blocks, the obstruction on the soil is cleared on every tick before paving.
            AndesiteGolemArea.clearObstruction(golem.level(), soil, golem.getChest());
        }
        // Pave once standing over the column or close enough to it
        if (GolemWorkGeometry.onPaveColumn(golem.getX(), golem.getY(), golem.getZ(), feet.getX(), feet.getY(), feet.getZ())
                || golem.position().distanceToSqr(Vec3.atCenterOf(feet)) <= 2.25) {
            AndesiteGolemArea.pave(golem.level(), soil, golem.getChest());
            soil = null;
            golem.getNavigation().stop();
            return;
        }
        travelTicks++;
        // After 200 ticks of travel, the spot is blocked for 600 ticks.
        if (travelTicks >= MAX_TRAVEL_TICKS) {
            // Took too long: leave this spot for a while
            blockedUntil.put(soil, golem.level().getGameTime() + RETRY_TICKS);
            soil = null;
            golem.getNavigation().stop();
        } else if (travelTicks % 20 == 1 || golem.getNavigation().isDone()) {
            golem.getNavigation().moveTo(feet.getX() + 0.5, feet.getY(), feet.getZ() + 0.5, 1.0);
        }
    }

    @Override
    public void stop() {
        soil = null;
        golem.getNavigation().stop();
    }
}
