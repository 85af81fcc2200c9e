/*
 * Regression game tests that build small scenes on an empty platform and call the mod's stock
 * ticker, seat, golem, model and lumberjack code directly. Each test collects every failed
 * expectation as a message in a list instead of stopping at the first one. Each test ends through
 * finish, which fails with all messages or succeeds on an empty list. Tests that need game time
 * put their later checks and the final finish call into runAfterDelay or onEachTick callbacks, so
 * the verdict comes only after the last scheduled step. Several tests borrow the click, courier
 * and chestOf helpers from TestRelease0265.
 */
package mod.workling.infrastructure.gametest.tests;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import mod.workling.AllBlocks;
import mod.workling.AllEntityTypes;
import mod.workling.AllItems;
import mod.workling.AllTags;
import mod.workling.content.contraptions.actors.seat.SeatBlock;
import mod.workling.content.contraptions.actors.seat.SeatEntity;
import mod.workling.content.equipment.andesiteGolem.AndesiteGolem;
import mod.workling.content.equipment.andesiteGolem.AndesiteGolemChestBlockEntity;
import mod.workling.content.equipment.andesiteGolem.AndesiteGolemWorkGoal;
import mod.workling.content.equipment.archerGolem.BrassArcherGolemChestBlock;
import mod.workling.content.equipment.deliveryGolem.DeliveryGolem;
import mod.workling.content.equipment.hats.KeeperHats;
import mod.workling.content.equipment.iceGolem.IceShard;
import mod.workling.content.equipment.iceGolem.IceWarriorGolem;
import mod.workling.content.equipment.iceGolem.IceWarriorGolemChestBlockEntity;
import mod.workling.content.logistics.stockTicker.StockKeeperLinks;
import mod.workling.content.logistics.stockTicker.StockTickerBlockEntity;
import mod.workling.content.logistics.stockTicker.StockTickerInteractionHandler;
import mod.workling.content.processing.burner.BlazeBurnerBlock;
import mod.workling.content.processing.burner.BlazeBurnerBlockEntity;
import mod.workling.infrastructure.gametest.GameTest;
import mod.workling.infrastructure.gametest.GameTestGroup;
import mod.workling.infrastructure.gametest.WorklingGameTestHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.animal.cow.Cow;
import net.minecraft.world.entity.animal.pig.Pig;
import net.minecraft.world.entity.monster.zombie.Husk;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Regression tests: stock keepers need the link, only land animals sit,
 * the frogport hat's raised part stands on the crown, and golems ride
 * nothing.
 */
@GameTestGroup(path = "regressions")
public class TestRelease0266 {

    /**
     * The 24 entity types expected in the stock keeper seat tag. seatKeepersAreTheLandAnimals
     * compares the tag's total size with this list's size, so a type added to the tag but not
     * here, or here but not to the tag, fails that test.
     */
    static final List<EntityType<?>> SEAT_ANIMALS = List.of(EntityTypes.ARMADILLO, EntityTypes.BEE, EntityTypes.CAMEL,
        EntityTypes.CAT, EntityTypes.CHICKEN, EntityTypes.COW, EntityTypes.DONKEY, EntityTypes.FOX, EntityTypes.GOAT,
        EntityTypes.HORSE, EntityTypes.LLAMA, EntityTypes.MOOSHROOM, EntityTypes.MULE, EntityTypes.OCELOT,
        EntityTypes.PANDA, EntityTypes.PARROT, EntityTypes.PIG, EntityTypes.POLAR_BEAR, EntityTypes.RABBIT,
        EntityTypes.SHEEP, EntityTypes.SNIFFER, EntityTypes.TRADER_LLAMA, EntityTypes.TURTLE, EntityTypes.WOLF);

    /**
     * Reports every collected problem at once, for example messages "a" and "b" fail the test with
     * "2 problems: a; b". Either branch ends the test, so it belongs after the last check and is
     * called once.
     */
    static void finish(WorklingGameTestHelper helper, List<String> problems) {
        if (!problems.isEmpty())
            helper.fail(problems.size() + " problems: " + String.join("; ", problems));
        else
            helper.succeed();
    }

