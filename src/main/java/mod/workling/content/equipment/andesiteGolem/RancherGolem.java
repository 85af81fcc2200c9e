/*
 * Makes a WorkerGolem the rancher. It adds RancherHiveGoal and FeedGoal. FeedGoal picks the
 * nearest animal in the pasture that has not been fed today and has food available, gets food from
 * what it carries, from the chest or by breaking a placed hay bale, walks to the animal, feeds it
 * and records the day. The corral and the placed-hay check are cached by game time, and the fed
 * map is saved with the entity.
 */
package mod.workling.content.equipment.andesiteGolem;

import com.mojang.serialization.Codec;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import mod.workling.AllBlocks;
import mod.workling.foundation.utility.WorldClocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.UUIDUtil;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.golem.AbstractGolem;
import net.minecraft.world.entity.animal.golem.CopperGolemState;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * The rancher: it feeds the animals of the corral near its chest once a
 * day, with food from its chest or wheat from a hay bale, and harvests the
 * full beehives around it ({@link RancherHiveGoal}).
 */
public class RancherGolem extends WorkerGolem {
    /** How long a look for the corral or for placed hay holds. */
    private static final int SCAN_TICKS = 100;

    /** Animal to the day it was last fed. */
    private final Map<UUID, Long> fed = new HashMap<>();
    /**
     * Cached corral, which may be null when none was found.
     */
    @Nullable
    private RancherCorral.Candidate corral;
    /**
     * Long.MIN_VALUE means no look has been made yet.
     */
    private long corralScannedAt = Long.MIN_VALUE;
    @Nullable
    private Boolean hayNearby;
    private long hayScannedAt;

    public RancherGolem(EntityType<? extends AbstractGolem> type, Level level) {
        super(type, level);
    }

    @Override
    protected void registerJobGoals() {
        super.registerJobGoals();
        // Both goals share priority 2, so neither can take over while the other runs.
        goalSelector.addGoal(2, new RancherHiveGoal(this));
        goalSelector.addGoal(2, new FeedGoal());
    }

    @Override
    protected BlockState spawnEggChestState() {
        return AllBlocks.RANCHER_GOLEM_CHEST.getDefaultState();
    }

    /** The corral nearest the chest, looked for again every few seconds. */
    @Nullable
    public RancherCorral.Candidate currentCorral() {
        BlockPos chest = getChestPos();
        if (chest == null) return null;
        long now = level().getGameTime();
        // Looks again when there was no look yet, when 100 ticks have passed, or when game time
        // has gone backwards. A look at tick 1000 holds through 1099. A null result is cached as
        // well.
        if (corralScannedAt == Long.MIN_VALUE || now - corralScannedAt >= SCAN_TICKS || now < corralScannedAt) {
            corralScannedAt = now;
            corral = RancherCorral.find(level(), chest, workRadius());
        }
        return corral;
    }

    /** Whether a hay bale is placed around the chest, looked for again every few seconds. */
    public boolean placedHayNearby() {
        BlockPos chest = getChestPos();
        if (chest == null) return false;
        long now = level().getGameTime();
        // The same rule as for the corral, with a null cache also forcing a new look.
        if (hayNearby == null || now - hayScannedAt >= SCAN_TICKS || now < hayScannedAt) {
            hayScannedAt = now;
            hayNearby = RancherHay.highestPlacedBale(level(), chest, workRadius()) != null;
        }
        return hayNearby;
    }

    /** Forgets the last look for placed hay, so the next one looks again. */
    public void forgetHayScan() {
        hayNearby = null;
    }

    public boolean fedToday(UUID animal) {
        Long day = fed.get(animal);
        // Only today's day number counts, so feeding resets each day without any clearing.
        return day != null && day == WorldClocks.dayNumber(level());
    }

    /** The animals the rancher feeds: those in its corral, or around its chest when it has none. */
    private AABB pasture(BlockPos chest) {
        RancherCorral.Candidate pen = currentCorral();
        // Without a corral, the pasture is the chest block grown by the work radius sideways and 2
        // blocks up and down.
        return pen != null ? pen.interior() : new AABB(chest).inflate(workRadius(), 2, workRadius());
    }

    /**
     * Feeds the hungry animals one by one. The food is carried: what the chest holds that the
     * animal eats, else wheat from a bale in the chest, else wheat from a placed bale, which the
     * rancher walks to and breaks first.
     */
    private class FeedGoal extends Goal {
        /**
         * Squared feeding reach, 6.25, so 2.5 blocks.
         */
        private static final double REACH_SQR = 2.5 * 2.5;
        /**
         * After 400 ticks on one animal, 20 seconds, canContinueToUse fails and the goal gives up.
         */
        private static final int GIVE_UP_TICKS = 400;

        @Nullable private Animal animal;
        @Nullable private BlockPos bale;
        /**
         * Game time before which canUse does not search again.
         */
        private long nextSearch;
        /**
         * Ticks since start; used for the give-up limit and for re-pathing.
         */
        private int ticks;

