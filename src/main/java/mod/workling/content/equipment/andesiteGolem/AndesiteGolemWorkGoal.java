/*
 * Drives a farmer or lumberjack golem through a loop of finding, reaching and working one spot at
 * a time. canUse searches at most every SEARCH_INTERVAL ticks for the work spot nearest the golem
 * within its work radius of the chest. tick then walks there, waits WORK_TICKS facing the spot,
 * rechecks it and does the job, then searches for the next spot at once. The goal therefore keeps
 * running until no spot is left, or until the tool, the chest or rest time ends it. jobAt is the
 * single test of what a spot needs, used both to pick spots and to confirm them. Spots the golem
 * cannot reach go into a timed skip map that the search leaves out.
 */
package mod.workling.content.equipment.andesiteGolem;

import java.util.ArrayDeque;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mod.workling.content.equipment.golemRevival.GolemMilestones;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.animal.golem.CopperGolemState;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.SaplingBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * The day's work of a worker with a work profile, one spot at a time: the
 * nearest spot with work is walked to and worked, then the next is sought.
 *
 * <p>The farmer works the field around its chest. Ripe crops are harvested
 * wherever they stand; the chest's crop types split the field into sectors
 * ({@link FarmerSectors}), each planted with its own crop, and the streets
 * between them and the ring around the chest are left to be paved. Without
 * types any seed in the chest is planted. Bare dirt is tilled first, which
 * takes a water bucket among the supplies to keep the field wet.
 *
 * <p>The lumberjack fells the trees and huge mushrooms around its chest and
 * plants a sapling, or a mushroom where one would last, in their place.
 */
public class AndesiteGolemWorkGoal extends Goal {

    /** The jobs this goal does. */
    public enum WorkProfile {
        FARMER,
        LUMBERJACK
    }

    /**
     * HARVEST, TILL and PLANT belong to the farmer, FELL to the lumberjack.
     */
    private enum Job { HARVEST, TILL, PLANT, FELL }

    /**
     * Ticks spent at a reached spot before the job is done, one second at the game's 20 ticks per
     * second.
     */
    private static final int WORK_TICKS = 20;
    /**
     * Minimum gap between searches in canUse, whether or not a search succeeds.
     */
    private static final int SEARCH_INTERVAL = 40;
    /**
     * Ticks of walking toward one spot before that spot is skipped.
     */
    private static final int GIVE_UP_TICKS = 300;
    /**
     * How long an unreachable spot is left out of searches.
     */
    private static final int SKIP_TICKS = 600;
    /**
     * Distance from the golem to the centre of the block above the spot at which the spot counts
     * as reached.
     */
    private static final double REACH = 2.5;
    /** How far below and above the ground the chest stands on the field and the trees are sought. */
    private static final int BELOW = 2;
    /**
     * Together with BELOW, the search covers heights from three below the chest up to its own
     * level: dy runs from -1 - 2 = -3 to -1 + 1 = 0.
     */
    private static final int ABOVE = 1;
    /** Most blocks one tree or huge mushroom is felled in. */
    private static final int MAX_TREE = 256;
    /** Below this raw brightness a mushroom lasts off mycelium and podzol. */
    private static final int MUSHROOM_LIGHT = 13;

    private final WorkerGolem golem;
    private final WorkProfile profile;
    /** Spot mapped to the game time until which it is skipped. */
    private final Map<BlockPos, Long> skipped = new HashMap<>();
    /** The spot worked: the soil for the farmer, the foot of the trunk for the lumberjack. */
    @Nullable private BlockPos target;
    private boolean working;
    private int timer;
    private int travelTicks;
    /**
     * MIN_VALUE lets the very first canUse search at once.
     */
    private long nextSearch = Long.MIN_VALUE;

    public AndesiteGolemWorkGoal(WorkerGolem golem, WorkProfile profile) {
        this.golem = golem;
        this.profile = profile;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        AndesiteGolemChestBlockEntity chest = golem.getChest();
        // A missing chest, a missing tool or rest time stops the search before the interval is
        // spent.
        if (chest == null || !golem.hasRequiredTool() || golem.shouldRestAtNight()) return false;
        long now = golem.level().getGameTime();
        if (now < nextSearch) return false;
        // A failed search also waits for the next one.
        nextSearch = now + SEARCH_INTERVAL;
        // Spots whose skip time has passed become searchable again.
        skipped.values().removeIf(until -> until <= now);
        target = findTarget(chest);
        return target != null;
    }