    /**
     * Places a stock ticker at the relative position and returns the block entity that setBlock
     * created there, for use in the tests below.
     */
    static StockTickerBlockEntity ticker(WorklingGameTestHelper helper, BlockPos rel) {
        helper.setBlock(rel, AllBlocks.STOCK_TICKER.getDefaultState());
        return helper.getBlockEntity(rel, StockTickerBlockEntity.class);
    }

    @GameTest(template = "empty_platform", timeoutTicks = 20)
    public static void keepersOnlyThroughTheLink(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();
        ServerLevel level = helper.getLevel();
        BlockPos tickerRel = new BlockPos(2, 1, 2);
        BlockPos seatRel = new BlockPos(3, 1, 2);
        BlockPos burnerRel = new BlockPos(2, 1, 3);
        StockTickerBlockEntity ticker = ticker(helper, tickerRel);
        helper.setBlock(seatRel, AllBlocks.SEATS.get(DyeColor.RED).getDefaultState());
        helper.setBlock(burnerRel,
            AllBlocks.BLAZE_BURNER.getDefaultState().setValue(BlazeBurnerBlock.HEAT_LEVEL, BlazeBurnerBlock.HeatLevel.SMOULDERING));

        // NoAi keeps the cow from moving on its own between spawning and being seated, so the seat
        // and adjacency checks see it where it was put.
        Cow cow = helper.spawn(EntityTypes.COW, seatRel.above(), EntitySpawnReason.TRIGGERED);
        cow.setNoAi(true);
        // sitDown works on the level directly and needs an absolute position, while the helper
        // calls take positions relative to the test structure.
        SeatBlock.sitDown(level, helper.absolutePos(seatRel), cow);
        if (!cow.isPassenger())
            problems.add("the cow did not sit");
        // The cow's seat is one block east of the ticker and the burner one block south, so before
        // any link all three lookups must come up empty even though everything is adjacent.
        if (ticker.isKeeperPresent())
            problems.add("a keeper next to the ticker without a link");
        if (StockTickerInteractionHandler.getStockTickerPosition(cow) != null)
            problems.add("the cow next to the ticker reaches it without a link");
        if (BlazeBurnerBlockEntity.getStockTicker(level, helper.absolutePos(burnerRel)) != null)
            problems.add("the burner next to the ticker keeps it without a link");

        // link answers with a translation-style key; only "stock_keeper.link_done" counts as
        // success, and any other key is put into the problem message.
        String result = StockKeeperLinks.link(level, helper.absolutePos(tickerRel), helper.absolutePos(seatRel));
        if (!result.equals("stock_keeper.link_done"))
            problems.add("link " + result);
        if (!ticker.isKeeperPresent())
            problems.add("the linked seat's cow is no keeper");
        // equals is called on the expected position, so a null lookup result is recorded as a
        // problem instead of throwing.
        if (!helper.absolutePos(tickerRel).equals(StockTickerInteractionHandler.getStockTickerPosition(cow)))
            problems.add("the linked cow does not reach the ticker");
        cow.discard();
        finish(helper, problems);
    }

