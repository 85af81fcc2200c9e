/*
 * Regression game tests for golem behaviour and linked Stock Keeper items, each run on an empty
 * platform. Most tests place a golem chest with `chest`, spawn a golem bound to it with `golemOn`,
 * then check the chest inventory, nearby blocks or entities either at once, after a fixed tick, or
 * on every tick until the checks pass. Failures are gathered into a `problems` list and reported
 * together by `finish`, so a single run shows every broken expectation rather than only the first.
 */
package mod.workling.infrastructure.gametest.tests;

import java.util.ArrayList;
import java.util.List;

import mod.workling.AllBlocks;
import mod.workling.AllEntityTypes;
import mod.workling.AllItems;
import mod.workling.Workling;
import mod.workling.content.equipment.andesiteGolem.AndesiteGolem;
import mod.workling.content.equipment.andesiteGolem.AndesiteGolemChestBlockEntity;
import mod.workling.content.equipment.andesiteGolem.FarmerGolem;
import mod.workling.content.equipment.andesiteGolem.GolemExperience;
import mod.workling.content.equipment.andesiteGolem.RancherGolem;
import mod.workling.content.equipment.netheriteGolem.NetheriteGolem;
import mod.workling.content.logistics.stockTicker.StockKeeperLinks;
import mod.workling.infrastructure.gametest.GameTest;
import mod.workling.infrastructure.gametest.GameTestGroup;
import mod.workling.infrastructure.gametest.WorklingGameTestHelper;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTestAssertException;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.ServerAdvancementManager;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.BeehiveBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

@GameTestGroup(path = "regressions")
public class TestRelease0264Golems {

    /**
     * Ends the test once: one failure whose message gives the problem count and every problem
     * joined by "; ", or success when the list is empty.
     */
    static void finish(WorklingGameTestHelper helper, List<String> problems) {
        if (!problems.isEmpty())
            helper.fail(problems.size() + " problems: " + String.join("; ", problems));
        else
            helper.succeed();
    }

    /**
     * Places `state` at the relative position and returns its block entity, cast to the golem
     * chest type; a state whose block entity is of another class makes the cast throw.
     */
    static AndesiteGolemChestBlockEntity chest(WorklingGameTestHelper helper, BlockPos at, BlockState state) {
        helper.setBlock(at, state);
        return (AndesiteGolemChestBlockEntity) helper.getBlockEntity(at, BlockEntity.class);
    }

    /**
     * Binds both sides of the golem–chest link: the golem stores the chest's absolute position,
     * because `home` is relative to the test structure, and the chest records the golem's UUID.
     */
    static <T extends AndesiteGolem> T golemOn(WorklingGameTestHelper helper, EntityType<T> type, BlockPos home,
            AndesiteGolemChestBlockEntity chest) {
        T golem = helper.spawn(type, home.above(), EntitySpawnReason.TRIGGERED);
        golem.setChest(helper.absolutePos(home));
        chest.linkGolem(golem.getUUID());
        // Moves the golem from its spawn point one block above `home` onto the position `chestTop`
        // computes from the stored chest position, facing yaw 0 and pitch 0.
        Vec3 top = AndesiteGolem.chestTop(golem.getChestPos());
        golem.snapTo(top.x, top.y, top.z, 0, 0);
        return golem;
    }

    /**
     * A beehive at the maximum honey level, so the harvest tests can compare the level against
     * that maximum and against 0.
     */
    static BlockState fullHive() {
        return Blocks.BEEHIVE.defaultBlockState().setValue(BeehiveBlock.HONEY_LEVEL, BeehiveBlock.MAX_HONEY_LEVELS);
    }

    @GameTest(template = "empty_platform", timeoutTicks = 20)
    public static void rancherFindsPlacedHayBales(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();
        BlockPos home = new BlockPos(1, 1, 1);
        AndesiteGolemChestBlockEntity chest = chest(helper, home, AllBlocks.RANCHER_GOLEM_CHEST.getDefaultState());
        RancherGolem rancher = golemOn(helper, AllEntityTypes.RANCHER_GOLEM.get(), home, chest);
        // No hay has been placed yet, so any positive result at this point is a false detection.
        if (rancher.placedHayNearby())
            problems.add("hay found with none placed");
        // The scan is forgotten after each block change and before the next check, so each check
        // is expected to reflect the blocks as they stand at that moment.
        rancher.forgetHayScan();
        helper.setBlock(new BlockPos(4, 1, 1), Blocks.HAY_BLOCK);
        // Two bales stacked at x=4, three blocks from the chest at x=1.
        helper.setBlock(new BlockPos(4, 2, 1), Blocks.HAY_BLOCK);
        if (!rancher.placedHayNearby())
            problems.add("a placed Hay Bale is not found");
        // the bales get used up
        helper.setBlock(new BlockPos(4, 2, 1), Blocks.AIR);
        // Both bales are removed before the scan is reset, so the last check must find none.
        helper.setBlock(new BlockPos(4, 1, 1), Blocks.AIR);
        rancher.forgetHayScan();
        if (rancher.placedHayNearby())
            problems.add("hay still found after the bales were used up");
        rancher.discard();
        finish(helper, problems);
    }

