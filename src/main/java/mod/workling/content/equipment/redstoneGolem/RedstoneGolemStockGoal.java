/*
 * Runs the Stocker's delivery round as a goal with three phases, chosen each tick from its fields.
 * With an offer pending, it walks home and takes the share. With a target and a load, it walks
 * there and hands the load over. Otherwise it walks home and unloads. Planning runs in canUse, at
 * most once per 40 game ticks and only when the golem carries nothing. stop drops the offer and
 * target but not the load, so an interrupted round resumes by going home to unload.
 */
package mod.workling.content.equipment.redstoneGolem;

import java.util.EnumSet;
import java.util.List;

import mod.workling.content.equipment.andesiteGolem.AndesiteGolem;
import mod.workling.content.equipment.andesiteGolem.AndesiteGolemChestBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * The Stocker's round: it takes one golem's fair share of an item from the distribution stock,
 * carries it to that golem's chest, and brings home whatever is left or was gathered.
 */
final class RedstoneGolemStockGoal extends Goal {
    private final RedstoneGolem golem;
    /** The chosen share, still in the stock. */
    @Nullable
    private StockerDelivery.Offer offer;
    /**
     * How many items of the offer go to the target.
     */
    private int share;
    /** The golem chest the share goes to. */
    @Nullable
    private BlockPos target;
    /**
     * Game time before which canUse does not plan again.
     */
    private long nextPlan;
    /**
     * Ticks left before walk asks for a new path.
     */
    private int repath;

    RedstoneGolemStockGoal(RedstoneGolem golem) {
        this.golem = golem;
        // Claims movement and looking, so goals that need either cannot run alongside.
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        if (golem.getChest() == null)
            return false;
        // A load in hand keeps the round going without waiting for a plan.
        if (golem.hasLoad())
            return true;
        // The shares are planned at most every two seconds.
        if (!(golem.level() instanceof ServerLevel level) || level.getGameTime() < nextPlan)
            return false;
        // Set before planning, so a plan that finds nothing also waits 40 ticks.
        nextPlan = level.getGameTime() + 40;
        return plan(level);
    }

    /** Picks the first item with a share for some golem, and that golem's chest. */
    private boolean plan(ServerLevel level) {
        List<RedstoneGolemNetwork.Source> sources = RedstoneGolemNetwork.sources(level, golem.getChestPos());
        // Shares are indexed like sources, which come nearest first, so the first positive share
        // goes to the nearest chest that has one.
        for (StockerDelivery.Offer o : StockerDelivery.offers(level, golem.getChest(), sources))
            for (int i = 0; i < o.shares().length; i++)
                if (o.shares()[i] > 0) {
                    offer = o;
                    share = o.shares()[i];
                    target = sources.get(i).pos();
                    return true;
                }
        return false;
    }

    @Override
    public boolean canContinueToUse() {
        // A target alone does not keep the goal running. Once the hand-over empties the load and
        // no offer is pending, the goal stops.
        return golem.getChest() != null && (golem.hasLoad() || offer != null);
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        // Updating every tick lets the near checks and the repath countdown advance each tick.
        return true;
    }

    @Override
    public void start() {
        // Zero makes the first walk call ask for a path at once.
        repath = 0;
    }

    @Override
    public void stop() {
        golem.getNavigation().stop();
        offer = null;
        target = null;
    }

    @Override
    public void tick() {
        if (!(golem.level() instanceof ServerLevel level))
            return;
        RedstoneGolemChestBlockEntity chest = golem.getChest();
        BlockPos home = golem.getChestPos();
        if (chest == null)
            return;
        if (offer != null) {
            // Load up at the chest.
            if (!near(home)) {
                walk(AndesiteGolem.chestTop(home));
                return;
            }
            ItemStack load = StockerDelivery.take(chest, offer, share);
            // Cleared even when nothing came out. With no load at all, canContinueToUse then fails
            // and the round ends.
            offer = null;
            if (load.isEmpty())
                return;
            golem.getDelivery().add(load);
            // Shows the new load in the golem's hand.
            golem.updateHeldItem();
            return;
        }
        if (target != null && !golem.getDelivery().isEmpty()) {
            if (!near(target)) {
                walk(Vec3.atBottomCenterOf(target));
                return;
            }
            // Hand over what the golem takes; the rest comes home.
            if (level.getBlockEntity(target) instanceof AndesiteGolemChestBlockEntity served)
                golem.getDelivery().replaceAll(served::insertFromStocker);
            golem.getDelivery().removeIf(ItemStack::isEmpty);
            // Clearing the target sends the golem home on the next tick.
            target = null;
            golem.updateHeldItem();
            return;
        }
        // Reached with no pending offer and nothing to hand over.
        target = null;
        if (!near(home)) {
            walk(AndesiteGolem.chestTop(home));
            return;
        }
        unload(level, chest);
    }

    /** At home: what was not handed out goes back to the stock, what was gathered into the chest. */
    private void unload(ServerLevel level, RedstoneGolemChestBlockEntity chest) {
        for (ItemStack load : golem.getDelivery()) {
            // The distribution stock is tried first. What it cannot hold goes into the chest
            // through insert, and only what that refuses is dropped.
            ItemStack rest = chest.returnToDistribution(load);
            drop(level, chest.insert(rest));
        }
        golem.getDelivery().clear();
        // Gathered items skip the distribution stock and go straight into the chest.
        for (ItemStack load : golem.getCarried())
            drop(level, chest.insert(load));
        golem.getCarried().clear();
        golem.updateHeldItem();
    }

    private void drop(ServerLevel level, ItemStack overflow) {
        // Empty remainders spawn nothing. Others appear half a block above the golem's feet.
        if (!overflow.isEmpty())
            level.addFreshEntity(new ItemEntity(level, golem.getX(), golem.getY() + 0.5, golem.getZ(), overflow));
    }

    /** Within reach of the chest: 2.5 blocks across and up or down. */
    private boolean near(BlockPos chest) {
        // Measured across from the block centre and vertically from the block's bottom. A golem
        // 1.5 and 1.0 blocks off the centre gives 3.25 ≤ 6.25, so it counts as near.
        double dx = golem.getX() - (chest.getX() + 0.5);
        double dz = golem.getZ() - (chest.getZ() + 0.5);
        return dx * dx + dz * dz <= 2.5 * 2.5 && Math.abs(golem.getY() - chest.getY()) <= 2.5;
    }

    /** Repaths once a second, or sooner when the path is done. */
    private void walk(Vec3 to) {
        // Pre-decrement: after a repath sets 20, twenty more ticks pass before the next one. Since
        // the goal updates every tick, that is one second.
        if (--repath <= 0 || golem.getNavigation().isDone()) {
            repath = 20;
            golem.getNavigation().moveTo(to.x, to.y, to.z, 1.0);
        }
    }
}
