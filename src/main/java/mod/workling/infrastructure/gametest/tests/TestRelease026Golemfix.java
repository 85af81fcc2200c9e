/*
 * Game tests for three regressions: a golem reloaded from its saved tag with the sleeping flag
 * forced on must wake and stay awake; a rodless Abissal golem reloaded asleep at night must wake
 * and not rest; and the miner chunk meter must show the same table as the daily yield rule. The
 * first two tests share helpers that move the overworld clock, keep chunks loaded, build a linked
 * chest and golem, and swap a golem for a copy rebuilt from its serialized tag. Their scheduled
 * checks restore the clock captured at start and run the chunk undo before failing or succeeding.
 * The third test is pure computation checked in its first tick.
 */
package mod.workling.infrastructure.gametest.tests;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mod.workling.AllBlocks;
import mod.workling.AllEntityTypes;
import mod.workling.AllItems;
import mod.workling.content.equipment.andesiteGolem.AndesiteGolem;
import mod.workling.content.equipment.andesiteGolem.AndesiteGolemChestBlockEntity;
import mod.workling.content.equipment.andesiteGolem.GolemChestStatus;
import mod.workling.content.equipment.andesiteGolem.MinerChunkMeter;
import mod.workling.content.equipment.andesiteGolem.MinerDailyGoal;
import mod.workling.content.equipment.andesiteGolem.MinerOreProfile;
import mod.workling.content.equipment.andesiteGolem.MinerYieldRules;
import mod.workling.content.equipment.andesiteGolem.NautilusAbyssalGolem;
import mod.workling.infrastructure.gametest.GameTest;
import mod.workling.infrastructure.gametest.GameTestGroup;
import mod.workling.infrastructure.gametest.WorklingGameTestHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.clock.WorldClocks;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;

/**
 * Regression tests for golems reloaded with the sleeping flag, the rodless Abissal
 * and the miner chunk meter.
 */
@GameTestGroup(path = "regressions")
public class TestRelease026Golemfix {

    /** Sets the overworld clock. */
    private static void setClock(final WorklingGameTestHelper helper, final long time) {
        final var level = helper.getLevel();
        // Writes the total tick count of the overworld clock entry; orElseThrow makes the helper
        // fail loudly if that clock is not in the registry.
        level.clockManager().setTotalTicks(
                level.registryAccess().get(WorldClocks.OVERWORLD).orElseThrow(), time);
    }

    /** Forces the chunks of a relative box and returns the undo. */
    private static Runnable forceChunks(final WorklingGameTestHelper helper,
            final BlockPos from, final BlockPos to) {
        final var level = helper.getLevel();
        final var a = helper.absolutePos(from);
        final var b = helper.absolutePos(to);
        // Shifting right by 4 turns a block coordinate into a chunk coordinate and floors
        // negatives, so -8 >> 4 is -1 and 24 >> 4 is 1. Taking min and max lets the corners be
        // given in any order.
        final int x0 = Math.min(a.getX(), b.getX()) >> 4;
        final int x1 = Math.max(a.getX(), b.getX()) >> 4;
        final int z0 = Math.min(a.getZ(), b.getZ()) >> 4;
        final int z1 = Math.max(a.getZ(), b.getZ()) >> 4;
        // A chunk is recorded only when setChunkForced returns true for it, so the undo unforces
        // just the chunks this call reported as changed.
        final var forced = new java.util.ArrayList<long[]>();
        for (int x = x0; x <= x1; x++)
            for (int z = z0; z <= z1; z++)
                if (level.setChunkForced(x, z, true)) forced.add(new long[] { x, z });
        // The returned Runnable is the undo, and each test's scheduled checks run it before
        // finishing.
        return () -> forced.forEach(pair -> level.setChunkForced((int) pair[0], (int) pair[1], false));
    }

    /** Places a chest, spawns a golem on it and links the two. */
    private static <T extends AndesiteGolem> T golemAt(
            final WorklingGameTestHelper helper, final EntityType<T> type,
            final BlockState chestState, final BlockPos home, final ItemStack tool) {
        // The chest block goes in first so its block entity exists when it is fetched and linked
        // below.
        helper.setBlock(home, chestState);
        final T golem = helper.spawn(type, home.above(), EntitySpawnReason.TRIGGERED);
        // The link is made both ways: the golem stores the chest's absolute position and the chest
        // stores the golem's UUID.
        golem.setChest(helper.absolutePos(home));
        final var chest = (AndesiteGolemChestBlockEntity) helper.getBlockEntity(home,
                BlockEntity.class);
        chest.linkGolem(golem.getUUID());
        // An empty stack skips insertion, which is how the rodless Abissal is set up.
        if (!tool.isEmpty()) chest.insertPersonal(tool);
        return golem;
    }