        FeedGoal() {
            setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        private boolean available() {
            // Shared by canUse and canContinueToUse, so sleep, night rest, combat or a shutdown
            // request ends feeding.
            return getChest() != null && !isAsleep() && !shouldRestAtNight() && getTarget() == null
                    && !GolemCrimsiteShutdownGoal.requested(RancherGolem.this);
        }

        @Override
        public boolean canUse() {
            long now = level().getGameTime();
            if (now < nextSearch || !available()) return false;
            // Searches at most once every 40 ticks, and the delay is set even when nothing is
            // found.
            nextSearch = now + 40;
            // available has checked that the chest is not null.
            AndesiteGolemChestBlockEntity chest = getChest();
            animal = level().getEntitiesOfClass(Animal.class, pasture(chest.getBlockPos()),
                            a -> a.isAlive() && !fedToday(a.getUUID()) && hasFoodFor(chest, a)).stream()
                    .min(Comparator.comparingDouble(RancherGolem.this::distanceToSqr))
                    .orElse(null);
            return animal != null;
        }

        /** Whether food for the animal is carried, in the chest or in a bale. */
        private boolean hasFoodFor(AndesiteGolemChestBlockEntity chest, Animal animal) {
            // Checked in the order tick uses: carried items, then the chest's two inventories,
            // then wheat from a bale in the chest or one placed nearby.
            if (getCarried().stream().anyMatch(animal::isFood)) return true;
            if (chest.getPersonal().hasAnyMatching(animal::isFood) || chest.getContainer().hasAnyMatching(animal::isFood)) return true;
            return RancherHay.eatsWheat(animal) && (RancherHay.chestHasBale(chest) || placedHayNearby());
        }

        @Override
        public boolean canContinueToUse() {
            return animal != null && animal.isAlive() && !fedToday(animal.getUUID()) && ticks < GIVE_UP_TICKS && available();
        }

        @Override
        public void start() {
            ticks = 0;
            bale = null;
            // Feeding wakes the golem.
            setSleeping(false);
        }

        @Override
        public void stop() {
            // Drops the animal and any planned bale, halts the path and sets the golem's state
            // back to idle.
            animal = null;
            bale = null;
            getNavigation().stop();
            setState(CopperGolemState.IDLE);
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            return true;
        }

        @Override
        public void tick() {
            AndesiteGolemChestBlockEntity chest = getChest();
            if (animal == null || chest == null || !(level() instanceof ServerLevel level)) return;
            // Counts every tick of this run toward the give-up limit and the re-path timing in
            // walk.
            ticks++;
            // Food carried over from an earlier tick is used before anything new is fetched.
            ItemStack food = carriedFood(animal);
            if (food == null && bale == null) {
                food = fetchFood(level, chest, animal);
                if (food != null) {
                    carry(food);
                    updateHeldItem();
                } else if ((bale = RancherHay.highestPlacedBale(level, chest.getBlockPos(), workRadius())) == null) {
                    animal = null;
                    return;
                }
            }
            if (food == null && bale != null) {
                // To the placed bale first, to break it for its wheat.
                Vec3 at = Vec3.atCenterOf(bale);
                // Walks until within RancherHay.REACH of the bale's centre.
                if (position().distanceTo(at) > RancherHay.REACH) {
                    walk(at);
                    return;
                }
                getNavigation().stop();
                ItemStack wheat = RancherHay.breakPlacedBale(level, chest, bale);
                bale = null;
                // The bale is gone, so the cached hay check is forgotten and the next call looks
                // again.
                hayNearby = null;
                // If the bale gave no wheat, nothing is carried, and the next tick fetches from
                // scratch.
                if (!wheat.isEmpty()) {
                    carry(wheat);
                    updateHeldItem();
                }
                return;
            }
            if (food == null) return;
            // With food in hand, walks until within 2.5 blocks of the animal.
            if (distanceToSqr(animal) > REACH_SQR) {
                walk(animal.position());
                return;
            }
            getNavigation().stop();
            getLookControl().setLookAt(animal.position());
            // One item is used up from the carried stack, and emptied stacks are then removed from
            // the carried items.
            food.shrink(1);
            getCarried().removeIf(ItemStack::isEmpty);
            updateHeldItem();
            // Love mode is only set when the animal can enter it; no player is given as its cause.
            if (animal.canFallInLove()) animal.setInLove(null);
            long today = WorldClocks.dayNumber(level);
            // Entries from other days are removed, so the map only ever holds today's feedings.
            fed.values().removeIf(day -> day != today);
            fed.put(animal.getUUID(), today);
            // Clearing the animal ends the goal on the next continue check; the next search picks
            // another animal.
            animal = null;
        }

        @Nullable
        private ItemStack carriedFood(Animal animal) {
            for (ItemStack stack : getCarried())
                if (!stack.isEmpty() && animal.isFood(stack)) return stack;
            return null;
        }

        /** One food from the chest, loose food first, then wheat from a bale kept in the chest. */
        @Nullable
        private ItemStack fetchFood(ServerLevel level, AndesiteGolemChestBlockEntity chest, Animal animal) {
            // Loose food from the chest first; wheat from a stored bale only for animals that eat
            // wheat.
            ItemStack food = chest.takeMaintenance(animal::isFood);
            if (food.isEmpty() && RancherHay.eatsWheat(animal)) food = RancherHay.wheatFromChestBale(level, chest);
            return food.isEmpty() ? null : food;
        }

        private void walk(Vec3 to) {
            // Re-paths on ticks 1, 21, 41 and so on, or whenever the last path is done, rather
            // than every tick.
            if (ticks % 20 == 1 || getNavigation().isDone()) getNavigation().moveTo(to.x, to.y, to.z, 1.0);
        }
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        // The fed map is saved keyed by the UUID in string form.
        output.store("Fed", Codec.unboundedMap(UUIDUtil.STRING_CODEC, Codec.LONG), fed);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // Cleared first, so a load replaces the map instead of merging into it.
        fed.clear();
        input.read("Fed", Codec.unboundedMap(UUIDUtil.STRING_CODEC, Codec.LONG)).ifPresent(fed::putAll);
    }
}