    @Override
    public boolean canContinueToUse() {
        // The spot's job is not rechecked here, because tick does that and moves on by itself.
        return target != null && golem.getChest() != null && golem.hasRequiredTool() && !golem.shouldRestAtNight();
    }

    @Override
    public void start() {
        working = false;
        travelTicks = 0;
        // Working wakes the golem; canUse never starts it while it should rest.
        golem.setSleeping(false);
    }

    @Override
    public void stop() {
        target = null;
        working = false;
        golem.setState(CopperGolemState.IDLE);
        golem.getNavigation().stop();
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void tick() {
        AndesiteGolemChestBlockEntity chest = golem.getChest();
        if (chest == null || target == null) return;
        // The spot may have changed since it was chosen: look for the next one.
        if (jobAt(chest, target) == null) {
            next(chest);
            return;
        }
        if (!working) {
            // working is set once the golem is in reach. The walk itself may skip the spot and
            // clear target, which ends the goal at the next canContinueToUse.
            if (walkTo(target)) {
                working = true;
                timer = WORK_TICKS;
                golem.setState(CopperGolemState.GETTING_ITEM);
            }
            return;
        }
        golem.getLookControl().setLookAt(Vec3.atCenterOf(target));
        // Counts down WORK_TICKS, 20 ticks, with the golem looking at the spot throughout.
        if (--timer > 0) return;
        golem.setState(CopperGolemState.IDLE);
        // Checked again, since the spot may have changed while the golem worked on it.
        Job job = jobAt(chest, target);
        // The owner's first_job milestone is granted only when the work actually happened.
        if (job != null && work(chest, target, job)) GolemMilestones.owner(golem, "first_job");
        // Searching here bypasses the search interval, so consecutive spots are worked without
        // waiting; a null result ends the goal.
        next(chest);
    }

    private void next(AndesiteGolemChestBlockEntity chest) {
        working = false;
        travelTicks = 0;
        target = findTarget(chest);
    }

    /** The spot with work nearest to the golem, skipped spots aside. */
    @Nullable
    private BlockPos findTarget(AndesiteGolemChestBlockEntity chest) {
        Level level = golem.level();
        BlockPos home = chest.getBlockPos();
        int r = golem.workRadius();
        BlockPos best = null;
        double bestDistance = Double.MAX_VALUE;
        for (int dx = -r; dx <= r; dx++) {
            for (int dz = -r; dz <= r; dz++) {
                // Keeps a disc rather than a square: with a radius of 8, offset (6, 6) gives 72 >
                // 64 and is left out.
                if (dx * dx + dz * dz > r * r) continue;
                for (int dy = -1 - BELOW; dy <= -1 + ABOVE; dy++) {
                    BlockPos pos = home.offset(dx, dy, dz);
                    // Skipped and unloaded positions are passed over before any block is read.
                    if (skipped.containsKey(pos) || !level.isLoaded(pos)) continue;
                    // Distance is measured from the golem, not from the chest, so the golem works
                    // outward from where it stands.
                    double distance = golem.distanceToSqr(Vec3.atCenterOf(pos));
                    // The cheap distance test comes first; the job is only worked out for a closer spot.
                    if (distance < bestDistance && jobAt(chest, pos) != null) {
                        best = pos;
                        bestDistance = distance;
                    }
                }
            }
        }
        return best;
    }

    @Nullable
    private Job jobAt(AndesiteGolemChestBlockEntity chest, BlockPos pos) {
        // Every profile other than FARMER uses the felling rules.
        return profile == WorkProfile.FARMER ? farmJob(chest, pos) : fellJob(pos);
    }

    private boolean work(AndesiteGolemChestBlockEntity chest, BlockPos pos, Job job) {
        Level level = golem.level();
        return switch (job) {
            // The crop stands on the soil that the target names, hence the block above.
            case HARVEST -> harvest(chest, pos.above());
            case TILL -> {
                // Tilling needs a water bucket among the supplies (see farmJob) but does not use
                // it up.
                level.setBlockAndUpdate(pos, Blocks.FARMLAND.defaultBlockState());
                golem.wearJobTool();
                yield true;
            }
            case PLANT -> plant(chest, pos);
            case FELL -> fell(chest, pos);
        };
    }

    // ---------------------------------------------------------------- farmer

    /** The farmer's work on the soil at the position, if any. */
    @Nullable
    private Job farmJob(AndesiteGolemChestBlockEntity chest, BlockPos soil) {
        Level level = golem.level();
        BlockState ground = level.getBlockState(soil);
        BlockState crop = level.getBlockState(soil.above());
        // Ripe crops are harvested wherever they stand, on the streets and the ring as well.
        if (crop.getBlock() instanceof CropBlock block && block.isMaxAge(crop)) return Job.HARVEST;
        // Apart from harvesting, only air above farmland or plain dirt qualifies; grass and other
        // ground are never tilled.
        if (!crop.isAir() || !ground.is(Blocks.FARMLAND) && !ground.is(Blocks.DIRT)) return null;
        // With no seed for the sector there is no tilling either, so streets and the ring around
        // the chest stay dirt.
        if (seedFor(chest, soil) == null) return null;
        if (ground.is(Blocks.FARMLAND)) return Job.PLANT;
        // Dirt becomes farmland first, and a later search then finds it as a planting spot.
        return chest.personalCount(Items.WATER_BUCKET) > 0 ? Job.TILL : null;
    }

    /** The seed the chest holds for the soil's sector; null on a street or without one. */
    @Nullable
    private Item seedFor(AndesiteGolemChestBlockEntity chest, BlockPos soil) {
        BlockPos home = chest.getBlockPos();
        List<Item> types = FarmerSectors.types(chest.getSectors());
        Direction facing = chest.getBlockState().getValue(AndesiteGolemChestBlock.FACING);
        // Offsets from the chest in x and z are read against the chest's facing, so turning the
        // chest turns the sector layout.
        int sector = FarmerSectors.sectorAt(types.size(), facing, soil.getX() - home.getX(), soil.getZ() - home.getZ());
        if (sector == FarmerSectors.STREET) return null;
        // A sector's crop is returned only while the chest holds it in the supplies or in storage;
        // otherwise the sector waits.
        if (sector != FarmerSectors.NONE) return holds(chest, types.get(sector)) ? types.get(sector) : null;
        // Without types any seed the chest holds will do, the supplies' first.
        for (var container : List.of(chest.getPersonal(), chest.getContainer()))
            for (int i = 0; i < container.getContainerSize(); i++)
                if (FarmerSectors.accepts(container.getItem(i))) return container.getItem(i).getItem();
        return null;
    }

    private static boolean holds(AndesiteGolemChestBlockEntity chest, Item item) {
        return chest.personalCount(item) > 0 || chest.getContainer().countItem(item) > 0;
    }

    private boolean harvest(AndesiteGolemChestBlockEntity chest, BlockPos crop) {
        if (!(golem.level() instanceof ServerLevel level)) return false;
        BlockState state = level.getBlockState(crop);
        // Drops are worked out from the state before it is destroyed, and destroyBlock is told not
        // to drop, so every item passes through store.
        List<ItemStack> drops = Block.getDrops(state, level, crop, null);
        level.destroyBlock(crop, false);
        store(level, chest, drops);
        return true;
    }

    private boolean plant(AndesiteGolemChestBlockEntity chest, BlockPos soil) {
        Item seed = seedFor(chest, soil);
        // The seed must place a block. One item is taken from the supplies first, then from
        // storage, before anything is placed, and a failed take leaves the soil untouched.
        if (!(seed instanceof BlockItem crop) || chest.takeMaintenance(stack -> stack.is(seed)).isEmpty()) return false;
        golem.level().setBlockAndUpdate(soil.above(), crop.getBlock().defaultBlockState());
        return true;
    }

    // ---------------------------------------------------------------- lumberjack

    /**
     * Whether a mushroom planted at the position lasts: on mycelium and podzol always, on other
     * solid ground only where it is dark, as in a closed room.
     */
    public static boolean mushroomLasts(Level level, BlockPos pos) {
        BlockState ground = level.getBlockState(pos.below());
        // Raw brightness is the larger of sky light and block light at the position. Under open
        // daylight sky a mushroom off mycelium or podzol therefore fails, while an unlit closed
        // room passes.
        if (ground.is(BlockTags.MUSHROOM_GROW_BLOCK)) return true;
        return ground.isSolid() && level.getRawBrightness(pos, 0) < MUSHROOM_LIGHT;
    }

    private static boolean isTrunk(BlockState state) {
        return state.is(BlockTags.LOGS) || state.is(Blocks.MUSHROOM_STEM);
    }

    private static boolean isCap(BlockState state) {
        return state.is(Blocks.RED_MUSHROOM_BLOCK) || state.is(Blocks.BROWN_MUSHROOM_BLOCK);
    }

    private static boolean isGround(BlockState state) {
        // Only these ground blocks count, so a trunk on stone or sand is never a tree foot.
        return state.is(Blocks.DIRT) || state.is(Blocks.GRASS_BLOCK) || state.is(Blocks.COARSE_DIRT)
                || state.is(Blocks.PODZOL) || state.is(Blocks.MYCELIUM);
    }

    /** Fells the trunk standing on ground at the position, if it carries a crown. */
    @Nullable
    private Job fellJob(BlockPos pos) {
        Level level = golem.level();
        // Only the lowest trunk block qualifies, since it alone stands on ground; higher logs
        // stand on logs.
        if (!isTrunk(level.getBlockState(pos)) || !isGround(level.getBlockState(pos.below()))) return null;
        return tree(level, pos) != null ? Job.FELL : null;
    }

    /**
     * The blocks of the tree or huge mushroom whose trunk stands at the foot: its logs, or its stem
     * and cap. Null when the trunk carries no leaves or cap, for a pile of logs is no tree.
     */
    @Nullable
    private static Set<BlockPos> tree(Level level, BlockPos foot) {
        Set<BlockPos> tree = new HashSet<>();
        ArrayDeque<BlockPos> open = new ArrayDeque<>(List.of(foot));
        boolean crowned = false;
        // A breadth-first flood over all 26 neighbours, capped at MAX_TREE blocks, so a very large
        // connected wood structure is felled only in part.
        while (!open.isEmpty() && tree.size() < MAX_TREE) {
            BlockPos pos = open.poll();
            // A position can be queued twice before it is visited; add rejects the repeat.
            if (!tree.add(pos)) continue;
            for (BlockPos next : BlockPos.betweenClosed(pos.offset(-1, -1, -1), pos.offset(1, 1, 1))) {
                BlockState state = level.getBlockState(next);
                // Leaves are left to fall by themselves; a cap is felled with its stem.
                crowned |= state.is(BlockTags.LEAVES) || isCap(state);
                // Trunks and caps below the foot's height are never followed, so roots and the
                // lower logs of neighbouring trees stay. immutable is needed because betweenClosed
                // reuses a single mutable position.
                if ((isTrunk(state) || isCap(state)) && next.getY() >= foot.getY() && !tree.contains(next))
                    open.add(next.immutable());
            }
        }
        // A leafless pile of logs yields null however large it is.
        return crowned ? tree : null;
    }

    private boolean fell(AndesiteGolemChestBlockEntity chest, BlockPos foot) {
        if (!(golem.level() instanceof ServerLevel level)) return false;
        // Recomputed here, since the tree may have changed during the work time.
        Set<BlockPos> tree = tree(level, foot);
        if (tree == null) return false;
        // The foot's state is kept before felling, because it decides between sapling and mushroom
        // once the foot is air.
        BlockState trunk = level.getBlockState(foot);
        boolean red = false;
        for (BlockPos pos : tree) {
            BlockState state = level.getBlockState(pos);
            red |= state.is(Blocks.RED_MUSHROOM_BLOCK);
            // Each block's drops are stored before that block is destroyed without drops.
            store(level, chest, Block.getDrops(state, level, pos, null));
            level.destroyBlock(pos, false);
        }
        // The tool wears once per tree, not once per block.
        golem.wearJobTool();
        if (!trunk.is(Blocks.MUSHROOM_STEM)) {
            replant(chest, level, foot, trunk);
            return true;
        }
        // A mushroom of the cap's colour goes back, but only where it will last.
        Item mushroom = red ? Items.RED_MUSHROOM : Items.BROWN_MUSHROOM;
        // Short-circuiting means a mushroom is taken from the chest only when the spot passes
        // mushroomLasts. A cap with no red block gives a brown mushroom.
        if (mushroomLasts(level, foot) && mushroom instanceof BlockItem item
                && !chest.takeMaintenance(stack -> stack.is(mushroom)).isEmpty())
            level.setBlockAndUpdate(foot, item.getBlock().defaultBlockState());
        // Felling counts as done even when nothing is replanted.
        return true;
    }

    /** Plants a sapling where the tree stood: the one of its wood if the chest holds it, else any. */
    private static void replant(AndesiteGolemChestBlockEntity chest, ServerLevel level, BlockPos foot, BlockState trunk) {
        Identifier log = BuiltInRegistries.BLOCK.getKey(trunk.getBlock());
        // The sapling is named from the log, so oak_log gives oak_sapling; when no item has that
        // name, own is null.
        Item own = BuiltInRegistries.ITEM.getOptional(log.withPath(log.getPath().replace("_log", "_sapling"))).orElse(null);
        ItemStack sapling = own == null ? ItemStack.EMPTY : chest.takeMaintenance(stack -> stack.is(own));
        // As a fallback, any lumberjack job supply whose block is a SaplingBlock is taken, from
        // the supplies first, then from storage.
        if (sapling.isEmpty()) sapling = chest.takeMaintenance(stack -> stack.getItem() instanceof BlockItem item
                && AndesiteGolemChestBlockEntity.isJobSupply("lumberjack", stack) && item.getBlock() instanceof SaplingBlock);
        // With no sapling found, the foot is left bare.
        if (sapling.getItem() instanceof BlockItem item) level.setBlockAndUpdate(foot, item.getBlock().defaultBlockState());
    }

    // ---------------------------------------------------------------- shared

    /** Stores the drops in the chest; what does not fit is dropped above it. */
    private static void store(ServerLevel level, AndesiteGolemChestBlockEntity chest, List<ItemStack> drops) {
        for (ItemStack drop : drops) {
            // Drops go to storage only, never to the personal supplies.
            ItemStack rest = chest.insert(drop);
            if (rest.isEmpty()) continue;
            BlockPos at = chest.getBlockPos().above();
            // Overflow spawns at the centre of the block above the chest, 0.2 above that block's
            // floor.
            level.addFreshEntity(new ItemEntity(level, at.getX() + 0.5, at.getY() + 0.2, at.getZ() + 0.5, rest));
        }
    }

    /** Walks toward the spot; true once within reach. A spot it cannot get to is skipped for a while. */
    private boolean walkTo(BlockPos pos) {
        // The spot is soil or a trunk foot, so reach is measured to the block above it, where the
        // golem stands beside the work.
        if (golem.position().distanceTo(Vec3.atCenterOf(pos.above())) <= REACH) {
            golem.getNavigation().stop();
            return true;
        }
        // travelTicks counts walking ticks since the goal started or last moved on, and the spot
        // is skipped once the count passes 300.
        if (travelTicks++ > GIVE_UP_TICKS) {
            skip(pos);
            return false;
        }
        // A path is planned on the first tick and every 20 ticks after (1, 21, 41...) or when
        // navigation has finished, rather than every tick.
        if (travelTicks % 20 == 1 || golem.getNavigation().isDone()) {
            Path path = golem.getNavigation().createPath(pos.above(), 1);
            // canTakeWorkPath decides, and a rejected path skips the spot at once instead of
            // waiting for the give-up time.
            if (!golem.canTakeWorkPath(path)) {
                skip(pos);
                return false;
            }
            golem.getNavigation().moveTo(path, 1.0);
        }
        return false;
    }

    private void skip(BlockPos pos) {
        skipped.put(pos, golem.level().getGameTime() + SKIP_TICKS);
        golem.getNavigation().stop();
        // Clearing target makes canContinueToUse fail, so the goal stops and the next canUse
        // searches without this spot.
        target = null;
    }
}
