/*
 * Runs each job golem in a live server level, driven tick by tick through its own goals, and
 * checks the results in the world and in its chest. golem() places the job's chest at HOME, spawns
 * the golem one block east and links them both ways. tickUntil then advances the server until a
 * condition holds, failing after a tick limit. Once-a-day limits are checked with setClock, which
 * jumps the clock 24000 ticks ahead to the next day. The miner's yield and danger are random, so
 * its test retries over several days.
 */
package mod.workling.content.equipment.andesiteGolem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import mod.workling.AllBlocks;
import mod.workling.AllEntityTypes;
import mod.workling.AllItems;
import mod.workling.StandInMod;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.animal.cow.Cow;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

/** The jobs of the working golems, each run from its goals on the stand-in. */
class JobGolemsTest {
    /**
     * The starting clock value for the server and the base for each setClock jump.
     */
    private static final long DAY = 1000;
    private static final BlockPos HOME = new BlockPos(0, 64, 0);

    /**
     * The chest block has to exist before setChest can resolve its block entity. The golem learns
     * the chest position, and the chest records the golem's UUID.
     */
    private static <T extends AndesiteGolem> T golem(ServerLevel level, EntityType<T> type, BlockState chestState) {
        level.setBlockAndUpdate(HOME, chestState);
        T golem = type.spawn(level, HOME.east(), EntitySpawnReason.TRIGGERED);
        golem.setChest(HOME);
        golem.getChest().linkGolem(golem.getUUID());
        return golem;
    }

    /**
     * A stone square of side 2*radius+1, one block below HOME, gives the golems ground to walk on.
     */
    private static void floor(ServerLevel level, int radius) {
        for (BlockPos pos : BlockPos.betweenClosed(HOME.offset(-radius, -1, -radius), HOME.offset(radius, -1, radius)))
            level.setBlockAndUpdate(pos, Blocks.STONE.defaultBlockState());
    }

    /**
     * Checks done before every tick and runs at most max ticks. The closing assert fails the test
     * if the condition never held.
     */
    private static void tickUntil(MinecraftServer server, int max, BooleanSupplier done) {
        for (int i = 0; i < max && !done.getAsBoolean(); i++)
            StandInMod.tick(server, 1);
        assertTrue(done.getAsBoolean(), "not done in " + max + " ticks");
    }

    @Test
    void lumberjackFellsTreesPlantsSaplingsAndStopsWhenItsAxeBreaks() {
        MinecraftServer server = StandInMod.server(DAY);
        ServerLevel level = server.overworld();
        floor(level, 8);
        LumberjackGolem golem = golem(level, AllEntityTypes.LUMBERJACK_GOLEM.get(), AllBlocks.LUMBERJACK_GOLEM_CHEST.getDefaultState());
        AndesiteGolemChestBlockEntity chest = golem.getChest();
        ItemStack axe = AllItems.ANDESITE_AXE.asStack();
        // Damage of max-1 leaves one use, so the first log the golem cuts breaks the axe.
        axe.setDamageValue(axe.getMaxDamage() - 1);
        chest.getTool().setItem(0, axe);
        // Two saplings go in; replanting one should leave exactly one.
        chest.insertPersonal(new ItemStack(Items.BIRCH_SAPLING, 2));
        BlockPos tree = HOME.offset(4, 0, 0), pile = HOME.offset(-4, 0, 0);
        // Both stands are three birch logs on dirt. Only tree gets a leaf block on top, which is
        // what separates it from pile.
        for (BlockPos foot : new BlockPos[] {tree, pile}) {
            level.setBlockAndUpdate(foot.below(), Blocks.DIRT.defaultBlockState());
            for (int y = 0; y < 3; y++)
                level.setBlockAndUpdate(foot.above(y), Blocks.BIRCH_LOG.defaultBlockState());
        }
        level.setBlockAndUpdate(tree.above(3), Blocks.OAK_LEAVES.defaultBlockState());

        // Done once a sapling stands where the trunk was.
        tickUntil(server, 400, () -> level.getBlockState(tree).is(Blocks.BIRCH_SAPLING));
        // The logs are gone, but the leaf block above them is left in place.
        assertTrue(level.getBlockState(tree.above()).isAir() && level.getBlockState(tree.above(3)).is(Blocks.OAK_LEAVES));
        assertEquals(1, chest.personalCount(Items.BIRCH_SAPLING));
        // The axe's last use broke it: the lumberjack has no tool and goes to rest.
        assertTrue(chest.getTool().getItem(0).isEmpty());
        assertFalse(golem.hasRequiredTool());
        // A pile of logs without leaves is no tree.
        StandInMod.tick(server, 100);
        assertTrue(level.getBlockState(pile).is(Blocks.BIRCH_LOG));
    }

