/*
 * Picks a full hive inside the golem's work radius and sends the golem to harvest it into the
 * chest. canUse runs its search at most once every SEARCH_TICKS and drops expired entries from the
 * skip map first. Hives beyond reach need a path the navigation can complete and the golem
 * accepts, or they go on the skip map. tick walks the golem there and harvests once on arrival.
 * Clearing the target on arrival ends the goal without a skip, while any other ending puts the
 * hive on the skip map for SKIP_TICKS.
 */
package mod.workling.content.equipment.andesiteGolem;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.animal.golem.CopperGolemState;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Walks to the nearest full hive in the work radius and harvests it into
 * the chest.
 *
 * <p>A hive that cannot be reached, or that the golem gave up on, is
 * skipped for a while.
 */
final class RancherHiveGoal extends Goal {
    static final int SEARCH_TICKS = 100;
    static final int SKIP_TICKS = 600;
    static final int GIVE_UP_TICKS = 300;
    /**
     * Squared reach, so the golem works from up to 2.5 blocks away from the hive centre.
     */
    static final double REACH_SQR = 6.25;

    private final RancherGolem golem;
    /**
     * Hive position mapped to the game time at which it may be chosen again.
     */
    private final Map<BlockPos, Long> skipped = new HashMap<>();
    private long nextSearch;
    private BlockPos hive;
    private int ticks;

    RancherHiveGoal(RancherGolem golem) {
        this.golem = golem;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    /** Idle, awake, not fighting, with room in the chest and something to harvest with. */
    private boolean available() {
        AndesiteGolemChestBlockEntity chest = golem.getChest();
        return chest != null
                && !golem.isAsleep()
                && !golem.shouldRestAtNight()
                && golem.getTarget() == null
                && golem.getState() == CopperGolemState.IDLE
                && !GolemCrimsiteShutdownGoal.requested(golem)
                && chest.hasEmptySlot()
                && !GolemHoney.product(chest).isEmpty();
    }

    /** Nearest full hive inside the radius, skipping the ones on the skip list. */
    @Nullable
    static BlockPos nearestFullHive(Level level, BlockPos home, int r, Vec3 from, Map<BlockPos, Long> skipped) {
        BlockPos best = null;
        double bestDistance = Double.MAX_VALUE;
        var pos = new BlockPos.MutableBlockPos();
        for (int dx = -r; dx <= r; dx++) {
            for (int dz = -r; dz <= r; dz++) {
                // Horizontal circle, vertical band: with r = 3, dx = 3 and dz = 1 give 10 > 9 and
                // are skipped, while dy still runs from -3 to 3.
                if (dx * dx + dz * dz > r * r) continue;
                for (int dy = -r; dy <= r; dy++) {
                    pos.setWithOffset(home, dx, dy, dz);
                    if (!level.isLoaded(pos)) continue;
                    if (!GolemHoney.fullHive(level.getBlockState(pos))) continue;
                    if (skipped.containsKey(pos)) continue;
                    double d = from.distanceToSqr(Vec3.atCenterOf(pos));
                    if (d < bestDistance) {
                        bestDistance = d;
                        // The mutable position is reused on every step, so the chosen hive needs
                        // its own copy.
                        best = pos.immutable();
                    }
                }
            }
        }
        return best;
    }

    @Override
    public boolean canUse() {
        long now = golem.level().getGameTime();
        if (now < nextSearch || !available()) return false;

        // Set before searching, so a failed search also waits the full 100 ticks before the next
        // try.
        nextSearch = now + SEARCH_TICKS;
        // An entry whose time equals now is already expired and is dropped here.
        skipped.values().removeIf(until -> until <= now);
        var found = nearestFullHive(golem.level(), golem.getChest().getBlockPos(),
                golem.workRadius(), golem.position(), skipped);
        if (found == null) return false;

        if (golem.distanceToSqr(Vec3.atCenterOf(found)) > REACH_SQR) {
            var path = golem.getNavigation().createPath(found, 1);
            // A null path is not added to the skip map, so the hive can be picked again at the
            // next search.
            if (path == null) return false;
            if (!path.canReach() || !golem.canTakeWorkPath(path)) {
                skipped.put(found, now + SKIP_TICKS);
                return false;
            }
        }
        this.hive = found;
        return true;
    }

    @Override
    public void start() {
        ticks = 0;
        golem.getNavigation().moveTo(hive.getX() + 0.5, hive.getY(), hive.getZ() + 0.5, 0.9);
    }

    @Override
    public boolean canContinueToUse() {
        return hive != null
                && ticks < GIVE_UP_TICKS
                && available()
                && GolemHoney.fullHive(golem.level().getBlockState(hive));
    }

    @Override
    public void tick() {
        ticks++;
        if (hive == null) return;
        golem.getLookControl().setLookAt(Vec3.atCenterOf(hive));

        if (golem.distanceToSqr(Vec3.atCenterOf(hive)) > REACH_SQR) {
            // Moves are only reissued every 20 ticks and only once the earlier path has finished.
            if (ticks % 20 == 0 && golem.getNavigation().isDone()) {
                golem.getNavigation().moveTo(hive.getX() + 0.5, hive.getY(), hive.getZ() + 0.5, 0.9);
            }
            return;
        }

        // Arrived: one harvest attempt
        harvestInto(golem.level(), golem.getChest(), hive);
        // With no target, canContinueToUse fails and stop runs without adding this hive to the
        // skip map.
        hive = null;
    }

    /**
     * Harvests the hive straight into the chest; what does not fit is
     * dropped above the chest. False when nothing was harvested.
     */
    static boolean harvestInto(Level level, AndesiteGolemChestBlockEntity chest, BlockPos pos) {
        // GolemHoney.harvest takes the chest, so the empty-product check is the only signal that
        // nothing came out.
        ItemStack product = GolemHoney.harvest(level, chest, pos);
        if (product.isEmpty()) return false;

        ItemStack rest = chest.insert(product);
        if (!rest.isEmpty()) {
            BlockPos at = chest.getBlockPos().above();
            level.addFreshEntity(new ItemEntity(level, at.getX() + 0.5, at.getY() + 0.2, at.getZ() + 0.5, rest));
        }
        return true;
    }

    @Override
    public void stop() {
        // Still having a target means the goal ended before arrival, through timeout, lost
        // availability or a hive that is no longer full.
        if (hive != null && golem.level() != null) {
            skipped.put(hive, golem.level().getGameTime() + SKIP_TICKS);
        }
        golem.getNavigation().stop();
        hive = null;
    }
}