    @GameTest(template = "empty_platform", timeoutTicks = 600)
    public static void rancherHarvestsFullHives(WorklingGameTestHelper helper) {
        BlockPos home = new BlockPos(1, 1, 1);
        AndesiteGolemChestBlockEntity chest = chest(helper, home, AllBlocks.RANCHER_GOLEM_CHEST.getDefaultState());
        // Shears in the tool slot and exactly one glass bottle in the personal slots, which allows
        // one hive to be bottled and the other to be sheared.
        chest.getTool().setItem(0, AllItems.ANDESITE_COATED_SHEARS.asStack());
        chest.insertPersonal(new ItemStack(Items.GLASS_BOTTLE, 1));
        BlockPos hiveA = new BlockPos(5, 1, 4);
        BlockPos hiveB = new BlockPos(5, 1, 6);
        helper.setBlock(hiveA, fullHive());
        helper.setBlock(hiveB, fullHive());
        RancherGolem rancher = golemOn(helper, AllEntityTypes.RANCHER_GOLEM.get(), home, chest);

        // `succeedWhen` runs the check every tick and treats a thrown assertion as "not yet",
        // until the check passes or the 600 ticks run out.
        helper.succeedWhen(() -> {
            int bottles = chest.getContainer().countItem(Items.HONEY_BOTTLE);
            int combs = chest.getContainer().countItem(Items.HONEYCOMB);
            boolean emptied = helper.getBlockState(hiveA).getValue(BeehiveBlock.HONEY_LEVEL) == 0
                    && helper.getBlockState(hiveB).getValue(BeehiveBlock.HONEY_LEVEL) == 0;
            // Expects exactly one honey bottle from the single glass bottle and three honeycombs
            // from shearing the other full hive, both hives at honey level 0, and no glass bottle
            // left in the personal slots.
            if (bottles != 1 || combs != 3 || !emptied || chest.personalCount(Items.GLASS_BOTTLE) != 0)
                throw new GameTestAssertException(Component.literal(
                        "hives: bottles=" + bottles + " combs=" + combs + " emptied=" + emptied + " golem="
                                + rancher.position()), (int) helper.getLevel().getGameTime());
            // The golem is only discarded after every check has passed, so it keeps working on
            // each tick that fails.
            rancher.discard();
        });
    }

    @GameTest(template = "empty_platform", timeoutTicks = 400)
    public static void farmerLeavesHivesAlone(WorklingGameTestHelper helper) {
        BlockPos home = new BlockPos(1, 1, 1);
        AndesiteGolemChestBlockEntity chest = chest(helper, home, AllBlocks.FARMER_GOLEM_CHEST.getDefaultState());
        chest.getTool().setItem(0, AllItems.ANDESITE_HOE.asStack());
        BlockPos hive = new BlockPos(4, 1, 4);
        helper.setBlock(hive, fullHive());
        FarmerGolem farmer = golemOn(helper, AllEntityTypes.FARMER_GOLEM.get(), home, chest);

        // Checks at tick 360, inside the 400-tick timeout, so the farmer has most of the test's
        // time to wander near the full hive.
        helper.runAtTickTime(360, () -> {
            List<String> problems = new ArrayList<>();
            // The hive must still be at the maximum honey level, which shows the farmer neither
            // bottled nor sheared it.
            if (helper.getBlockState(hive).getValue(BeehiveBlock.HONEY_LEVEL) != BeehiveBlock.MAX_HONEY_LEVELS)
                problems.add("the Farmer took the honey");
            if (chest.getContainer().countItem(Items.HONEYCOMB) > 0)
                problems.add("honeycomb in the Farmer's chest");
            farmer.discard();
            finish(helper, problems);
        });
    }