    @Test
    void farmerBoneMealsAPlantOnceADay() {
        MinecraftServer server = StandInMod.server(DAY);
        ServerLevel level = server.overworld();
        FarmerGolem golem = golem(level, AllEntityTypes.FARMER_GOLEM.get(), AllBlocks.FARMER_GOLEM_CHEST.getDefaultState());
        AndesiteGolemChestBlockEntity chest = golem.getChest();
        // The hoe is a personal item here, not a tool slot item. Three bone meal should drop to
        // two after one use.
        chest.insertPersonal(AllItems.ANDESITE_HOE.asStack());
        chest.insertPersonal(new ItemStack(Items.BONE_MEAL, 3));
        BlockPos crop = HOME.offset(3, 0, 3);
        level.setBlockAndUpdate(crop.below(), Blocks.FARMLAND.defaultBlockState());
        level.setBlockAndUpdate(crop, Blocks.WHEAT.defaultBlockState());
        CropBlock wheat = (CropBlock) Blocks.WHEAT;

        // One bone meal raises the wheat's age from 0 to 1.
        tickUntil(server, 300, () -> wheat.getAge(level.getBlockState(crop)) == 1);
        assertEquals(2, chest.personalCount(Items.BONE_MEAL));
        // 300 more ticks on the same day must leave the age at 1.
        StandInMod.tick(server, 300);
        assertEquals(1, wheat.getAge(level.getBlockState(crop)), "bone-mealed twice the same day");
        // The next day allows one more bone meal, so the age should reach 2.
        StandInMod.setClock(level, DAY + 24000);
        tickUntil(server, 300, () -> wheat.getAge(level.getBlockState(crop)) == 2);
    }

    @Test
    void minerGoesDownItsHoleAndBringsHomeWhatItsOresYield() {
        MinecraftServer server = StandInMod.server(DAY);
        ServerLevel level = server.overworld();
        floor(level, 3);
        // An ore three blocks below HOME, which the chest's ore profile counts as one iron.
        level.setBlockAndUpdate(HOME.below(3), Blocks.IRON_ORE.defaultBlockState());
        MinerGolem golem = golem(level, AllEntityTypes.MINER_GOLEM.get(), AllBlocks.MINER_GOLEM_CHEST.getDefaultState());
        AndesiteGolemChestBlockEntity chest = golem.getChest();
        chest.getTool().setItem(0, AllItems.ANDESITE_PICKAXE.asStack());
        assertEquals(Map.of("iron", 1), chest.getMinerOreProfile().counts());
        // Hurt by a monster while idle at home: the next outing still goes down its hole.
        golem.hurtServer(level, level.damageSources().mobAttack(EntityTypes.ZOMBIE.create(level, EntitySpawnReason.TRIGGERED)), 1);

        // The yield and the danger are rolled: a few days bring some crushed iron home.
        for (int day = 0; day < 10 && chest.getContainer().countItem(AllItems.CRUSHED_IRON.get()) == 0; day++) {
            // Each loop pass sets the clock to the morning of a new day: DAY plus 24000 per day.
            long morning = DAY + day * 24000L;
            StandInMod.setClock(level, morning);
            // On the outing's first tick underground the miner may be attacked and come straight out.
            tickUntil(server, 400, () -> golem.lastOutingDay() == MinerDailyGoal.day(level));
            // While underground the golem is invisible, and it is visible above ground.
            assertEquals(golem.underground(), golem.isInvisible());
            assertTrue(level.getBlockState(golem.minePos()).is(Blocks.COBBLESTONE));
            // morning - DAY is the start of that day, so this moves the clock to RETURN_TIME on
            // the same day.
            StandInMod.setClock(level, morning - DAY + MinerDailyGoal.RETURN_TIME);
            // Home means out of the hole, empty-handed and no longer returning.
            tickUntil(server, 400, () -> !golem.underground() && golem.getCarried().isEmpty() && !golem.returning());
            assertEquals(MinerDailyGoal.day(level), golem.lastOutingDay());
        }
        // The loop ends on the first day that brings crushed iron, and that day's haul must be
        // exactly one.
        assertEquals(1, chest.getContainer().countItem(AllItems.CRUSHED_IRON.get()));
    }

