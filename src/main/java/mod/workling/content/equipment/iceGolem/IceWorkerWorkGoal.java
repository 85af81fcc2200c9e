/*
 * Runs an ice golem's harvesting job as a tick-driven state machine. canUse either sends a golem
 * that already carries items home (RETURN) or picks the nearest workable ice or snow block around
 * the brain chest (GO). tick walks to the block and works it for a fixed time. It then turns the
 * block into air, adds its yield to the golem's carried stacks, and keeps chaining targets through
 * nextTarget until the carried count reaches a load or nothing is left. RETURN and DEPOSIT walk
 * back and insert into the chest, after which DONE ends the goal. A time-stamped blacklist, shared
 * by findTarget, WORK and walkTo, keeps refused or unreachable blocks out of the search for a
 * while.
 */
package mod.workling.content.equipment.iceGolem;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mod.workling.content.equipment.andesiteGolem.AndesiteGolemChestBlockEntity;
import mod.workling.content.equipment.andesiteGolem.GolemRangeDisplay;
import mod.workling.content.equipment.golemRevival.GolemMilestones;
import mod.workling.content.equipment.golemTorch.GolemTorches;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.animal.golem.CopperGolemState;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LevelEvent;
import net.minecraft.world.level.block.SnowLayerBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Harvest ice/snow around the brain chest and deliver it to the chest.
 *
 * The nearest workable block is chosen each time. Carried items persist
 * across work cycles until a 16-item load is reached or nothing reachable
 * remains; only then the whole load is hauled home. Harvested blocks are
 * replaced with air.
 */
public class IceWorkerWorkGoal extends Goal {
    private static final int WORK_TICKS = 30;        // 1.5s per block
    private static final int DEPOSIT_TICKS = 20;
    private static final int SEARCH_INTERVAL = 40;
    private static final int GIVE_UP_TICKS = 300;    // unreachable target: skip it
    private static final int BLACKLIST_TICKS = 20 * 60;
    /**
     * Distance from the golem to a block's centre at which walkTo counts it as reached.
     */
    private static final double REACH = 2.5;
    /**
     * A threshold, not a cap: a block is still taken while the load is short, so a golem holding
     * 14 items that harvests an eight-layer snow block carries 22.
     */
    private static final int LOAD = 16;

    private enum Phase {GO, WORK, RETURN, DEPOSIT, DONE}

    private final IceWorkerGolem golem;
    /**
     * Block position mapped to the game time until which it is skipped; canUse purges expired
     * entries and findTarget ignores them.
     */
    private final Map<BlockPos, Long> blacklist = new HashMap<>();
    private Phase phase = Phase.DONE;
    private @Nullable BlockPos target;
    /**
     * Countdown shared by WORK and DEPOSIT, set on entering each phase and decremented once per
     * tick because requiresUpdateEveryTick returns true.
     */
    private int timer;
    /**
     * Calls to walkTo since the last reset, used both for the give-up limit and to pace path
     * rebuilding; reset in start, nextTarget and on giving up.
     */
    private int travelTicks;
    /**
     * Game time before which canUse won't search again; starting at Long.MIN_VALUE lets the first
     * call search at once.
     */
    private long nextSearch = Long.MIN_VALUE;

