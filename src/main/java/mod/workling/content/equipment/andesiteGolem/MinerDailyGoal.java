package mod.workling.content.equipment.andesiteGolem;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mod.workling.AllItems;
import mod.workling.content.equipment.golemRevival.GolemVanishParticles;
import mod.workling.foundation.utility.WorldClocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Daily mining loop: leave the chest once a day, walk to a hole, enter the
 * ground, then rise and return to deposit what was carried.
 */
public final class MinerDailyGoal extends Goal {

    private final MinerGolem golem;
    private boolean homeward;
    private boolean finished;
    private int ticks;

    /** Golem time of day from which the miner heads home. */
    public static final int RETURN_TIME = 8000;

    public MinerDailyGoal(MinerGolem golem) {
        this.golem = golem;
        // Claims movement, looking and jumping so that other goals using these flags cannot steer
        // the golem during an outing.
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK, Flag.JUMP));
    }

    public static long day(Level level) {
        return WorldClocks.dayNumber(level);
    }

    public static boolean isDay(Level level) {
        return WorldClocks.isDay(level);
    }

    public static boolean pastReturnTime(Level level) {
        return WorldClocks.golemTimeOfDay(level) >= RETURN_TIME;
    }

    /**
     * The first reason that applies wins, checked in this order. Null means the outing may
     * continue.
     */
    static String returnReason(MinerGolem golem) {
        if (!golem.hasRequiredTool()) return "tool";
        if (golem.hurtByMonster()) return "monster";
        if (!golem.restCycle().isDay()) return "night";
        if (pastReturnTime(golem.level())) return "late";
        return null;
    }

    /** An underground or returning golem always keeps the goal so it can get
     * home; only departure is gated by daylight, the day's outing and the tool. */
    public boolean canUse() {
        return golem.getChest() != null && (golem.underground() || golem.returning()
                || golem.restCycle().isDay() && !pastReturnTime(golem.level())
                && golem.lastOutingDay() != day(golem.level())
                && golem.hasRequiredTool());
    }

    public boolean canContinueToUse() {
        return golem.getChest() != null && !finished;
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void start() {
        ticks = 0;
        finished = false;
        // Whether to head home is decided up front. Only a fresh departure clears the flags, before
        // the return reasons are asked, and picks a hole.
        if (!golem.returning() && !golem.underground()) golem.setHurtByMonster(false);
        homeward = golem.returning() || returnReason(golem) != null;
        if (!homeward && !golem.underground()) {
            golem.setReturning(false);
            BlockPos hole = chooseHole();
            if (hole == null) {
                // nowhere to dig: count the day's outing and go home
                homeward = true;
                golem.setReturning(true);
                // Marking the day here stops canUse from starting another departure on the same
                // day.
                golem.markOuting(day(golem.level()));
            } else golem.setMinePos(hole);
        }
    }

    @Override
    public void tick() {
        // This only runs on the server side. The tick counter does not advance on a client.
        if (!(golem.level() instanceof ServerLevel level)) return;
        ticks++;
        // Head home when told to, when a return reason applies, or when still
        // underground from an earlier day.
        if (golem.returning() || returnReason(golem) != null
                || golem.underground() && golem.lastOutingDay() != day(level)) homeward = true;
        if (homeward) {
            // Come out of the hole first; retried every second until it succeeds.
            if (golem.underground() && ticks % 20 == 0) leaveHole(level);
            // While still in the hole, nothing else happens until leaveHole succeeds.
            if (golem.underground()) return;
            returnHome();
            // The outing only completes once the golem is on its chest top. The deposit happens
            // before the day is marked and the flags are cleared.
            if (golem.nearChestTop()) {
                deposit();
                golem.markOuting(day(level));
                golem.setReturning(false);
                golem.setHurtByMonster(false);
                finished = true;
            }
            return;
        }
        // The outbound leg is only checked once every 20 ticks.
        if (ticks % 20 != 0) return;
        if (golem.underground()) return;   // in the hole: the day's mining is in progress
        // On the way to the hole: enter when close and at about the right height,
        // else keep walking.
        BlockPos hole = golem.minePos();
        if (hole == null || !canDig(level, hole)) {
            // the hole can no longer be dug: give up the day's mining and go home
            homeward = true;
            golem.setReturning(true);
            golem.markOuting(day(level));
            return;
        }
        double dx = golem.getX() - (hole.getX() + 0.5), dz = golem.getZ() - (hole.getZ() + 0.5);
        // This is close enough when within 1.5 blocks horizontally (2.25 squared) and within 1.5
        // of standing height on the hole, which is hole Y + 1.
        if (dx * dx + dz * dz > 2.25 || Math.abs(golem.getY() - hole.getY() - 1.0) > 1.5) {
            // A path is only issued once the previous one is done, so a running path is not
            // restarted every second.
            if (golem.getNavigation().isDone()) golem.getNavigation().moveTo(hole.getX() + 0.5, hole.getY() + 1, hole.getZ() + 0.5, 1.0);
            return;
        }
        enterHole(level, hole);
    }

    @Override
    public void stop() {
        golem.getNavigation().stop();
    }

    private BlockPos chooseHole() {
        BlockPos chest = golem.getChestPos();
        if (chest == null || !(golem.level() instanceof ServerLevel level)) return null;
        BlockPos previous = golem.minePos();
        // The previous hole is reused if it is still within range 4 of the chest and can still be
        // dug.
        if (previous != null && GolemRangeDisplay.contains(
                MinerGolem.WORK_RADIUS,
                previous.getX() - chest.getX(), previous.getZ() - chest.getZ())
                && canDig(level, previous)) return previous;
        // otherwise try the ground two blocks out from the chest on each side
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            // A candidate is the ground block under the spot two blocks out, and the first side
            // that passes wins.
            BlockPos candidate = chest.relative(direction, 2).below();
            // A cobblestone-topped spot passes canDig but not ordinaryGround, so a fresh choice
            // never lands on one. Only the previous hole can be cobblestone.
            if (ordinaryGround(level.getBlockState(candidate)) && canDig(level, candidate))
                return candidate;
        }
        return null;
    }

    public static boolean canDig(ServerLevel level, BlockPos top) {
        // The hole must be loaded, have two air blocks above it, and have no fluid in the hole or
        // the block above.
        if (!level.isLoaded(top) || !level.getBlockState(top.above()).isAir()
                || !level.getBlockState(top.above(2)).isAir()
                || !level.getFluidState(top).isEmpty()
                || !level.getFluidState(top.above()).isEmpty()) return false;
        BlockState cover = level.getBlockState(top);
        // Cobblestone is accepted so that a hole already marked by enterHole can be dug again.
        return cover.is(Blocks.COBBLESTONE) || ordinaryGround(cover);
    }

    /** Natural working ground the miner may dig into. */
    private static boolean ordinaryGround(BlockState state) {
        return state.is(Blocks.STONE) || state.is(Blocks.DEEPSLATE)
                || state.is(Blocks.DIRT) || state.is(Blocks.GRASS_BLOCK)
                || state.is(Blocks.COARSE_DIRT) || state.is(Blocks.ANDESITE)
                || state.is(Blocks.DIORITE) || state.is(Blocks.GRANITE)
                || state.is(Blocks.TUFF);
    }

    private void enterHole(ServerLevel level, BlockPos hole) {
        // Mark the hole with cobblestone.
        if (!level.getBlockState(hole).is(Blocks.COBBLESTONE)) {
            level.setBlockAndUpdate(hole, Blocks.COBBLESTONE.defaultBlockState());
        }
        golem.getNavigation().stop();
        golem.snapTo(hole.getX() + 0.5, hole.getY() + 1, hole.getZ() + 0.5, golem.getYRot(), 0f);
        GolemVanishParticles.atOrigin(level, golem);
        golem.setUnderground(true);
        // The outing is marked on entry, so a golem still underground on a later day is sent home
        // by tick.
        golem.markOuting(day(level));
        // danger roll: an attack sends the golem straight back out and home
        if (golem.getRandom().nextDouble() < golem.attackChance()) {
            golem.setReturning(true);
            golem.setAttackPause(true);
            homeward = true;
            // If leaveHole cannot place the golem, underground stays true, and tick retries every
            // 20 ticks.
            leaveHole(level);
            returnHome();
            return;
        }
        AndesiteGolemChestBlockEntity chest = golem.getChest();
        if (chest != null && chest.getMinerOreProfile() != null && golem.getRandom().nextDouble() < golem.dailyChance()) {
            // A LinkedHashMap keeps the profile's iteration order for the weighted pick.
            Map<String, Integer> yields = new LinkedHashMap<>();
            for (var entry : chest.getMinerOreProfile().counts().entrySet())
                if (product(entry.getKey()) != null && entry.getValue() > 0)
                    yields.put(entry.getKey(), entry.getValue());
            String ore = MinerYieldRules.pick(yields, golem.getRandom().nextDouble());
            if (ore != null) {
                Item product = product(ore);
                // The carried amount is split into full stacks. For example, 150 with a stack size
                // of 64 gives 64, 64 and 22.
                for (int amount = yields.get(ore); amount > 0;) {
                    int part = Math.min(amount, product.getDefaultMaxStackSize());
                    golem.carry(new ItemStack(product, part));
                    amount -= part;
                }
            }
        }
        golem.updateHeldItem();
        golem.wearJobTool();
    }

    public static Item product(String ore) {
        return switch (ore) {
            case "iron" -> AllItems.CRUSHED_IRON.get();
            case "copper" -> AllItems.CRUSHED_COPPER.get();
            case "gold" -> AllItems.CRUSHED_GOLD.get();
            case "zinc" -> AllItems.CRUSHED_ZINC.get();
            case "diamond" -> AllItems.DIAMOND_GRIT.get();
            case "lapis" -> AllItems.LAPIS_POWDER.get();
            default -> null;
        };
    }

    private void leaveHole(ServerLevel level) {
        BlockPos hole = golem.minePos();
        BlockPos exit = hole == null ? null : hole.above();
        boolean exited = false;
        // The exit needs two collision-free blocks above the hole. Failing that the golem goes
        // onto a free chest top, and if neither is free it stays underground.
        if (exit != null && level.getBlockState(exit).getCollisionShape(level, exit).isEmpty()
                && level.getBlockState(exit.above()).getCollisionShape(level, exit.above()).isEmpty()) {
            golem.snapTo(exit.getX() + 0.5, exit.getY(), exit.getZ() + 0.5, golem.getYRot(), 0f);
            exited = true;
        } else if (golem.getChestPos() != null && AndesiteGolem.chestTopFree(level, golem.getChestPos())) {
            Vec3 home = AndesiteGolem.chestTop(golem.getChestPos());
            golem.snapTo(home.x, home.y, home.z, golem.getYRot(), 0f);
            exited = true;
        }
        if (exited) {
            golem.setUnderground(false);
            golem.updateHeldItem();
            GolemVanishParticles.atOrigin(level, golem);
        }
    }

    private void returnHome() {
        BlockPos chest = golem.getChestPos();
        if (chest == null || golem.nearChestTop()) return;
        Vec3 top = AndesiteGolem.chestTop(chest);
        double dx = top.x - golem.getX(), dz = top.z - golem.getZ();
        // Within 1.1 blocks vertically and 2.5 horizontally, the golem steers straight at the
        // chest top instead of pathfinding.
        if (Math.abs(golem.getY() - top.y) < 1.1 && dx * dx + dz * dz < 2.5 * 2.5) {
            golem.getNavigation().stop();
            golem.getMoveControl().setWantedPosition(top.x, top.y, top.z, 0.8);
            // hop up onto the chest once close enough
            if (golem.onGround() && golem.getY() < top.y - 0.25 && dx * dx + dz * dz < 1.5 * 1.5)
                golem.getJumpControl().jump();
        } else if (golem.getNavigation().isDone()) {
            golem.getNavigation().moveTo(chest.getX() + 0.5, chest.getY() + 1, chest.getZ() + 0.5, 1.0);
        }
    }

    private void deposit() {
        AndesiteGolemChestBlockEntity chest = golem.getChest();
        if (chest == null) return;
        List<ItemStack> leftover = new ArrayList<>();
        for (ItemStack stack : golem.getCarried()) {
            ItemStack rest = chest.insert(stack);
            if (!rest.isEmpty()) leftover.add(rest);
        }
        // Carried items are replaced by whatever the chest refused, so nothing is lost when the
        // chest is full.
        golem.getCarried().clear();
        golem.getCarried().addAll(leftover);
        golem.updateHeldItem();
    }
}