    @Test
    void rancherFeedsTheAnimalsOfItsCorralOnceADay() {
        MinecraftServer server = StandInMod.server(DAY);
        ServerLevel level = server.overworld();
        floor(level, 12);
        // A 7x7 ring with x from 3 to 9 and z from -3 to 3, all fence except a gate on the east
        // side at z=0.
        BlockPos min = HOME.offset(3, 0, -3), max = HOME.offset(9, 0, 3);
        for (BlockPos pos : BlockPos.betweenClosed(min, max))
            if (pos.getX() == min.getX() || pos.getX() == max.getX() || pos.getZ() == min.getZ() || pos.getZ() == max.getZ())
                level.setBlockAndUpdate(pos, (pos.getX() == max.getX() && pos.getZ() == HOME.getZ()
                        ? AllBlocks.ANDESITE_CORRAL_GATE : AllBlocks.ANDESITE_FENCE).getDefaultState());
        RancherGolem golem = golem(level, AllEntityTypes.RANCHER_GOLEM.get(), AllBlocks.RANCHER_GOLEM_CHEST.getDefaultState());
        // One cow inside the ring and one outside it.
        Cow inside = EntityTypes.COW.spawn(level, HOME.offset(6, 0, 0), EntitySpawnReason.TRIGGERED);
        Cow outside = EntityTypes.COW.spawn(level, HOME.offset(-4, 0, 4), EntitySpawnReason.TRIGGERED);
        // The bale stands outside the corral, so it has to be fetched and broken.
        BlockPos bale = HOME.offset(-3, 0, -3);
        level.setBlockAndUpdate(bale, Blocks.HAY_BLOCK.defaultBlockState());

        // Nothing in the chest: the rancher breaks the placed bale for wheat, keeps the rest.
        tickUntil(server, 600, () -> golem.fedToday(inside.getUUID()));
        assertTrue(level.getBlockState(bale).isAir());
        assertTrue(inside.isInLove());
        // One wheat from the bale fed the cow inside; the rest went to the chest.
        assertEquals(RancherHay.WHEAT_PER_BALE - 1, golem.getChest().personalCount(Items.WHEAT));
        assertFalse(golem.fedToday(outside.getUUID()));
        // 200 more ticks on the same day must not use up another wheat.
        StandInMod.tick(server, 200);
        assertEquals(RancherHay.WHEAT_PER_BALE - 1, golem.getChest().personalCount(Items.WHEAT), "fed twice a day");
    }

    @Test
    void abyssalGolemGuardsItsWaterAtNightOnlyWhereItMeetsTheRules() {
        // Starts the clock at 14000, the night hours in which the golem guards.
        MinecraftServer server = StandInMod.server(14000);
        ServerLevel level = server.overworld();
        NautilusAbyssalGolem golem = golem(level, AllEntityTypes.NAUTILUS_ABYSSAL_GOLEM.get(),
                AllBlocks.NAUTILUS_ABYSSAL_GOLEM_CHEST.getDefaultState());
        // One layer short of the depth the rules ask for.
        for (BlockPos pos : BlockPos.betweenClosed(HOME.offset(1, 2 - AbyssalWaterArea.MIN_DEPTH, -4), HOME.offset(8, 0, 4)))
            level.setBlockAndUpdate(pos, Blocks.WATER.defaultBlockState());
        List<String> warnings = new ArrayList<>();
        // The true flag makes warnUnmetRules report each unmet rule through the callback; exactly
        // one is expected.
        AbyssalWaterArea.warnUnmetRules(level, HOME, true, c -> warnings.add(c.getString()));
        assertEquals(1, warnings.size(), warnings.toString());
        assertFalse(golem.waterRulesMet());

        // One extra water block a layer deeper at x=4, z=0 brings that column to MIN_DEPTH.
        level.setBlockAndUpdate(HOME.offset(4, 1 - AbyssalWaterArea.MIN_DEPTH, 0), Blocks.WATER.defaultBlockState());
        Zombie zombie = EntityTypes.ZOMBIE.spawn(level, HOME.offset(6, 0, 0), EntitySpawnReason.TRIGGERED);
        // Places the golem inside the water box, at x=1.
        golem.snapTo(HOME.getX() + 1.5, HOME.getY(), HOME.getZ() + 0.5);
        // Advances 101 ticks before checking that the golem now reports its rules met.
        StandInMod.tick(server, 101);
        assertTrue(golem.waterRulesMet());
        // Waits for the first hit on the zombie, then checks that the golem targeted it.
        tickUntil(server, 200, () -> zombie.getHealth() < zombie.getMaxHealth());
        assertSame(zombie, golem.getTarget());
    }
}