    @GameTest(template = "empty_platform", timeoutTicks = 40)
    public static void golemKillsBecomeExperienceNuggets(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();
        ServerLevel level = helper.getLevel();
        BlockPos home = new BlockPos(1, 1, 1);
        AndesiteGolemChestBlockEntity chest = chest(helper, home, AllBlocks.NETHERITE_GOLEM_CHEST.getDefaultState());
        NetheriteGolem golem = golemOn(helper, AllEntityTypes.NETHERITE_GOLEM.get(), home, chest);
        golem.setNoAi(true); // keep it still
        Zombie zombie = helper.spawn(EntityTypes.ZOMBIE, new BlockPos(4, 1, 4), EntitySpawnReason.TRIGGERED);
        zombie.setNoAi(true);
        // The expected nugget count is the number of orbs `GolemExperience.orbs` splits this
        // zombie's reward into, taking the golem as the killer.
        int expected = GolemExperience.orbs(zombie.getExperienceReward(level, golem)).size();
        if (expected <= 0)
            problems.add("a zombie gives no orbs");

        // `Float.MAX_VALUE` damage from the golem kills in one hit, and the nugget count is read
        // right away, so the nuggets must reach the chest during this call.
        zombie.hurtServer(level, level.damageSources().mobAttack(golem), Float.MAX_VALUE);
        int nuggets = chest.getContainer().countItem(AllItems.EXP_NUGGET.get());
        if (nuggets != expected)
            problems.add("nuggets " + nuggets + " != orbs " + expected);

        // a kill by anything else grants nothing
        Zombie other = helper.spawn(EntityTypes.ZOMBIE, new BlockPos(5, 1, 4), EntitySpawnReason.TRIGGERED);
        other.setNoAi(true);
        // A second zombie dies from generic damage with no golem as the source, so the chest's
        // nugget count must stay at the value read after the first kill.
        other.hurtServer(level, level.damageSources().generic(), Float.MAX_VALUE);
        if (chest.getContainer().countItem(AllItems.EXP_NUGGET.get()) != nuggets)
            problems.add("a kill by something else gave nuggets");

        // Waits five ticks, then checks for experience orbs in a one-block box grown by 3 on each
        // side; this box covers the first kill site at (4,1,4) and the second zombie at (5,1,4).
        helper.runAtTickTime(5, () -> {
            // no orbs may be left around the kill site
            List<ExperienceOrb> orbs = level.getEntitiesOfClass(ExperienceOrb.class,
                    new AABB(helper.absolutePos(new BlockPos(4, 1, 4))).inflate(3));
            if (!orbs.isEmpty())
                problems.add(orbs.size() + " orbs on the ground");
            golem.discard();
            finish(helper, problems);
        });
    }

    @GameTest(template = "empty_platform", timeoutTicks = 20)
    public static void newGolemsHaveCreationAdvancements(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();
        ServerAdvancementManager advancements = helper.getLevel().getServer().getAdvancements();
        // Each kind maps to the id `<mod id>:golem/create_<kind>`, which must exist on the server
        // and have a display.
        for (String kind : List.of("ice_worker", "ice_warrior", "delivery")) {
            Identifier id = Identifier.fromNamespaceAndPath(Workling.ID, "golem/create_" + kind);
            AdvancementHolder advancement = advancements.get(id);
            if (advancement == null)
                problems.add("no advancement " + id);
            else if (advancement.value().display().isEmpty())
                problems.add(id + " has no display");
        }
        finish(helper, problems);
    }

    @GameTest(template = "empty_platform", timeoutTicks = 20)
    public static void linkedKeeperItemsShineAndUnlinkInTheAir(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();
        ServerLevel level = helper.getLevel();
        BlockPos ticker = helper.absolutePos(new BlockPos(1, 2, 1));
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        // Checks three items from different registries: the frogport, the blaze burner and the red
        // seat.
        for (ItemStack stack : List.of(AllBlocks.PACKAGE_FROGPORT.asStack(), AllBlocks.BLAZE_BURNER.asStack(),
                AllBlocks.SEATS.get(DyeColor.RED).asStack())) {
            String name = stack.getItem().toString();
            // An unlinked stack must not glint; linking it to the ticker position must make it
            // glint and record that absolute position.
            if (stack.hasFoil())
                problems.add(name + " shines unlinked");
            StockKeeperLinks.linkItem(stack, level, ticker);
            if (!stack.hasFoil())
                problems.add(name + " linked does not shine");
            if (!ticker.equals(StockKeeperLinks.itemTicker(stack, level)))
                problems.add(name + " lost its ticker");

            // Simulates a right-click in the air with the linked stack in the main hand, passed
            // straight to the `StockKeeperLinks` handler.
            player.setItemInHand(InteractionHand.MAIN_HAND, stack);
            PlayerInteractEvent.RightClickItem click =
                    new PlayerInteractEvent.RightClickItem(player, InteractionHand.MAIN_HAND);
            StockKeeperLinks.onRightClickItem(click);
            // The handler must cancel the event and clear the link, which also removes the glint.
            if (!click.isCanceled())
                problems.add(name + " air click not handled");
            if (StockKeeperLinks.isLinkedItem(stack) || stack.hasFoil())
                problems.add(name + " still linked after an air click");
        }
        finish(helper, problems);
    }
}