    // ---------------------------------------------------------------- flag reload

    /**
     * Replaces a golem with a fresh entity built from its own saved state, with the
     * sleeping flag set as given.
     */
    static AndesiteGolem reload(
            final WorklingGameTestHelper helper,
            final AndesiteGolem golem,
            final boolean sleeping) {
        final var level = helper.getLevel();
        // The DISCARDING reporter drops any serialization problems rather than reporting them.
        final var out = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, level.registryAccess());
        golem.saveWithoutId(out);
        final CompoundTag tag = out.buildResult();
        // The flag is overwritten after saving, so the fresh entity loads the forced value
        // whatever the old golem's own state was.
        tag.putBoolean("Sleeping", sleeping);
        final EntityType<?> type = golem.getType();
        // The saved tag carries the old entity's UUID, so the original is discarded before its
        // copy is added to the level.
        golem.discard();
        final var fresh = type.create(level, EntitySpawnReason.LOAD);
        fresh.load(TagValueInput.create(ProblemReporter.DISCARDING, level.registryAccess(), tag));
        level.addFreshEntity(fresh);
        // The cast holds because the type was read from an AndesiteGolem.
        return (AndesiteGolem) fresh;
    }

    // ---------------------------------------------------------------------- test 1

    /**
     * A sleeping flag restored from the tag is cleared by day, no golem falls asleep
     * again, and the reloaded Farmer leaves its chest top.
     */
    @GameTest(template = "empty_platform", timeoutTicks = 700, isolatedRange = 2611)
public static void sleepingFlagFromNbtClearsByDay(final WorklingGameTestHelper helper) {
        final var level = helper.getLevel();
        // Kept so every exit can put the clock back.
        final long before = level.getOverworldClockTime();
        // 1000 ticks is daytime, so a golem reloaded asleep is expected to wake.
        setClock(helper, 1000L);
        // The box from -8 to 24 covers the three homes and the crop with margin, so the golems
        // keep ticking.
        final Runnable release = forceChunks(helper,
                new BlockPos(-8, 0, -8), new BlockPos(24, 0, 24));

        // Three homes five blocks apart along z; the third is a control Farmer that is reloaded
        // awake.
        final BlockPos farmerHome = new BlockPos(2, 1, 2);
        final BlockPos lumberHome = new BlockPos(2, 1, 7);
        final BlockPos controlHome = new BlockPos(2, 1, 12);

        // A mature wheat crop on its own farmland for the Farmer to work
        final BlockPos crop = new BlockPos(6, 1, 2);
        // Farmland under a crop at its maximum age gives the Farmer work that takes it away from
        // its chest.
        helper.setBlock(crop.below(), Blocks.FARMLAND);
        helper.setBlock(crop, ((CropBlock) Blocks.WHEAT).getStateForAge(CropBlock.MAX_AGE));

        final var farmer0 = golemAt(helper, AllEntityTypes.FARMER_GOLEM.get(),
                AllBlocks.FARMER_GOLEM_CHEST.getDefaultState(), farmerHome,
                new ItemStack(AllItems.ANDESITE_HOE.get()));
        final var lumber0 = golemAt(helper, AllEntityTypes.LUMBERJACK_GOLEM.get(),
                AllBlocks.LUMBERJACK_GOLEM_CHEST.getDefaultState(), lumberHome,
                new ItemStack(AllItems.ANDESITE_AXE.get()));
        final var control0 = golemAt(helper, AllEntityTypes.FARMER_GOLEM.get(),
                AllBlocks.FARMER_GOLEM_CHEST.getDefaultState(), controlHome,
                new ItemStack(AllItems.ANDESITE_HOE.get()));

        // Arrays let the scheduled lambdas assign results, since locals captured by a lambda must
        // be effectively final.
        final AndesiteGolem[] golems =
                new AndesiteGolem[3];
        final double[] farthest = { 0.0 };
        // The reload happens at tick 2, after the spawned golems have existed for a tick.
        helper.runAtTickTime(2L, () -> {
            golems[0] = reload(helper, farmer0, true);
            golems[1] = reload(helper, lumber0, true);
            golems[2] = reload(helper, control0, false);
            // Without this check the test could pass on golems that were never asleep
            if (!golems[0].isAsleep() || !golems[1].isAsleep() || golems[2].isAsleep()) {
                // Clock and chunks are restored before failing, because the fail call ends the
                // test.
                setClock(helper, before);
                release.run();
                helper.fail("setup: the reloaded Sleeping flag was not restored from the tag");
            }
        });
        // Tracks the largest distance the reloaded Farmer ever reaches from its chest top; the
        // null check skips the ticks before the reload fills the array.
        helper.onEachTick(() -> {
            if (golems[0] != null)
                farthest[0] = Math.max(farthest[0],
                        golems[0].position().distanceTo(
                                AndesiteGolem.chestTop(
                                        helper.absolutePos(farmerHome))));
        });

        // 6 ticks after the reload
        helper.runAtTickTime(8L, () -> {
            // The control golem is checked too, so a golem that falls asleep on its own is also
            // caught.
            for (int i = 0; i < 3; i++) if (golems[i].isAsleep()) {
                setClock(helper, before);
                release.run();
                helper.fail("golem " + i + " still asleep 6 ticks after a daytime reload");
            }
        });

        // At tick 600: nobody asleep, and the Farmer has left its chest top
        helper.runAtTickTime(600L, () -> {
            setClock(helper, before);
            release.run();
            final StringBuilder problems = new StringBuilder();
            for (int i = 0; i < 3; i++) if (golems[i].isAsleep())
                problems.append(" golem ").append(i).append(" fell asleep by day;");
            // A maximum distance below 1.5 blocks means the Farmer never moved meaningfully; for
            // example a farthest value of 1.2 adds a problem that reports 1.2.
            if (farthest[0] < 1.5)
                problems.append(" the reloaded Farmer never left its chest top (")
                        .append(farthest[0]).append(");");
            // Problems are collected first so one failure message reports every one of them.
            if (!problems.isEmpty()) helper.fail("daytime reload:" + problems);
            else helper.succeed();
        });
    }

    // ---------------------------------------------------------------------- test 2

    /**
     * An Abissal without a rod, reloaded asleep at night, wakes up and does not go
     * to rest.
     */
    @GameTest(template = "empty_platform", timeoutTicks = 400, isolatedRange = 2612)
