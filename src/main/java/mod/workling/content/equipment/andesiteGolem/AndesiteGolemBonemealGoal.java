/*
 * Makes an andesite golem spend bone meal from its chest on nearby plants during the day. canUse
 * scans a cylinder centred on the chest position at most once every 40 game ticks and keeps the
 * nearest plant that can grow. For worker golems, that plant must also have an acceptable path.
 * tick walks the golem to that plant, takes one bone meal from the chest and records the use. It
 * then fertilizes the plant, or a 3x3 patch of farmland crops, and ends the goal through stop.
 * PlantBonemealLedger gates plants twice: available during the search and claim when growing.
 */
package mod.workling.content.equipment.andesiteGolem;

import java.util.EnumSet;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.animal.golem.CopperGolemState;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BonemealSource;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.VegetationBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class AndesiteGolemBonemealGoal extends Goal {
    private final AndesiteGolem golem;
    /**
     * Filters which block states count as plants; the one-argument constructor accepts every
     * state, leaving canGrow's other checks to decide.
     */
    private final Predicate<BlockState> plants;
    @Nullable
    private BlockPos target;
    /**
     * Counts ticks spent out of reach of the target; canContinueToUse drops the goal at 300, and
     * start resets it.
     */
    private int travelTicks;
    /**
     * Game time before which canUse returns false without scanning.
     */
    private long nextSearch;

    public AndesiteGolemBonemealGoal(AndesiteGolem golem) {
        this(golem, state -> true);
    }

    public AndesiteGolemBonemealGoal(AndesiteGolem golem, Predicate<BlockState> plants) {
        this.golem = golem;
        this.plants = plants;
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        // Cheap checks run first so the block scan only happens when a use is actually possible.
        if (!(golem.level() instanceof ServerLevel level) || !isDay(level) || golem instanceof WorkerGolem worker && !worker.hasRequiredTool() || golem.bonemealUsesToday() >= AndesiteGolem.BONEMEAL_PER_DAY || golem.getChest() == null || golem.getChest().personalCount(Items.BONE_MEAL) == 0) {
            return false;
        }
        long now = level.getGameTime();
        if (now < nextSearch) {
            return false;
        }
        // Set before the home check and the scan, so empty or failed searches also wait 40 ticks.
        nextSearch = now + 40L;
        BlockPos home = golem.getChestPos();
        if (home == null) {
            return false;
        }
        BlockPos best = null;
        double bestDistance = Double.MAX_VALUE;
        // Example: with workRadius 8, x and z run from -8 to 8, columns with x*x+z*z above 64 are
        // skipped, and y runs from -8 to 8, giving a cylinder.
        for (int x = -golem.workRadius(); x <= golem.workRadius(); x++) {
            for (int z = -golem.workRadius(); z <= golem.workRadius(); z++) {
                if (x * x + z * z > golem.workRadius() * golem.workRadius()) {
                    continue;
                }
                for (int y = -golem.workRadius(); y <= golem.workRadius(); y++) {
                    BlockPos pos = home.offset(x, y, z);
                    if (!level.isLoaded(pos) || !canGrow(level, pos)) {
                        continue;
                    }
                    double distance = golem.distanceToSqr(Vec3.atCenterOf(pos));
                    // A tie with the current best keeps the earlier position, and the costly path
                    // check only runs for candidates closer than the best so far.
                    if (distance >= bestDistance
                            || golem instanceof WorkerGolem worker && !worker.canTakeWorkPath(golem.getNavigation().createPath(pos, 1))) {
                        continue;
                    }
                    best = pos;
                    bestDistance = distance;
                }
            }
        }
        target = best;
        return target != null;
    }

    private boolean isDay(Level level) {
        // Daytime comes from the golem's rest cycle, not the level's clock.
        return golem.restCycle().isDay();
    }

    private boolean canGrow(ServerLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        return plants.test(state)
                && state.getBlock() instanceof VegetationBlock
                && state.getBlock() instanceof BonemealableBlock plant
                && plant.isValidBonemealTarget(level, pos, state, BonemealSource.MOB)
                && PlantBonemealLedger.available(level, pos);
    }

    @Override
    public boolean canContinueToUse() {
        // Bone meal stock is not rechecked here; tick stops the goal if the chest yields none.
        return target != null
                && golem.getChest() != null
                && isDay(golem.level())
                && (!(golem instanceof WorkerGolem worker) || worker.hasRequiredTool())
                && golem.bonemealUsesToday() < AndesiteGolem.BONEMEAL_PER_DAY
                && travelTicks < 300;
    }

    @Override
    public void start() {
        travelTicks = 0;
    }

    @Override
    public void stop() {
        target = null;
        golem.getNavigation().stop();
        golem.setState(CopperGolemState.IDLE);
    }

    @Override
    public void tick() {
        if (target == null || !(golem.level() instanceof ServerLevel level)) {
            return;
        }
        // The plant may have grown, changed or been claimed since the search picked it.
        if (!canGrow(level, target)) {
            stop();
            return;
        }
        if (golem.position().distanceTo(Vec3.atCenterOf(target)) > 2.5D) {
            // Post-increment means the first out-of-range tick always issues a move, then every
            // 20th tick, or at once when navigation has finished.
            if (travelTicks++ % 20 == 0 || golem.getNavigation().isDone()) {
                golem.getNavigation().moveTo(target.getX() + 0.5D, target.getY(), target.getZ() + 0.5D, 1.0D);
            }
            return;
        }
        golem.getNavigation().stop();
        AndesiteGolemChestBlockEntity chest = golem.getChest();
        // Exactly one bone meal is taken per activation, however many plants the 3x3 patch then
        // grows.
        if (chest == null || chest.takePersonal(stack -> stack.is(Items.BONE_MEAL)).isEmpty()) {
            stop();
            return;
        }
        golem.recordBonemealUse();
        BlockState state = level.getBlockState(target);
        // Crops on farmland get the whole 3x3 patch around the target
        if (state.getBlock() instanceof CropBlock && level.getBlockState(target.below()).is(Blocks.FARMLAND)) {
            // Each of the nine cells, the target included, is checked on its own for territory,
            // loading, farmland and crop.
            for (int x = -1; x <= 1; x++) {
                for (int z = -1; z <= 1; z++) {
                    BlockPos pos = target.offset(x, 0, z);
                    if (withinTerritory(pos) && level.isLoaded(pos) && level.getBlockState(pos.below()).is(Blocks.FARMLAND) && level.getBlockState(pos).getBlock() instanceof CropBlock) {
                        grow(level, pos);
                    }
                }
            }
        } else {
            grow(level, target);
        }
        stop();
    }

    private boolean withinTerritory(BlockPos pos) {
        BlockPos home = golem.getChestPos();
        if (home == null) {
            return false;
        }
        // Long arithmetic keeps the squared distances from overflowing int.
        long dx = pos.getX() - home.getX();
        long dz = pos.getZ() - home.getZ();
        // Same cylinder as the search in canUse: horizontal distance within the radius and height
        // difference at most the radius.
        return dx * dx + dz * dz <= (long) golem.workRadius() * golem.workRadius() && Math.abs(pos.getY() - home.getY()) <= golem.workRadius();
    }

    private static void grow(ServerLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        if (!(state.getBlock() instanceof BonemealableBlock plant)
                || !plant.isValidBonemealTarget(level, pos, state, BonemealSource.MOB)
                || !PlantBonemealLedger.claim(level, pos)) {
            return;
        }
        // The success roll can fail; the claim and the particle event still happen either way.
        if (plant.isBonemealSuccess(level, level.getRandom(), pos, state, BonemealSource.MOB)) {
            plant.performBonemeal(level, level.getRandom(), pos, state, BonemealSource.MOB);
        }
        // Bone meal particles
        level.levelEvent(1505, pos, 15);
    }
}