    public IceWorkerWorkGoal(IceWorkerGolem golem) {
        this.golem = golem;
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    /** Snow layers (any count) and ice with air or snow above. */
    public static boolean isWork(Level level, BlockPos pos) {
        // Any snow layer qualifies; ice only counts when its top is open to air or covered by
        // snow, so ice under other blocks is left alone.
        BlockState state = level.getBlockState(pos);
        if (state.is(Blocks.SNOW)) return true;
        if (!state.is(Blocks.ICE)) return false;
        BlockState above = level.getBlockState(pos.above());
        return above.isAir() || above.is(Blocks.SNOW);
    }

    /** What the block hands the golem. */
    public static ItemStack yieldOf(BlockState state) {
        if (state.is(Blocks.ICE)) return new ItemStack(Items.ICE);
        // A snow layer yields one snowball per layer, so a three-layer block gives three.
        if (state.is(Blocks.SNOW)) return new ItemStack(Items.SNOWBALL, state.getValue(SnowLayerBlock.LAYERS));
        return ItemStack.EMPTY;
    }

    private int carriedCount() {
        int count = 0;
        for (ItemStack stack : this.golem.getCarried()) count += stack.getCount();
        return count;
    }

    @Override
    public boolean canUse() {
        AndesiteGolemChestBlockEntity chest = this.golem.getChest();
        // Night rest is checked only here, not in canContinueToUse, so a job already running isn't
        // cut short by it.
        if (chest == null || !this.golem.hasRequiredTool() || this.golem.shouldRestAtNight()) return false;
        this.target = null;
        // Drops expired entries so the map doesn't keep growing with positions that may be
        // retried.
        this.blacklist.values().removeIf(until -> until < this.golem.level().getGameTime());

        // Loaded already: go home and deposit.
        if (!this.golem.getCarried().isEmpty()) {
            // A golem that already carries items skips searching; it goes home only if the chest
            // has an empty slot or a matching stack with room.
            this.phase = Phase.RETURN;
            return chest.hasEmptySlot() || canStack(chest);
        }
        // Throttled search, gated on the chest having room for a load.
        long now = this.golem.level().getGameTime();
        // With nextSearch 120 and now 100 the search waits. Once now reaches 120, or if nextSearch
        // lies more than one interval ahead (as when game time went backwards), it searches and
        // sets the next slot 40 ticks later.
        if (now < this.nextSearch && this.nextSearch - now <= SEARCH_INTERVAL) return false;
        this.nextSearch = now + SEARCH_INTERVAL;
        // New work needs an empty slot, which is stricter than the stacking check used for
        // returning.
        if (!chest.hasEmptySlot()) return false;
        this.target = findTarget(chest.getBlockPos());
        if (this.target == null) return false;
        this.phase = Phase.GO;
        return true;
    }

    private boolean canStack(AndesiteGolemChestBlockEntity chest) {
        for (ItemStack carried : this.golem.getCarried()) {
            for (int i = 0; i < chest.getContainer().getContainerSize(); i++) {
                ItemStack stack = chest.getContainer().getItem(i);
                if (ItemStack.isSameItemSameComponents(stack, carried) && stack.getCount() < stack.getMaxStackSize()) return true;
            }
        }
        return false;
    }

    @Override
    public boolean canContinueToUse() {
        // Only the chest and tool are checked here; DONE, set after a deposit or when nothing is
        // left, ends the goal.
        return this.phase != Phase.DONE && this.golem.getChest() != null && this.golem.hasRequiredTool();
    }

    @Override
    public void start() {
        this.travelTicks = 0;
        this.golem.setSleeping(false);
    }

    @Override
    public void stop() {
        // Resetting to DONE means each run begins from canUse's choice of RETURN or GO.
        this.phase = Phase.DONE;
        this.target = null;
        this.golem.setState(CopperGolemState.IDLE);
        this.golem.getNavigation().stop();
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void tick() {
        AndesiteGolemChestBlockEntity chest = this.golem.getChest();
        if (chest == null) {
            this.phase = Phase.DONE;
            return;
        }
        switch (this.phase) {
            case GO -> {
                // The target may be mined or melt while the golem walks; in that case it moves on
                // without working the block.
                if (this.target == null || !isWork(this.golem.level(), this.target)) {
                    nextTarget(chest);
                    return;
                }
                // walkTo can switch the phase to DONE or RETURN when it gives up and then returns
                // false, so the switch takes effect on the next tick.
                if (walkTo(this.target)) {
                    this.phase = Phase.WORK;
                    this.timer = WORK_TICKS;
                    this.golem.setState(CopperGolemState.GETTING_ITEM);
                }
            }
            case WORK -> {
                this.golem.getLookControl().setLookAt(Vec3.atCenterOf(this.target));
                // With WORK_TICKS at 30, the block is taken on the 30th tick after arrival.
                if (--this.timer > 0) return;
                this.golem.setState(CopperGolemState.IDLE);
                // Standing on or in the block: skip it for a while instead of
                // harvesting it from there.
                if (this.golem.blockPosition().below().equals(this.target) || this.golem.blockPosition().equals(this.target)) {
                    // The golem won't harvest the block it stands on or in; that position is
                    // skipped for 200 game ticks and the golem moves on.
                    this.blacklist.put(this.target, this.golem.level().getGameTime() + 200);
                } else {
                    // Rechecked because the block may have changed during the wait.
                    if (isWork(this.golem.level(), this.target)) {
                        if (take(this.target)) {
                            this.golem.wearJobTool();
                            GolemMilestones.owner(this.golem, "first_job");
                        }
                    }
                }
                // Runs whether or not anything was taken, so a skipped or vanished block still
                // advances the job.
                nextTarget(chest);
            }
            case RETURN -> {
                if (walkTo(chest.getBlockPos())) {
                    this.phase = Phase.DEPOSIT;
                    this.timer = DEPOSIT_TICKS;
                    this.golem.setState(CopperGolemState.DROPPING_ITEM);
                }
            }
            case DEPOSIT -> {
                this.golem.getLookControl().setLookAt(Vec3.atCenterOf(chest.getBlockPos()));
                if (--this.timer > 0) return;
                deposit(chest);
                this.golem.compactChest(chest);
                this.golem.setState(CopperGolemState.IDLE);
                // DONE makes canContinueToUse false; any leftovers from deposit stay carried and
                // send the golem home again on the next canUse.
                this.phase = Phase.DONE;
            }
        }
    }

    /** Another block if the load isn't full yet; otherwise go home with what
     * we have. */
    private void nextTarget(AndesiteGolemChestBlockEntity chest) {
        this.travelTicks = 0;
        // Carrying 15 keeps the search going; at 16 or more the target is null, so a load sends
        // the golem home and an empty hand ends the job.
        this.target = carriedCount() < LOAD ? findTarget(chest.getBlockPos()) : null;
        if (this.target != null) this.phase = Phase.GO;
        else this.phase = this.golem.getCarried().isEmpty() ? Phase.DONE : Phase.RETURN;
    }

    private boolean take(BlockPos pos) {
        Level level = this.golem.level();
        BlockState state = level.getBlockState(pos);
        ItemStack got = yieldOf(state);
        if (got.isEmpty()) return false;
        // Full block updates let neighbours and clients see the removal; the destroy particles use
        // the old state's id.
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        level.levelEvent(LevelEvent.PARTICLES_DESTROY_BLOCK, pos, Block.getId(state));
        this.golem.carry(got);
        return true;
    }

    private void deposit(AndesiteGolemChestBlockEntity chest) {
        // Each stack is removed through the iterator before inserting, and whatever the chest
        // refuses goes into rest and is added back after the loop.
        Iterator<ItemStack> it = this.golem.getCarried().iterator();
        List<ItemStack> rest = new ArrayList<>();
        while (it.hasNext()) {
            ItemStack left = chest.insert(it.next());
            it.remove();
            if (!left.isEmpty()) rest.add(left);
        }
        // Leftovers stay carried, and canUse sends the golem back once the chest has room.
        this.golem.getCarried().addAll(rest);
        this.golem.updateHeldItem();
        chest.setChanged();
    }

    /** Nearest loaded, non-blacklisted, safe work block around home. */
    private @Nullable BlockPos findTarget(BlockPos home) {
        Level level = this.golem.level();
        long now = level.getGameTime();
        BlockPos best = null;
        double bestDist = Double.MAX_VALUE;
        // Scans the columns that GolemRangeDisplay.contains accepts within the square of radius
        // WORK_RADIUS, at every height up to WORK_DEPTH above and below home.
        int r = IceWorkerGolem.WORK_RADIUS;
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int dx = -r; dx <= r; dx++) {
            for (int dz = -r; dz <= r; dz++) {
                if (!GolemRangeDisplay.contains(r, dx, dz)) continue;
                for (int dy = -IceWorkerGolem.WORK_DEPTH; dy <= IceWorkerGolem.WORK_DEPTH; dy++) {
                    pos.set(home.getX() + dx, home.getY() + dy, home.getZ() + dz);
                    // Unloaded positions are skipped before their block state is read.
                    if (!level.isLoaded(pos) || !isWork(level, pos)) continue;
                    Long until = this.blacklist.get(pos);
                    if (until != null && until >= now) continue;
                    if (GolemTorches.inDanger(level, pos)) continue;
                    // Nearness is measured from the golem, not from home, so chained targets
                    // follow it; on a tie the first one found stays because the comparison is
                    // strict.
                    double dist = this.golem.distanceToSqr(Vec3.atCenterOf(pos));
                    if (dist < bestDist) {
                        bestDist = dist;
                        // The cursor is reused on each step, so the winner is kept as an immutable
                        // copy.
                        best = pos.immutable();
                    }
                }
            }
        }
        return best;
    }

    private boolean walkTo(BlockPos pos) {
        // Navigation stops on arrival so the golem doesn't overrun the spot.
        if (this.golem.position().distanceTo(Vec3.atCenterOf(pos)) <= REACH) {
            this.golem.getNavigation().stop();
            return true;
        }
        // The test uses the count before it is incremented, so the golem gives up on the 302nd
        // call since the last reset.
        if (this.travelTicks++ > GIVE_UP_TICKS) {
            // Only the GO phase has a world target to skip.
            if (this.phase == Phase.GO && this.target != null) this.blacklist.put(this.target, this.golem.level().getGameTime() + BLACKLIST_TICKS);
            // During RETURN a loaded golem stays in RETURN with a fresh count, so it keeps trying
            // to get home.
            this.phase = this.golem.getCarried().isEmpty() ? Phase.DONE : Phase.RETURN;
            this.travelTicks = 0;
            return false;
        }
        // A path is built on the first call and on every 20th call after (counts 1, 21, 41 and so
        // on), or whenever navigation has finished.
        if (this.travelTicks % 20 == 1 || this.golem.getNavigation().isDone()) {
            Path path = this.golem.getNavigation().createPath(pos, 1);
            // When canTakeWorkPath refuses the path, the target is blacklisted for BLACKLIST_TICKS
            // and the trip ends or turns home.
            if (this.phase == Phase.GO && !this.golem.canTakeWorkPath(path)) {
                // The work path check only applies when heading out to work;
                // carrying a load home is never refused.
                if (this.target != null) this.blacklist.put(this.target, this.golem.level().getGameTime() + BLACKLIST_TICKS);
                this.phase = this.golem.getCarried().isEmpty() ? Phase.DONE : Phase.RETURN;
                this.golem.getNavigation().stop();
                return false;
            }
            this.golem.getNavigation().moveTo(path, 1.0);
        }
        return false;
    }
}