public static void abyssalWithoutRodWakesAtNight(final WorklingGameTestHelper helper) {
        final var level = helper.getLevel();
        final long before = level.getOverworldClockTime();
        // 14000 ticks falls in the night, the case where the Abissal is reloaded asleep.
        setClock(helper, 14000L);
        // Keep the surrounding chunks loaded while the test runs
        final Runnable release = forceChunks(helper,
                new BlockPos(-30, 0, -30), new BlockPos(40, 0, 40));

        // A rectangular pool with land on the west side
        for (int x = -2; x <= 12; x++)
            for (int z = -2; z <= 8; z++) {
                // Stone floor for x from -2 to 12 and z from -2 to 8, water at y 1 where x is at
                // least 3, and air elsewhere. The home at x 1 therefore sits on land two blocks
                // west of the water's edge.
                helper.setBlock(new BlockPos(x, 0, z), Blocks.STONE);
                helper.setBlock(new BlockPos(x, 1, z), x >= 3 ? Blocks.WATER : Blocks.AIR);
                helper.setBlock(new BlockPos(x, 2, z), Blocks.AIR);
            }

        final BlockPos home = new BlockPos(1, 1, 3);
        final var golem0 = golemAt(helper,
                AllEntityTypes.NAUTILUS_ABYSSAL_GOLEM.get(),
                AllBlocks.NAUTILUS_ABYSSAL_GOLEM_CHEST.getDefaultState(),
                home, ItemStack.EMPTY);

        // One-element array so the reload lambda can hand the new golem to later checks.
        final var golem = new AndesiteGolem[1];
        TestRegressions.fillAbyssalWaterArea(level, helper.absolutePos(home));
        final var chest = (AndesiteGolemChestBlockEntity) helper.getBlockEntity(home,
                BlockEntity.class);

        // Shape: no job tool, a weapon in slot 2, and the chest refuses the rod
        final var problems = new java.util.ArrayList<String>();
        // These shape checks run before any tick is scheduled; the Abissal must have no job tool
        // in the static table or in its chest, slot 2 must be the weapon, and the chest must
        // refuse the rod both personally and in slot 2.
        if (mod.workling.content.equipment.andesiteGolem.GolemMaintenance.jobTool("nautilus_abyssal") != null
                || chest.jobToolId() != null)
            problems.add("the Abissal still has a job tool");
        if (mod.workling.content.equipment.andesiteGolem.GolemMaintenance.slot2("nautilus_abyssal")
                != mod.workling.content.equipment.andesiteGolem.GolemMaintenance.Slot2.WEAPON)
            problems.add("slot 2 is " + mod.workling.content.equipment.andesiteGolem.GolemMaintenance.slot2("nautilus_abyssal"));
        if (chest.usesPersonally(new ItemStack(AllItems.ANDESITE_ROD.get()))
                || chest.acceptsSlot2(new ItemStack(AllItems.ANDESITE_ROD.get())))
            problems.add("the chest still takes the rod");
        if (!problems.isEmpty()) {
            setClock(helper, before);
            release.run();
            helper.fail(String.join("; ", problems));
            // Returning here stops the tick callbacks from being scheduled after a setup failure.
            return;
        }

        helper.runAtTickTime(2L, () -> {
            // The reload happens at tick 2 with the flag forced on, and the check below proves the
            // flag took effect.
            golem[0] = reload(helper, golem0, true);
            if (!golem[0].isAsleep()) {
                setClock(helper, before);
                release.run();
                helper.fail("setup: the reloaded Sleeping flag was not restored from the tag");
            }
        });
        helper.runAtTickTime(8L, () -> {
            if (golem[0].isAsleep()) {
                setClock(helper, before);
                release.run();
                helper.fail("Abissal still asleep 6 ticks after a night reload");
            }
        });
        // At tick 300: still awake, and the chest does not report chest state 2
        helper.runAtTickTime(300L, () -> {
            setClock(helper, before);
            release.run();
            // The failure message adds waterRulesMet when the golem is a NautilusAbyssalGolem, and
            // false otherwise.
            if (golem[0].isAsleep()
                    || GolemChestStatus.stateOf(chest) == 2)
                helper.fail("rodless Abissal is resting at night: asleep=" + golem[0].isAsleep()
                        + " rules=" + (golem[0] instanceof NautilusAbyssalGolem nautilus && nautilus.waterRulesMet()));
            else helper.succeed();
        });
    }

    // ---------------------------------------------------------------------- test 3

    /**
     * The chunk meter shows the same table as the daily rule.
     */
    @GameTest(template = "empty_platform", timeoutTicks = 20)
    public static void minerMeterMatchesDailyRule(final WorklingGameTestHelper helper) {
        // Five ores with counts; the comment further down states that coal and emerald have no
        // product.
        final var profile = new MinerOreProfile(Map.of(
                "iron", 20, "copper", 10, "diamond", 2, "coal", 30, "emerald", 4));

        // Reference distribution from 100 000 evenly spaced rolls of the daily rule
        final Map<String, Integer> yields = new LinkedHashMap<>();
        // Keeps only ores with a product and a positive count. Map.of has no set iteration order,
        // so the LinkedHashMap keeps whichever order the profile yields.
        profile.counts().forEach((ore, n) -> {
            if (MinerDailyGoal.product(ore) != null && n > 0) yields.put(ore, n);
        });
        final Map<String, Integer> picks = new LinkedHashMap<>();
        // The rolls (i + 0.5) / samples run from 0.000005 to 0.999995 in equal steps, so the count
        // of each pick matches the rule's share without randomness.
        final int samples = 100_000;
        for (int i = 0; i < samples; i++)
            picks.merge(MinerYieldRules.pick(yields, (i + 0.5) / samples), 1, Integer::sum);

        final var problems = new java.util.ArrayList<String>();

        // Each bar must match the table in ore count, and there must be one bar per yielding ore.
        final var bars = MinerChunkMeter.bars(profile);
        if (bars.size() != yields.size()) problems.add("bars " + bars + " vs table " + yields);
        for (final var bar : bars) {
            // Scales the pick share to 75; for example 50 000 picks out of 100 000 give an
            // expected 37.5 percent.
            final double expected = 75.0 * picks.getOrDefault(bar.ore(), 0) / samples;
            // Within one percentage point of the rule, and the same ore count
            if (Math.abs(bar.percent() - expected) > 1.0 || bar.count() != yields.get(bar.ore()))
                problems.add(bar.ore() + " shows " + bar.percent() + "% x" + bar.count()
                        + ", rule gives " + expected);
        }
        // Coal and emerald have no product and are listed as non-yielding
        if (!MinerChunkMeter.nonYielding(profile).equals(List.of("coal", "emerald")))
            problems.add("non-yielding " + MinerChunkMeter.nonYielding(profile));
        // Math.round(75.0) is 75, so the chance must be exactly 75 when passed true and 0 when
        // passed false.
        if (MinerChunkMeter.dailyChance(profile, true) != Math.round(75.0)
                || MinerChunkMeter.dailyChance(profile, false) != 0)
            problems.add("daily chance " + MinerChunkMeter.dailyChance(profile, true));

        // All three checks add to the same list, so a single message reports every mismatch.
        if (problems.isEmpty()) helper.succeed();
        else helper.fail(String.join("; ", problems));
    }
}