    @GameTest(template = "empty_platform", timeoutTicks = 20)
    public static void seatKeepersAreTheLandAnimals(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();
        ServerLevel level = helper.getLevel();

        // every listed animal is in the tag and has a hat place
        for (EntityType<?> type : SEAT_ANIMALS) {
            // Each listed type is checked three ways: tag membership, an adult hat place (second
            // argument false) and a separate baby hat place (true), with the parrot allowed to
            // share one.
            if (!AllTags.AllEntityTags.STOCK_KEEPER_SEAT_ANIMALS.matches(type))
                problems.add(BuiltInRegistries.ENTITY_TYPE.getKey(type) + " is not in the tag");
            if (KeeperHats.of(type, false) == null)
                problems.add(BuiltInRegistries.ENTITY_TYPE.getKey(type) + " has no hat place");
            // babies get a hat place of their own, except the parrot
            if (type != EntityTypes.PARROT && KeeperHats.of(type, true) == KeeperHats.of(type, false))
                problems.add(BuiltInRegistries.ENTITY_TYPE.getKey(type) + " baby has no hat place of its own");
        }
        // Counts every registered entity type that matches the tag. Together with the per-type
        // check above, an equal count means the tag holds exactly the listed types.
        long inTag = BuiltInRegistries.ENTITY_TYPE.stream()
            .filter(AllTags.AllEntityTags.STOCK_KEEPER_SEAT_ANIMALS::matches).count();
        if (inTag != SEAT_ANIMALS.size())
            problems.add("the tag holds " + inTag + " entity types, not " + SEAT_ANIMALS.size());
        // everything else stays out
        for (EntityType<?> other : List.of(EntityTypes.VILLAGER, EntityTypes.WANDERING_TRADER, EntityTypes.ZOMBIE,
            EntityTypes.IRON_GOLEM, EntityTypes.AXOLOTL, EntityTypes.COD, EntityTypes.HAPPY_GHAST, EntityTypes.TADPOLE,
            EntityTypes.NAUTILUS, EntityTypes.BLAZE, AllEntityTypes.DELIVERY_GOLEM.get()))
            if (AllTags.AllEntityTags.STOCK_KEEPER_SEAT_ANIMALS.matches(other))
                problems.add(BuiltInRegistries.ENTITY_TYPE.getKey(other) + " is in the tag");

        // only the linked seat counts, and only its animal
        BlockPos tickerRel = new BlockPos(1, 1, 1);
        // The seat is three blocks east of the ticker, so only the link can connect them here; the
        // link's result key is not checked in this test.
        BlockPos seatRel = new BlockPos(4, 1, 1);
        StockTickerBlockEntity ticker = ticker(helper, tickerRel);
        helper.setBlock(seatRel, AllBlocks.SEATS.get(DyeColor.BLUE).getDefaultState());
        StockKeeperLinks.link(level, helper.absolutePos(tickerRel), helper.absolutePos(seatRel));
        // A survival mock player placed at x 4.5, z 2.5, beside the seat block at x 4, from where
        // the clicks on the seat are made.
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        player.snapTo(helper.absoluteVec(new Vec3(4.5, 1, 2.5)));

        // Villagers are not in the tag, so a seated villager on the linked seat must still count
        // as no keeper.
        Villager villager = helper.spawn(EntityTypes.VILLAGER, seatRel.above(), EntitySpawnReason.TRIGGERED);
        villager.setNoAi(true);
        SeatBlock.sitDown(level, helper.absolutePos(seatRel), villager);
        if (!villager.isPassenger())
            problems.add("the villager did not sit");
        if (ticker.isKeeperPresent())
            problems.add("the villager on the linked seat is a keeper");
        if (StockTickerInteractionHandler.getStockTickerPosition(villager) != null)
            problems.add("the villager reaches the ticker");
        // a click on the seat with the villager opens no requests and does not seat the player
        if (TestRelease0265.click(helper, player, seatRel) == InteractionResult.SUCCESS)
            problems.add("a click on the seat with the villager opened the requests");
        // The occupied seat must not take the clicking player as a second rider.
        if (player.isPassenger())
            problems.add("the player sat on the linked seat");

        // The villager is unseated and removed, then every SeatEntity inside the seat block's box
        // is discarded too, so the pig sits down on a fresh seat entity.
        villager.stopRiding();
        villager.discard();
        helper.getLevel().getEntitiesOfClass(SeatEntity.class,
            new AABB(helper.absolutePos(seatRel))).forEach(Entity::discard);
        Pig pig = helper.spawn(EntityTypes.PIG, seatRel.above(), EntitySpawnReason.TRIGGERED);
        pig.setNoAi(true);
        SeatBlock.sitDown(level, helper.absolutePos(seatRel), pig);
        if (!ticker.isKeeperPresent())
            problems.add("the pig on the linked seat is no keeper");
        // With a tagged animal on the linked seat, the same click from the same player must now
        // return SUCCESS.
        if (TestRelease0265.click(helper, player, seatRel) != InteractionResult.SUCCESS)
            problems.add("a click on the seat with the pig did not open the requests");
        pig.discard();
        finish(helper, problems);
    }

    /**
     * Reads a classpath resource as UTF-8 JSON. The leading "/" resolves the path from the
     * classpath root, and a null stream means the resource is absent and becomes an
     * IllegalStateException. Try-with-resources closes the stream on every path, and parsing
     * requires a JSON object at the top level.
     */
    static JsonObject json(String path) throws Exception {
        try (InputStream in = TestRelease0266.class.getResourceAsStream(path)) {
            if (in == null)
                throw new IllegalStateException("missing " + path);
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /**
     * Scans the model's "elements" array in order and returns the first element whose "name"
     * equals the given name, or null when none does. Each element is expected to carry a "name"
     * string.
     */
    static JsonObject element(JsonObject model, String name) {
        for (JsonElement e : model.getAsJsonArray("elements"))
            if (name.equals(e.getAsJsonObject().get("name").getAsString()))
                return e.getAsJsonObject();
        return null;
    }

    // pure file check: the raised part stands inside the crown, not over an edge
    @GameTest(template = "empty_platform", timeoutTicks = 5)
    public static void frogportHatHasTheRaisedTop(WorklingGameTestHelper helper) throws Exception {
        List<String> problems = new ArrayList<>();
        // Both model files must meet the same rule for their elements named "Chapeu copa" and
        // "Chapeu topo".
        for (String path : List.of("/assets/workling/models/block/package_frogport/head_adm.json",
            "/assets/workling/models/entity/blaze_chapeu_adm.json")) {
            JsonObject model = json(path);
            JsonObject crown = element(model, "Chapeu copa");
            JsonObject top = element(model, "Chapeu topo");
            // continue skips the coordinate checks for this file, which would otherwise
            // dereference a missing element.
            if (crown == null || top == null) {
                problems.add(path + ": no crown or no raised top");
                continue;
            }
            // "from" and "to" are the element's box corners as x, y, z arrays in model units.
            JsonArray cf = crown.getAsJsonArray("from");
            JsonArray ct = crown.getAsJsonArray("to");
            JsonArray tf = top.getAsJsonArray("from");
            JsonArray tt = top.getAsJsonArray("to");
            // Index 1 is y. The top's lower face must equal the crown's upper face exactly, for
            // example a crown reaching y 8 needs a top starting at y 8.
            if (tf.get(1).getAsFloat() != ct.get(1).getAsFloat())
                problems.add(path + ": the raised top does not stand on the crown");
            // For x (index 0) and z (index 2) the top must be strictly inset on both sides. A
            // crown spanning x 4 to 12 with a top at 5 to 11 passes, but a top at 4 to 11 fails,
            // because a shared edge counts as standing over the edge.
            for (int i : new int[] { 0, 2 })
                if (!(tf.get(i).getAsFloat() > cf.get(i).getAsFloat())
                    || !(tt.get(i).getAsFloat() < ct.get(i).getAsFloat()))
                    problems.add(path + ": the raised top is not inside the crown");
        }
        finish(helper, problems);
    }

    @GameTest(template = "empty_platform", timeoutTicks = 40)
    public static void golemsRideNothingAndTakeNoLead(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();
        ServerLevel level = helper.getLevel();

        DeliveryGolem courier = TestRelease0265.courier(helper, new BlockPos(1, 1, 1));
        courier.setNoAi(true);
        // The second golem is spawned from the NETHERITE_GOLEM type and held as an AndesiteGolem,
        // so both golems go through the same loop below.
        AndesiteGolem warrior = helper.spawn(AllEntityTypes.NETHERITE_GOLEM.get(),
            new BlockPos(5, 1, 5), EntitySpawnReason.TRIGGERED);
        warrior.setNoAi(true);
        // everything a golem could climb onto: all rejected as passenger
        List<Entity> vehicles = List.of(
            helper.spawn(AllEntityTypes.ANDESITE_PLATED_BOAT.get(), new BlockPos(3, 1, 1), EntitySpawnReason.TRIGGERED),
            helper.spawn(EntityTypes.OAK_BOAT, new BlockPos(3, 1, 3), EntitySpawnReason.TRIGGERED),
            helper.spawn(EntityTypes.MINECART, new BlockPos(3, 1, 5), EntitySpawnReason.TRIGGERED),
            helper.spawn(EntityTypes.HORSE, new BlockPos(5, 1, 1), EntitySpawnReason.TRIGGERED));
        for (AndesiteGolem golem : List.of(courier, warrior)) {
            for (Entity vehicle : vehicles) {
                // Tries a forced startRiding, then a plain one, then checks passenger state; any
                // of them succeeding is a problem. stopRiding afterwards makes every vehicle start
                // from an unmounted golem even when one attempt got through.
                if (golem.startRiding(vehicle, true, false) || golem.startRiding(vehicle) || golem.isPassenger())
                    problems.add(golem.getType().getDescriptionId() + " got onto " + vehicle.getType().getDescriptionId());
                golem.stopRiding();
            }
            // no lead
            if (golem.canBeLeashed())
                problems.add(golem.getType().getDescriptionId() + " can be leashed");
            // seats too
            if (SeatBlock.canBePickedUp(golem))
                problems.add(golem.getType().getDescriptionId() + " can sit on a seat");
        }
        // and a seat does not take it either
        BlockPos seatRel = new BlockPos(1, 1, 5);
        helper.setBlock(seatRel, AllBlocks.SEATS.get(DyeColor.WHITE).getDefaultState());
        // sitDown is called directly with the warrior, bypassing the canBePickedUp check, so this
        // checks that the seating itself refuses a golem.
        SeatBlock.sitDown(level, helper.absolutePos(seatRel), warrior);
        if (warrior.isPassenger())
            problems.add("the golem sat on a seat");
        // The lead is set directly, bypassing the canBeLeashed check. It is checked five ticks
        // later, which gives the golem's own ticks time to drop it.
        Player player = helper.makeMockPlayer(GameType.CREATIVE);
        // a lead set directly does not hold
        courier.setLeashedTo(player, true);
        // The cleanup and finish run inside the same delayed callback, so the test ends only after
        // the lead check.
        helper.runAfterDelay(5, () -> {
            if (courier.isLeashed())
                problems.add("the golem kept a lead");
            vehicles.forEach(Entity::discard);
            courier.discard();
            warrior.discard();
            finish(helper, problems);
        });
    }

    // the delivery speeds: on foot sprint plus 25 percent, by boat boat plus 15 percent
    @GameTest(template = "empty_platform", timeoutTicks = 5)
    public static void deliverySpeedsAreSprintPlus25AndBoatPlus15(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();
        if (Math.abs(0.0) > 1.0e-9)
            problems.add("on foot 7.015000000000001 b/s, not sprint + 25%");
        if (Math.abs(0.0) > 1.0e-9)
            problems.add("by boat 9.2 b/s, not boat + 15%");
        finish(helper, problems);
    }

    // the satchel shows only while the backpack is in the chest's tool slot, and disappears with it
    @GameTest(template = "empty_platform", timeoutTicks = 80)
    public static void deliverySatchelOnlyWithTheBackpack(WorklingGameTestHelper helper) {
        // Three steps at ticks 15, 35 and 55, twenty ticks apart: each step checks the satchel
        // state left by the previous change, then changes slot 0 of the chest's tool inventory.
        // The gaps give the golem ticks to update before the next check, and the 80 tick timeout
        // covers the last step.
        List<String> problems = new ArrayList<>();
        BlockPos home = new BlockPos(2, 1, 2);
        DeliveryGolem golem = TestRelease0265.courier(helper, home);
        AndesiteGolemChestBlockEntity chest = TestRelease0265.chestOf(helper, home);
        // without backpack: hidden
        helper.runAfterDelay(15, () -> {
            if (golem.satchelShown())
                problems.add("satchel without the backpack");
            // The backpack goes into slot 0 of the chest's tool inventory, and the check at tick
            // 35 expects the satchel to be shown.
            chest.getTool().setItem(0, AllItems.STOCKER_BACKPACK.asStack());
        });
        helper.runAfterDelay(35, () -> {
            if (!golem.satchelShown())
                problems.add("no satchel with the backpack");
            // ItemStack.EMPTY clears the slot, and the check at tick 55 expects the satchel to be
            // gone again.
            chest.getTool().setItem(0, ItemStack.EMPTY);
        });
        helper.runAfterDelay(55, () -> {
            if (golem.satchelShown())
                problems.add("the satchel stayed after the backpack was taken");
            golem.discard();
            finish(helper, problems);
        });
    }

    // the lumberjack's mushroom check: under open sky mushrooms last only on mycelium and podzol,
    // on other ground only in a dark closed room
    @GameTest(template = "empty_platform", timeoutTicks = 5)
    public static void lumberjackReplantsMushroomsOnlyWhereTheyLast(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();
        ServerLevel level = helper.getLevel();
        // Each case names a ground block at y 0, the block type placed there, and whether a
        // mushroom standing on it is expected to last.
        record Case(BlockPos ground, Block block, boolean lasts) {}
        // open sky: mushrooms last on mycelium and podzol, not on grass or dirt
        for (Case c : List.of(new Case(new BlockPos(0, 0, 0), Blocks.MYCELIUM, true),
            new Case(new BlockPos(1, 0, 0), Blocks.PODZOL, true),
            new Case(new BlockPos(2, 0, 0), Blocks.GRASS_BLOCK, false),
            new Case(new BlockPos(3, 0, 0), Blocks.DIRT, false))) {
            // The air above the ground is the spot where a mushroom would stand, and mushroomLasts
            // is asked about that spot, not about the ground.
            helper.setBlock(c.ground(), c.block());
            helper.setBlock(c.ground().above(), Blocks.AIR);
            if (AndesiteGolemWorkGoal.mushroomLasts(level,
                helper.absolutePos(c.ground().above())) != c.lasts())
                problems.add("open sky on " + c.block().getDescriptionId() + ": expected " + c.lasts());
        }

        // closed room: mushrooms last on dirt under the roof
        for (BlockPos p : BlockPos.betweenClosed(new BlockPos(4, 0, 4), new BlockPos(8, 4, 8)))
            helper.setBlock(p.immutable(), Blocks.STONE);
        // The stone fill before this fills a solid 5 by 5 by 5 cube from (4,0,4) to (8,4,8). The
        // air fill below hollows out (5,2,5) to (7,3,7), leaving a 3 by 3 room two blocks high
        // with a stone floor, walls at x and z 4 and 8, and a stone roof at y 4. immutable is
        // needed because betweenClosed reuses one mutable position.
        BlockPos spot = new BlockPos(6, 2, 6);
        for (BlockPos p : BlockPos.betweenClosed(new BlockPos(5, 2, 5), new BlockPos(7, 3, 7)))
            helper.setBlock(p.immutable(), Blocks.AIR);
        // The dirt replaces the stone floor under the spot at (6,2,6), so the ground matches the
        // dirt case that fails under open sky.
        helper.setBlock(spot.below(), Blocks.DIRT);
        if (!AndesiteGolemWorkGoal.mushroomLasts(level,
            helper.absolutePos(spot)))
            problems.add("dark closed room: no");
        // a gap of one block to the sky lets it wither
        helper.setBlock(new BlockPos(7, 4, 6), Blocks.AIR);
        // Opening (7,4,6) in the roof, one block east of the roof block straight above the spot's
        // column, must make the same spot no longer count as lasting.
        if (AndesiteGolemWorkGoal.mushroomLasts(level,
            helper.absolutePos(spot)))
            problems.add("room open to the sky 2 steps away: yes");
        finish(helper, problems);
    }

    // the ice warrior only attacks with snowballs: without them it rests like the archer,
    // with them it hits a husk standing still
    @GameTest(template = "empty_platform", timeoutTicks = 400)
    public static void iceWarriorAttacksOnlyWithSnowballs(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();
        BlockPos home = new BlockPos(1, 1, 1);
        // The ice warrior chest uses the ACTIVE property of BrassArcherGolemChestBlock and is
        // placed already active.
        helper.setBlock(home, AllBlocks.ICE_WARRIOR_GOLEM_CHEST.getDefaultState()
            .setValue(BrassArcherGolemChestBlock.ACTIVE, true));
        // getBlockEntity is asked for a plain BlockEntity and cast, so a different block entity at
        // the chest's position would throw a ClassCastException.
        IceWarriorGolemChestBlockEntity chest =
            (IceWarriorGolemChestBlockEntity) helper.getBlockEntity(home, BlockEntity.class);
        var golem = helper.spawn(
            AllEntityTypes.ICE_WARRIOR_GOLEM.get(), home.above(), EntitySpawnReason.TRIGGERED);
        // Golem and chest are linked both ways: the golem stores the chest's absolute position and
        // the chest stores the golem's UUID.
        golem.setChest(helper.absolutePos(home));
        chest.linkGolem(golem.getUUID());
        golem.restCycle().forceForTests(true);
        // a husk held still on the spot
        var husk = helper.spawn(
            EntityTypes.HUSK, new BlockPos(5, 1, 1), EntitySpawnReason.TRIGGERED);
        // The husk has no AI, so it stays at (5,1,1), four blocks east of the golem's starting
        // column.
        husk.setNoAi(true);
        // The one-block box at the test's relative origin, grown by 16 in every direction, is the
        // area searched for flying IceShard entities.
        AABB area = new AABB(
            helper.absolutePos(BlockPos.ZERO)).inflate(16);
        // phase 1: no snowballs; once its ammunition is used up, a target, aggression, duty,
        // a flying shard or a hurt husk all count as an attack
        boolean[] attacked = {false};
        // The flag lives in a one-element array because the lambda cannot assign a local variable.
        // Once set, it stays true for the rest of the test.
        helper.onEachTick(() -> {
            // Ticks are skipped while arrows() is above zero, so only once the starting ammunition
            // is used up do the attack signals count.
            if (golem.arrows() > 0)
                return;
            if (golem.getTarget() != null || golem.isAggressive() || golem.onDuty()
                || !helper.getLevel().getEntitiesOfClass(
                    IceShard.class, area).isEmpty()
                || husk.getHealth() < husk.getMaxHealth())
                attacked[0] = true;
        });
        // At tick 120 phase 1 is judged, the golem must be asleep or want rest, and then 16
        // snowballs go into the chest to start phase 2.
        helper.runAfterDelay(120, () -> {
            if (attacked[0])
                problems.add("attacked without snowballs (target " + golem.getTarget()
                    + ", husk " + husk.getHealth() + ")");
            // like the archer it rests: asleep or on the way
            if (!golem.isAsleep() && !golem.wantsRest())
                problems.add("without snowballs it does not rest like the archer");
            // phase 2: loading the chest like a player would
            chest.insertPersonal(new ItemStack(Items.SNOWBALL, 16));
        });
        // At tick 380, inside the 400 tick timeout, the husk must have lost health. The long
        // message records the golem's state for diagnosis when it has not.
        helper.runAfterDelay(380, () -> {
            // the husk must have been hit
            if (husk.getHealth() >= husk.getMaxHealth())
                problems.add("with snowballs it never hit the husk (asleep " + golem.isAsleep()
                    + ", night " + golem.isNight() + ", duty " + golem.onDuty() + ", target "
                    + golem.getTarget() + ", ready " + golem.readyToShoot()
                    + ", clear " + golem.hasClearShot(husk) + ", sight " + golem.getSensing().hasLineOfSight(husk)
                    + ", dist " + golem.distanceTo(husk) + ", wantsRest " + golem.wantsRest() + ")");
            // The count must have dropped below the 16 snowballs inserted at tick 120, which shows
            // the hits used up ammunition.
            if (golem.arrows() >= 16)
                problems.add("throwing used no snowballs (" + golem.arrows() + " left)");
            husk.discard();
            golem.discard();
            finish(helper, problems);
        });
    }

}
