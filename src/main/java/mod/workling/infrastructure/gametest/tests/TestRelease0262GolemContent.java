/*
 * Regression game tests for golem content: each test builds blocks and entities on an empty
 * platform, exercises one feature directly through game or mod calls, and collects every mismatch
 * as a text problem instead of stopping at the first. Most tests end through finish, which passes
 * when nothing was collected and otherwise fails once with all problems joined. The helpers box,
 * packages, deliveryGolem, chestOf and stocker set up delivery scenes: a chest block linked both
 * ways to its golem, plus addressed packages counted by address. Tests that watch behaviour over
 * time register per-tick callbacks that write into one-element arrays, then judge those values
 * later in succeedWhen or runAfterDelay.
 */
package mod.workling.infrastructure.gametest.tests;

import java.util.Map;

import mod.workling.AllBlocks;
import mod.workling.AllEntityTypes;
import mod.workling.AllItems;
import mod.workling.AllMenuTypes;
import mod.workling.content.equipment.andesiteGolem.GolemStats;
import mod.workling.content.equipment.iceGolem.IceWarriorGolem;
import mod.workling.infrastructure.gametest.GameTest;
import mod.workling.infrastructure.gametest.GameTestGroup;
import mod.workling.infrastructure.gametest.WorklingGameTestHelper;

import net.minecraft.world.item.ItemStack;

/** Ice golems, golem names and icons, Stocker couriers, delivery backpack, boat. */
@GameTestGroup(path = "regressions")
public class TestRelease0262GolemContent {

    /**
     * Reports every collected problem in one failure, joined with "; ", so a single run shows all
     * broken checks; an empty list means success.
     */
    private static void finish(WorklingGameTestHelper helper, java.util.List<String> problems) {
        if (problems.isEmpty()) helper.succeed();
        else helper.fail(String.join("; ", problems));
    }

    /**
     * Runs the server's crafting lookup on a 3×3 grid given row by row, so the list must hold nine
     * stacks with ItemStack.EMPTY for blank cells.
     */
    private static net.minecraft.world.item.Item crafted(net.minecraft.server.level.ServerLevel level, java.util.List<ItemStack> grid) {
        var input = net.minecraft.world.item.crafting.CraftingInput.of(3, 3, grid);
        var recipe = level.recipeAccess().getRecipeFor(net.minecraft.world.item.crafting.RecipeType.CRAFTING, input, level);
        // No matching recipe gives AIR rather than null, so callers can compare the result with
        // the expected item directly and a missing recipe just fails that comparison.
        return recipe.isEmpty() ? net.minecraft.world.item.Items.AIR : recipe.get().value().assemble(input).getItem();
    }

    /**
     * Reads a bundled classpath resource as UTF-8; a missing resource or a read error both return
     * "", so callers treat an empty result as absent.
     */
    private static String text(String path) {
        try (var in = TestRelease0262GolemContent.class.getResourceAsStream(path)) {
            return in == null ? "" : new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) { return ""; }
    }

    // ---- Ice Worker ----

    @GameTest(template = "empty_platform", timeoutTicks = 20)
    public static void iceWorkerHoldsNoSnowball(WorklingGameTestHelper helper) {
        // Ice Worker check: whatever it carries, the main hand must stay empty, both right after
        // carrying and after the held item is recomputed.
        java.util.List<String> problems = new java.util.ArrayList<>();
        var worker = helper.spawn(
            AllEntityTypes.ICE_WORKER_GOLEM.get(), new net.minecraft.core.BlockPos(3, 1, 3),
            net.minecraft.world.entity.EntitySpawnReason.TRIGGERED);

        // Two carry calls, a stack of two snowballs and one ice, must leave exactly two carried
        // entries, so a stack counts as one entry and nothing is dropped.
        worker.carry(new ItemStack(net.minecraft.world.item.Items.SNOWBALL, 2));
        worker.carry(new ItemStack(net.minecraft.world.item.Items.ICE));
        if (!worker.getMainHandItem().isEmpty()) problems.add("holds " + worker.getMainHandItem());
        worker.updateHeldItem();
        if (!worker.getMainHandItem().isEmpty()) problems.add("holds after update " + worker.getMainHandItem());
        if (worker.getCarried().size() != 2) problems.add("carried " + worker.getCarried());
        finish(helper, problems);
    }

    // ---- Ice Warrior ----

    @GameTest(template = "empty_platform", timeoutTicks = 20)
    public static void iceWarriorThrowsIceStakes(WorklingGameTestHelper helper) {
        // Ice Warrior check: the shard projectile, what counts as ammo, the throw swing animation
        // and the fixed damage.
        java.util.List<String> problems = new java.util.ArrayList<>();
        var warrior = helper.spawn(
            AllEntityTypes.ICE_WARRIOR_GOLEM.get(), new net.minecraft.core.BlockPos(3, 1, 3),
            net.minecraft.world.entity.EntitySpawnReason.TRIGGERED);

        // The shard is built from the warrior and a snowball stack, and it must keep both as its
        // owner and its item.
        var shard = new mod.workling.content.equipment.iceGolem.IceShard(
            helper.getLevel(), warrior, new ItemStack(net.minecraft.world.item.Items.SNOWBALL));
        if (shard.getType() != AllEntityTypes.ICE_SHARD.get()) problems.add("shard type " + shard.getType());
        if (shard.getOwner() != warrior || !shard.getItem().is(net.minecraft.world.item.Items.SNOWBALL))
            problems.add("shard owner/item");
        // launched from just below the eyes
        if (Math.abs(shard.getY() - (warrior.getEyeY() - 0.1)) > 0.001) problems.add("shard not at the eyes");

        // Only the snowball counts as ammo; the arrow stands for any other projectile item and
        // must be rejected.
        if (!warrior.isAmmo(new ItemStack(net.minecraft.world.item.Items.SNOWBALL))
            || warrior.isAmmo(new ItemStack(net.minecraft.world.item.Items.ARROW)))
            problems.add("ammo is not the snowball");

        // entity event 4 starts the throw swing
        warrior.handleEntityEvent(IceWarriorGolem.THROW_EVENT);
        // throwProgress below zero is read as no swing running; after the throw event it must be
        // zero or more.
        if (warrior.throwProgress(0f) < 0f) problems.add("no throw swing after the throw event");
        // The damage is compared exactly with 2f, so any change in how damageFor derives it fails
        // here.
        if (mod.workling.content.equipment.iceGolem.IceShard.damageFor(warrior) != 2f)
            problems.add("damage changed");
        finish(helper, problems);
    }

    // ---- Ice and Nautilus Abyssal spawn eggs (same shape as the standard egg) ----

    @GameTest(template = "empty_platform", timeoutTicks = 20)
    public static void iceAndAbyssalEggsFollowTheStandardEgg(WorklingGameTestHelper helper) {
        // Compares each egg's silhouette with the farmer egg pixel by pixel; only transparency
        // counts, so recoloured eggs pass as long as their shape matches.
        java.util.List<String> problems = new java.util.ArrayList<>();
        try {
            // The farmer egg is read eagerly; if that resource were missing, ImageIO.read would
            // get null and fail outside the IOException handler.
            var standard = javax.imageio.ImageIO.read(TestRelease0262GolemContent.class
                .getResource("/assets/workling/textures/item/farmer_golem_spawn_egg.png"));
            for (var kind : java.util.List.of("ice_worker", "ice_warrior", "nautilus_abyssal")) {
                var in = TestRelease0262GolemContent.class.getResource(
                    "/assets/workling/textures/item/" + kind + "_golem_spawn_egg.png");
                if (in == null) { problems.add("no egg texture " + kind); continue; }
                var egg = javax.imageio.ImageIO.read(in);
                // Both images must be at least 16×16, since getRGB throws for coordinates outside
                // the image.
                for (int y = 0; y < 16; y++) for (int x = 0; x < 16; x++) {
                    // getRGB packs ARGB, so an unsigned shift by 24 leaves only the alpha byte;
                    // zero alpha means transparent, anything else means drawn.
                    if ((standard.getRGB(x, y) >>> 24 != 0) != (egg.getRGB(x, y) >>> 24 != 0)) {
                        problems.add(kind + " egg shape differs at " + x + "," + y);
                        // one report per egg: leave both loops
                        y = 16;
                        break;
                    }
                }
                // Each egg also needs an item definition file; text returns "" for a missing file,
                // and that empty string is what counts as absent.
                if (text("/assets/workling/items/" + kind + "_golem_spawn_egg.json").isEmpty())
                    problems.add("no item definition " + kind);
            }
        } catch (java.io.IOException e) { problems.add(e.toString()); }
        // The Nautilus Abyssal egg must also be registered as the spawn egg for its entity type,
        // not just present as a texture.
        if (net.minecraft.world.item.SpawnEggItem.byId(AllEntityTypes.NAUTILUS_ABYSSAL_GOLEM.get()).isEmpty())
            problems.add("Nautilus Abyssal has no spawn egg");
        finish(helper, problems);
    }

    /**
     * The Ice Worker pumpkin recipe must accept any pickaxe in the bottom middle cell, from wooden
     * to netherite and the mod's andesium one.
     */
    @GameTest(template = "empty_platform", timeoutTicks = 20)
    public static void iceWorkerPumpkinTakesAnyPickaxe(WorklingGameTestHelper helper) {
        // Grid rows are: three andesite alloy; alloy, carved pumpkin, alloy; packed ice, pickaxe,
        // packed ice.
        java.util.List<String> problems = new java.util.ArrayList<>();
        var level = helper.getLevel();
        var a = AllItems.ANDESITE_ALLOY.get();
        for (var pick : java.util.List.of(
            net.minecraft.world.item.Items.WOODEN_PICKAXE, net.minecraft.world.item.Items.IRON_PICKAXE,
            net.minecraft.world.item.Items.NETHERITE_PICKAXE, AllItems.ANDESIUM_PICKAXE.get())) {
            // crafted returns AIR on no match, so an unaccepted pickaxe shows up as a problem
            // naming that pickaxe.
            var made = crafted(level, java.util.List.of(
                new ItemStack(a), new ItemStack(a), new ItemStack(a),
                new ItemStack(a), new ItemStack(net.minecraft.world.item.Items.CARVED_PUMPKIN), new ItemStack(a),
                new ItemStack(net.minecraft.world.item.Items.PACKED_ICE),
                new ItemStack(pick),
                new ItemStack(net.minecraft.world.item.Items.PACKED_ICE)));
            // Outside the loop, the same grid with packed ice in the middle cell too must no
            // longer produce the pumpkin.
            if (made != AllBlocks.ICE_WORKER_REVIVAL_PUMPKIN.asItem())
                problems.add("pumpkin not crafted with " + pick);
        }
        // the old recipe (three packed ice) is gone
        if (crafted(level, java.util.List.of(
            new ItemStack(a), new ItemStack(a), new ItemStack(a),
            new ItemStack(a), new ItemStack(net.minecraft.world.item.Items.CARVED_PUMPKIN), new ItemStack(a),
            new ItemStack(net.minecraft.world.item.Items.PACKED_ICE), new ItemStack(net.minecraft.world.item.Items.PACKED_ICE),
            new ItemStack(net.minecraft.world.item.Items.PACKED_ICE)))
            == AllBlocks.ICE_WORKER_REVIVAL_PUMPKIN.asItem())
            problems.add("old recipe (three packed ice) still works");
        // Both checks share one list, so a recipe that accepts pickaxes but still allows the
        // all-ice layout fails with one message.
        finish(helper, problems);
    }

    // ---- Delivery Golem ----

    private static ItemStack box(String address) {
        // Builds a package holding one dirt and stamps it with the given address; the content is
        // irrelevant, only the address is checked later.
        var box = mod.workling.content.logistics.box.PackageItem.containing(java.util.List.of(
            new ItemStack(net.minecraft.world.item.Items.DIRT)));
        mod.workling.content.logistics.box.PackageItem.addAddress(box, address);
        return box;
    }

    /**
     * Sums the counts of package stacks in the container whose address equals the one given;
     * non-packages and other addresses add nothing, and an empty container gives 0.
     */
    private static int packages(net.minecraft.world.Container c, String address) {
        int n = 0;
        for (int i = 0; i < c.getContainerSize(); i++)
            if (mod.workling.content.logistics.box.PackageItem.isPackage(c.getItem(i))
                && mod.workling.content.logistics.box.PackageItem.getAddress(c.getItem(i)).equals(address))
                n += c.getItem(i).getCount();
        return n;
    }

    /** Spawns a Delivery Golem linked to its home chest and standing on top of it. */
    private static mod.workling.content.equipment.deliveryGolem.DeliveryGolem deliveryGolem(
        WorklingGameTestHelper helper, net.minecraft.core.BlockPos home) {
        // The chest is placed already ACTIVE and then linked by hand both ways, golem to chest and
        // chest to golem UUID, so the test does not depend on revival spawning.
        helper.setBlock(home, AllBlocks.DELIVERY_GOLEM_CHEST.getDefaultState()
            .setValue(mod.workling.content.equipment.andesiteGolem.AndesiteGolemChestBlock.ACTIVE, true));
        var chest = (mod.workling.content.equipment.andesiteGolem.AndesiteGolemChestBlockEntity)
            helper.getBlockEntity(home, net.minecraft.world.level.block.entity.BlockEntity.class);
        var golem = helper.spawn(
            AllEntityTypes.DELIVERY_GOLEM.get(), home.above(),
            net.minecraft.world.entity.EntitySpawnReason.TRIGGERED);
        // setChest takes the absolute position because helper positions are relative to the test
        // structure.
        golem.setChest(helper.absolutePos(home));
        chest.linkGolem(golem.getUUID());
        // The golem is moved onto the chest top, CHEST_TOP above the block's bottom centre, after
        // spawning one block above it.
        var top = helper.absoluteVec(net.minecraft.world.phys.Vec3.atBottomCenterOf(home)
            .add(0, GolemStats.CHEST_TOP, 0));
        golem.snapTo(top.x, top.y, top.z, 0, 0);
        return golem;
    }

    /**
     * Re-fetches the chest block entity on each call; the cast throws if the block at that
     * position has another entity type.
     */
    private static mod.workling.content.equipment.andesiteGolem.AndesiteGolemChestBlockEntity chestOf(
        WorklingGameTestHelper helper, net.minecraft.core.BlockPos home) {
        return (mod.workling.content.equipment.andesiteGolem.AndesiteGolemChestBlockEntity)
            helper.getBlockEntity(home, net.minecraft.world.level.block.entity.BlockEntity.class);
    }

    /** A Stocker at its chest, named after its address, with its AI off. */
    private static void stocker(WorklingGameTestHelper helper, net.minecraft.core.BlockPos home, String name) {
        // Same two-way link as the delivery chest, but for a Stocker; the custom name is the form
        // golemName gives for the address, so the delivery can be matched by address.
        helper.setBlock(home, AllBlocks.REDSTONE_GOLEM_CHEST.getDefaultState()
            .setValue(mod.workling.content.equipment.redstoneGolem.RedstoneGolemChestBlock.ACTIVE, true));
        var chest = (mod.workling.content.equipment.redstoneGolem.RedstoneGolemChestBlockEntity)
            helper.getBlockEntity(home, net.minecraft.world.level.block.entity.BlockEntity.class);
        var golem = helper.spawn(
            AllEntityTypes.REDSTONE_GOLEM.get(), home.above(), net.minecraft.world.entity.EntitySpawnReason.TRIGGERED);
        golem.setChest(helper.absolutePos(home));
        chest.linkGolem(golem.getUUID());
        golem.setCustomName(net.minecraft.network.chat.Component.literal(
            mod.workling.content.equipment.deliveryGolem.DeliveryGolemRules.golemName(name)));
        // With AI off the Stocker stays put and idle, so the only changes to its chest come from
        // deliveries.
        golem.setNoAi(true);
        mod.workling.content.equipment.deliveryGolem.DeliveryDirectory.noteStocker(golem);
    }

    /**
     * With the backpack in the tool slot and two boxes for two addresses, the
     * Delivery Golem carries both, delivers the nearest first and comes back home
     * with an empty rack.
     */
    @GameTest(template = "empty_platform", timeoutTicks = 600)
    public static void deliveryBackpackTwoPackagesNearestFirst(WorklingGameTestHelper helper) {
        // The stamp, from the test origin's absolute X and the current game time, makes both
        // addresses unique to this run, so Stockers noted by other tests cannot collide with them.
        String stamp = helper.absolutePos(net.minecraft.core.BlockPos.ZERO).getX()
            + "_" + helper.getLevel().getGameTime();
        String near = "Golem Perto " + stamp, far = "Golem Longe " + stamp;
        var home = new net.minecraft.core.BlockPos(1, 1, 1);
        // From home (1,1,1) the near chest is 3 blocks away and the far one about 5.66 (√32), so
        // nearest-first must deliver near first.
        net.minecraft.core.BlockPos nearHome = new net.minecraft.core.BlockPos(1, 1, 4), farHome = new net.minecraft.core.BlockPos(5, 1, 5);
        stocker(helper, nearHome, near);
        stocker(helper, farHome, far);

        var golem = deliveryGolem(helper, home);
        var chest = chestOf(helper, home);
        // The backpack in tool slot 0 raises capacity to two, which lets one trip take both boxes.
        chest.getTool().setItem(0, AllItems.STOCKER_BACKPACK.asStack());
        chest.getContainer().setItem(0, box(far));    // the far address is in the first slot...
        chest.getContainer().setItem(1, box(near));   // ...ahead of the near one

        // every tick: record the order the boxes arrive in and the boxes shown on the rack
        java.util.List<String> order = new java.util.ArrayList<>();
        // One-element arrays hold state the tick callback changes, because lambdas may only
        // capture effectively final locals.
        int[] maxRack = {0};
        int[] rackAfterFirst = {-1};
        // Each tick: keep the largest rack count seen, and when a target chest first holds exactly
        // one box for its address, note that arrival in order.
        helper.onEachTick(() -> {
            maxRack[0] = Math.max(maxRack[0], golem.packagesOnRack());
            for (var e : Map.of(near, nearHome, far, farHome).entrySet()) {
                var target = (mod.workling.content.equipment.redstoneGolem.RedstoneGolemChestBlockEntity)
                    helper.getBlockEntity(e.getValue(), net.minecraft.world.level.block.entity.BlockEntity.class);
                if (!order.contains(e.getKey()) && packages(target.getContainer(), e.getKey()) == 1) {
                    order.add(e.getKey());
                    // The rack is sampled at the moment the first arrival is noticed; one box
                    // should still be on it.
                    if (order.size() == 1) rackAfterFirst[0] = golem.packagesOnRack();
                }
            }
        });

        // Until both boxes arrived and the trip is over, the assertion exception reports the
        // deliveries so far as not yet done; after that, the order and rack counts are judged.
        helper.succeedWhen(() -> {
            // A trip that is not null means the golem is still on the move, so it has not yet come
            // home.
            if (order.size() < 2 || golem.getTrip() != null)
                throw new net.minecraft.gametest.framework.GameTestAssertException(
                    net.minecraft.network.chat.Component.literal(
                        "deliveries " + order + " trip " + golem.getTrip()),
                    (int) helper.getLevel().getGameTime());
            var problems = new java.util.ArrayList<String>();
            // Passing needs the near box first, even though the far box sat ahead of it in slot 0.
            if (!order.get(0).equals(near)) problems.add("delivered " + order + ": far one first");
            if (maxRack[0] != 2) problems.add("rack showed at most " + maxRack[0]);
            if (rackAfterFirst[0] != 1) problems.add("rack after the first delivery " + rackAfterFirst[0]);
            if (golem.packagesOnRack() != 0) problems.add("rack not empty at home");
            if (!problems.isEmpty()) helper.fail(String.join("; ", problems));
        });
    }

    /** Without the backpack the Delivery Golem carries one box; with it, two. */
    @GameTest(template = "empty_platform", timeoutTicks = 40)
    public static void deliveryWithoutBackpackTakesOne(WorklingGameTestHelper helper) {
        // carryCapacity reads the tool slot live: one box before the backpack goes in, two right
        // after, with no restart or tick between.
        java.util.List<String> problems = new java.util.ArrayList<>();
        var golem = deliveryGolem(helper, new net.minecraft.core.BlockPos(3, 1, 3));
        if (golem.carryCapacity() != 1) problems.add("capacity " + golem.carryCapacity());
        chestOf(helper, new net.minecraft.core.BlockPos(3, 1, 3))
            .getTool().setItem(0, AllItems.STOCKER_BACKPACK.asStack());
        if (golem.carryCapacity() != 2) problems.add("capacity with backpack " + golem.carryCapacity());
        finish(helper, problems);
    }

    @GameTest(template = "empty_platform", timeoutTicks = 100)
    public static void deliveryBoatSpeedsUpWater(WorklingGameTestHelper helper) {
        // The test checks the travel-time rule as pure arithmetic, then the water measurement on
        // real blocks, then a full leg, and finally the golem actually boating.
        java.util.List<String> problems = new java.util.ArrayList<>();

        // the rule: on land the boat changes nothing, in water the boat shortens the leg
        double d = 100;
        // travelTicks(distance, waterFraction, boat): with no water the boat flag must make no
        // difference compared with the plain distance form.
        if (mod.workling.content.equipment.deliveryGolem.DeliveryGolemRules.travelTicks(d, 0, false)
                != mod.workling.content.equipment.deliveryGolem.DeliveryGolemRules.travelTicks(d)
            || mod.workling.content.equipment.deliveryGolem.DeliveryGolemRules.travelTicks(d, 0, true)
                != mod.workling.content.equipment.deliveryGolem.DeliveryGolemRules.travelTicks(d))
            problems.add("land leg changed");
        // With the whole leg on water, the boat time is ceil(100 / 0.45999999999999996 − 1e-9),
        // about 217.4 rounded up to 218, and swimming must take at least four times that, 872 or
        // more.
        long boat = mod.workling.content.equipment.deliveryGolem.DeliveryGolemRules.travelTicks(d, 1, true),
            swim = mod.workling.content.equipment.deliveryGolem.DeliveryGolemRules.travelTicks(d, 1, false);
        // Subtracting 1e-9 before ceil stops an exact whole-number quotient from being pushed one
        // tick up by floating-point error.
        if (boat != (long) Math.ceil(d / 0.45999999999999996 - 1e-9)
            || swim < 4 * boat) problems.add("water leg boat " + boat + " swim " + swim);
        // With half the leg on water the boat must still be strictly faster, so the water part
        // must be scaled separately from the land part.
        if (mod.workling.content.equipment.deliveryGolem.DeliveryGolemRules.travelTicks(d, 0.5, false)
            <= mod.workling.content.equipment.deliveryGolem.DeliveryGolemRules.travelTicks(d, 0.5, true))
            problems.add("half water: boat not faster");

        // a water channel two blocks deep
        for (int x = 0; x <= 6; x++)
            for (int z = 2; z <= 4; z++) {
                // Water at y 0 and y 1 over x 0..6, z 2..4 gives a channel two deep and three
                // wide; the line along z 3.5 runs through its middle.
                helper.setBlock(new net.minecraft.core.BlockPos(x, 0, z), net.minecraft.world.level.block.Blocks.WATER);
                helper.setBlock(new net.minecraft.core.BlockPos(x, 1, z), net.minecraft.world.level.block.Blocks.WATER);
            }
        var level = helper.getLevel();
        var a = helper.absoluteVec(new net.minecraft.world.phys.Vec3(0.5, 1, 3.5));
        var b = helper.absoluteVec(new net.minecraft.world.phys.Vec3(6.5, 1, 3.5));
        // The line from x 0.5 to 6.5 lies fully inside the channel, so its water fraction should
        // be near 1; 0.99 leaves room for sampling at the ends.
        if (mod.workling.content.equipment.deliveryGolem.DeliveryWater.fraction(level, a, b) < 0.99)
            problems.add("channel water fraction " + mod.workling.content.equipment.deliveryGolem.DeliveryWater.fraction(level, a, b));
        // a dry line beside the channel: no water
        var c = helper.absoluteVec(new net.minecraft.world.phys.Vec3(0.5, 1, 0.5));
        // At z 0.5 the line runs two blocks from the channel's edge, so its fraction must stay
        // near 0.
        var e = helper.absoluteVec(new net.minecraft.world.phys.Vec3(6.5, 1, 0.5));
        if (mod.workling.content.equipment.deliveryGolem.DeliveryWater.fraction(level, c, e) > 0.01)
            problems.add("dry line water fraction " + mod.workling.content.equipment.deliveryGolem.DeliveryWater.fraction(level, c, e));

        // the full leg: with the boat the same water distance takes less
        var golem = deliveryGolem(helper, new net.minecraft.core.BlockPos(1, 1, 0));
        // legTicks is taken over the same water line twice; the only change between the two calls
        // is the boat in the chest's accessory slot 0.
        long without = mod.workling.content.equipment.deliveryGolem.DeliveryTransits.legTicks(level, golem, a, b);
        chestOf(helper, new net.minecraft.core.BlockPos(1, 1, 0))
            .getAccessory().setItem(0, AllItems.ANDESITE_PLATED_BOAT.asStack());
        long with = mod.workling.content.equipment.deliveryGolem.DeliveryTransits.legTicks(level, golem, a, b);
        // hasBoat must see the boat through the linked chest, and the leg must get strictly
        // shorter.
        if (!golem.hasBoat() || with >= without) problems.add("leg ticks with boat " + with + " without " + without);

        // and the golem really sits in it and rows it across the water
        golem.snapTo(a.x + 2, a.y, a.z, 0, 0);
        // The trip carries a package whose address matches no Stocker; only the movement toward b
        // matters here.
        golem.startTrip(box("Ninguem"), "Ninguem", b);
        boolean[] rowed = {false};
        // The flag is OR-ed every tick, so one tick spent boating with the plated boat shown is
        // enough to pass.
        helper.onEachTick(() -> rowed[0] |= golem.isBoating()
            && AllItems.ANDESITE_PLATED_BOAT.isIn(golem.boatShown()));
        // Twenty ticks after setup the flag is judged; isInWater goes into the message to show
        // whether the golem was ever in the water.
        helper.runAfterDelay(20, () -> {
            if (!rowed[0])
                problems.add("never sat in its boat in the water: inWater " + golem.isInWater());
            finish(helper, problems);
        });
    }

    @GameTest(template = "empty_platform", timeoutTicks = 20)
    public static void deliverySlotsTakeOnlyTheRightItem(WorklingGameTestHelper helper) {
        // Builds a real chest menu for a survival mock player and tests the placement rules of its
        // backpack (tool) slot and its boat (accessory) slot.
        java.util.List<String> problems = new java.util.ArrayList<>();
        var player = helper.makeMockServerPlayer(net.minecraft.world.level.GameType.SURVIVAL);
        var home = new net.minecraft.core.BlockPos(1, 1, 1);
        // The return value is dropped; the call is needed for the chest block and the golem link
        // the menu reads.
        deliveryGolem(helper, home);     // writes the linked golem's uuid to the chest
        var menu = new mod.workling.content.equipment.andesiteGolem.GolemChestMenu(
            AllMenuTypes.GOLEM_CHEST.get(), 1, player.getInventory(), chestOf(helper, home));

        // Slots are found by class, not by index, so reordering the menu does not break the
        // lookup; a missing one stops the test early, since later checks would hit null.
        var backpack = menu.slots.stream()
            .filter(s -> s instanceof mod.workling.content.equipment.andesiteGolem.GolemChestMenu.ToolSlot)
            .findFirst().orElse(null);
        var accessory = menu.slots.stream()
            .filter(s -> s instanceof mod.workling.content.equipment.andesiteGolem.GolemChestMenu.AccessorySlot)
            .findFirst().orElse(null);
        if (backpack == null || accessory == null) {
            helper.fail("slots missing: backpack " + backpack + " accessory " + accessory);
            return;
        }
        // third position in the same row
        if (accessory.x != 60) problems.add("accessory slot not the third cell");

        // the plated boat goes in the accessory slot, and only the plated boat,
        // not even another plain boat
        var pack = AllItems.STOCKER_BACKPACK.asStack();
        var plated = AllItems.ANDESITE_PLATED_BOAT.asStack();
        // The plated boat must go in the accessory slot only, and the backpack slot must refuse
        // it.
        if (!accessory.mayPlace(plated) || backpack.mayPlace(plated)) problems.add("boat rule for " + plated);
        // The rejects include vanilla boats, a raft, a chest boat and a minecart, so the rule
        // cannot be any boat or any vehicle.
        for (var no : java.util.List.of(new ItemStack(net.minecraft.world.item.Items.STONE),
                pack, new ItemStack(net.minecraft.world.item.Items.IRON_PICKAXE),
                new ItemStack(net.minecraft.world.item.Items.MINECART),
                new ItemStack(net.minecraft.world.item.Items.OAK_BOAT),
                new ItemStack(net.minecraft.world.item.Items.BAMBOO_RAFT),
                new ItemStack(net.minecraft.world.item.Items.SPRUCE_CHEST_BOAT),
                new ItemStack(net.minecraft.world.item.Items.MANGROVE_BOAT)))
            if (accessory.mayPlace(no)) problems.add("accessory takes " + no);
        if (!backpack.mayPlace(pack)) problems.add("backpack slot refuses the Stocker Backpack");
        for (var no : java.util.List.of(new ItemStack(net.minecraft.world.item.Items.STONE),
                new ItemStack(net.minecraft.world.item.Items.GUNPOWDER), plated))
            if (backpack.mayPlace(no)) problems.add("backpack slot takes " + no);
        // The accessory slot holds one boat at most, even though mayPlace accepts the item.
        if (accessory.getMaxStackSize(plated) != 1) problems.add("accessory stack size");

        // put the boat straight into the chest's accessory
        accessory.set(ItemStack.EMPTY);
        chestOf(helper, home).getAccessory().setItem(0, ItemStack.EMPTY);
        chestOf(helper, home).getAccessory().setItem(0, plated.copy());

        // the accessory item survives a save/load of the chest inventory
        var tag = new net.minecraft.nbt.CompoundTag();
        var ops = helper.getLevel().registryAccess().createSerializationContext(net.minecraft.nbt.NbtOps.INSTANCE);
        chestOf(helper, home).writeInventory(tag, ops);
        // Clearing between write and read proves that only the saved tag put the boat back.
        chestOf(helper, home).getAccessory().setItem(0, ItemStack.EMPTY);
        chestOf(helper, home).readInventory(tag, ops);
        if (!AllItems.ANDESITE_PLATED_BOAT.isIn(chestOf(helper, home).getAccessory().getItem(0)))
            problems.add("boat lost when the chest inventory is saved");
        // a non-Delivery chest has no accessory slot at all
        helper.setBlock(new net.minecraft.core.BlockPos(4, 1, 1), mod.workling.content.equipment.golemRevival.GolemKind.FARMER.chest());
        // The same menu type opened on a farmer chest must build no accessory slot, so that slot
        // depends on the chest kind.
        var farmer = new mod.workling.content.equipment.andesiteGolem.GolemChestMenu(
            AllMenuTypes.GOLEM_CHEST.get(), 2, player.getInventory(),
            chestOf(helper, new net.minecraft.core.BlockPos(4, 1, 1)));
        if (farmer.slots.stream().anyMatch(
            s -> s instanceof mod.workling.content.equipment.andesiteGolem.GolemChestMenu.AccessorySlot))
            problems.add("farmer has an accessory slot");
        finish(helper, problems);
    }

    // -------------------------------------------------------------------------
    // Golem names and icons, one standard
    // -------------------------------------------------------------------------

    /** kind -> {English name, Portuguese name}. */
    static final Map<mod.workling.content.equipment.golemRevival.GolemKind, String[]> NAMES = new java.util.LinkedHashMap<>();
    static {
        NAMES.put(mod.workling.content.equipment.golemRevival.GolemKind.ANDESITE, new String[]{"Crafter", "Fabricador"});
        NAMES.put(mod.workling.content.equipment.golemRevival.GolemKind.FARMER, new String[]{"Farmer", "Agricultor"});
        NAMES.put(mod.workling.content.equipment.golemRevival.GolemKind.LUMBERJACK, new String[]{"Lumberjack", "Lenhador"});
        NAMES.put(mod.workling.content.equipment.golemRevival.GolemKind.MINER, new String[]{"Miner", "Minerador"});
        NAMES.put(mod.workling.content.equipment.golemRevival.GolemKind.BUILDER, new String[]{"Builder", "Construtor"});
        NAMES.put(mod.workling.content.equipment.golemRevival.GolemKind.NAUTILUS_ABYSSAL, new String[]{"Nautilus Abyssal", "Abissal de Náutilo"});
        NAMES.put(mod.workling.content.equipment.golemRevival.GolemKind.RANCHER, new String[]{"Rancher", "Cuidador de Animais"});
        NAMES.put(mod.workling.content.equipment.golemRevival.GolemKind.NETHERITE, new String[]{"Netherite Warrior", "Guerreiro de Netherita"});
        NAMES.put(mod.workling.content.equipment.golemRevival.GolemKind.OBSIDIAN, new String[]{"Obsidian Warrior", "Guerreiro de Obsidiana"});
        NAMES.put(mod.workling.content.equipment.golemRevival.GolemKind.REDSTONE, new String[]{"Stocker", "Estoquista"});
        NAMES.put(mod.workling.content.equipment.golemRevival.GolemKind.BRASS_ARCHER, new String[]{"Brass Archer", "Arqueiro de Latão"});
        NAMES.put(mod.workling.content.equipment.golemRevival.GolemKind.ICE_WORKER, new String[]{"Ice Worker", "Trabalhador do Gelo"});
        NAMES.put(mod.workling.content.equipment.golemRevival.GolemKind.ICE_WARRIOR, new String[]{"Ice Warrior", "Guerreiro do Gelo"});
        NAMES.put(mod.workling.content.equipment.golemRevival.GolemKind.DELIVERY, new String[]{"Delivery", "Entregador"});
    }

    /**
     * Every element of a golem is named ONE way: "X Golem", "Empty X Golem Chest",
     * "X Golem Chest with Golem", "X Golem Pumpkin", "X Golem Block", "X Golem Spawn Egg".
     */
    @GameTest(template = "empty_platform", timeoutTicks = 20)
    public static void golemNamesFollowTheStandard(WorklingGameTestHelper helper) {
        java.util.List<String> problems = new java.util.ArrayList<>();
        // A missing lang file makes text return "", which Gson parses as JSON null, so
        // getAsJsonObject throws and the test errors instead of listing problems.
        var en = com.google.gson.JsonParser.parseString(text("/assets/workling/lang/en_us.json")).getAsJsonObject();
        var pt = com.google.gson.JsonParser.parseString(text("/assets/workling/lang/pt_br.json")).getAsJsonObject();

        // Keys are enum constants, so the table cannot hold duplicates; fewer rows than kinds
        // means some kind was left out.
        if (NAMES.size() != mod.workling.content.equipment.golemRevival.GolemKind.values().length)
            problems.add("name table misses a kind");

        for (var e : NAMES.entrySet()) {
            // e.g. for ICE_WORKER the entity key gets "Ice Worker Golem" in English and "Golem
            // Trabalhador do Gelo" in Portuguese, with the English name leading and the Portuguese
            // one trailing.
            String k = e.getKey().id, x = e.getValue()[0], y = e.getValue()[1];
            // key → {en, pt}
            var want = Map.of(
                "entity.workling." + k + "_golem", new String[]{x + " Golem", "Golem " + y},
                "block.workling." + k + "_golem_chest", new String[]{"Empty " + x + " Golem Chest", "Baú sem Golem " + y},
                "item.workling.packed_" + k + "_golem_chest", new String[]{x + " Golem Chest with Golem", "Baú com Golem " + y},
                "block.workling." + k + "_golem_construction_block", new String[]{x + " Golem Block", "Bloco de Golem " + y},
                "block.workling." + k + "_revival_pumpkin", new String[]{x + " Golem Pumpkin", "Abóbora de Golem " + y},
                "item.workling." + k + "_golem_spawn_egg", new String[]{x + " Golem Spawn Egg", "Ovo Gerador de Golem " + y});
            for (var w : want.entrySet()) {
                String key = w.getKey();
                // A missing key turns into null, which fails equals and shows up in the problem as
                // 'null'.
                String gotEn = en.has(key) ? en.get(key).getAsString() : null;
                String gotPt = pt.has(key) ? pt.get(key).getAsString() : null;
                if (!w.getValue()[0].equals(gotEn)) problems.add(key + " en '" + gotEn + "'");
                if (!w.getValue()[1].equals(gotPt)) problems.add(key + " pt '" + gotPt + "'");
            }
        }
        // and the old names are gone everywhere
        for (var entry : en.entrySet())
            if (entry.getValue().getAsString().matches("(?s).*(Revival Pumpkin|Construction Block|\\(With Golem\\)).*"))
                problems.add("old en name in " + entry.getKey());
        // matches needs the whole value to match; (?s) lets .* cross line breaks, so a banned
        // phrase anywhere in a multi-line value is found.
        for (var entry : pt.entrySet())
            if (entry.getValue().getAsString().matches(
                "(?s).*(Abóbora de Renascimento|Abóbora de Revivificação|Bloco de Construção do Golem|\\(com Golem\\)).*"))
                problems.add("old pt name in " + entry.getKey());
        // the joke the pumpkin gives whoever places it, both languages, five of them
        for (int i = 1; i <= 5; i++)
            if (!en.has("workling.golem_pumpkin.joke." + i) || !pt.has("workling.golem_pumpkin.joke." + i))
                problems.add("joke " + i + " missing");
        // Every value is read with getAsString, so each lang entry has to be a plain string for
        // this scan.
        finish(helper, problems);
    }

    /**
     * Looks a block up by id in the mod's namespace; the block registry has a default entry, so an
     * unknown id gives air rather than null.
     */
    private static net.minecraft.world.level.block.Block block(String id) {
        return net.minecraft.core.registries.BuiltInRegistries.BLOCK.getValue(
            mod.workling.Workling.asResource(id));
    }

    /**
     * The pumpkin on top of each golem block turns the block into the golem's chest
     * and makes exactly one golem of that kind, linked to that chest.
     */
    @GameTest(template = "empty_platform", timeoutTicks = 40)
    public static void golemPumpkinOnGolemBlockMakesTheGolem(WorklingGameTestHelper helper) {
        // For every kind, a construction block with that kind's pumpkin on top must become the
        // kind's chest, use up the pumpkin and make exactly one golem linked to that chest.
        java.util.List<String> problems = new java.util.ArrayList<>();
        var level = helper.getLevel();
        var base = new net.minecraft.core.BlockPos(3, 1, 3);
        for (var kind : mod.workling.content.equipment.golemRevival.GolemKind.values()) {
            var construction = block(kind.id + "_golem_construction_block");
            var pumpkin = block(kind.id + "_revival_pumpkin");
            // The construction block goes first and the pumpkin second, because placing the
            // pumpkin on the block is what makes the golem.
            helper.setBlock(base, construction.defaultBlockState());
            helper.setBlock(base.above(), pumpkin.defaultBlockState()
                .setValue(net.minecraft.world.level.block.HorizontalDirectionalBlock.FACING,
                    net.minecraft.core.Direction.NORTH));

            // The block and the pumpkin are checked right after setBlock, with no ticks in
            // between, so the conversion must happen when the pumpkin is placed.
            if (!helper.getBlockState(base).is(kind.chest()))
                problems.add(kind.id + ": block is " + helper.getBlockState(base));
            if (helper.getBlockState(base.above()).is(pumpkin))
                problems.add(kind.id + ": pumpkin not used up");
            // exactly the right golem type, linked to the chest it revived
            java.util.List<mod.workling.content.equipment.andesiteGolem.AndesiteGolem> made =
                level.getEntitiesOfClass(mod.workling.content.equipment.andesiteGolem.AndesiteGolem.class,
                    new net.minecraft.world.phys.AABB(helper.absolutePos(base)).inflate(2),
                    g -> g.getType() == kind.golem());
            // Only golems of the matching type within two blocks of the base are counted; none, or
            // more than one, fails, as does a golem linked to another chest.
            if (made.size() != 1 || !helper.absolutePos(base)
                .equals(made.get(0).getChestPos()))
                problems.add(kind.id + ": golems made "
                    + made.size());
            mod.workling.content.equipment.golemRevival.GolemPumpkinSpawning.takeMadeGolem(net.minecraft.core.BlockPos.ZERO);
            // The golems are discarded and both blocks cleared so the next kind starts on an empty
            // spot and its count does not include earlier golems.
            made.forEach(net.minecraft.world.entity.Entity::discard);
            helper.setBlock(base, net.minecraft.world.level.block.Blocks.AIR);
            helper.setBlock(base.above(), net.minecraft.world.level.block.Blocks.AIR);
        }
        // the WRONG kind does nothing — a miner pumpkin on a farmer block stays put
        helper.setBlock(base, AllBlocks.FARMER_GOLEM_CONSTRUCTION_BLOCK.getDefaultState());
        helper.setBlock(base.above(), AllBlocks.MINER_REVIVAL_PUMPKIN.getDefaultState());
        if (!helper.getBlockState(base).is(AllBlocks.FARMER_GOLEM_CONSTRUCTION_BLOCK.get())
            || !helper.getBlockState(base.above()).is(AllBlocks.MINER_REVIVAL_PUMPKIN.get()))
            problems.add("another kind's pumpkin made a golem");
        finish(helper, problems);
    }

    /**
     * Placing a golem pumpkin sends a joke to the placer only; a plain carved pumpkin
     * also makes the golem, without the joke.
     */
    @GameTest(template = "empty_platform", timeoutTicks = 40)
    public static void golemPumpkinTeasesThePlacer(WorklingGameTestHelper helper) {
        // Two ServerPlayer subclasses catch system messages in lists instead of sending them, so
        // the test can see exactly who got the joke.
        java.util.List<String> problems = new java.util.ArrayList<>();
        var base = new net.minecraft.core.BlockPos(2, 1, 2);
        helper.setBlock(base, AllBlocks.FARMER_GOLEM_CONSTRUCTION_BLOCK.getDefaultState());
        java.util.List<net.minecraft.network.chat.Component> got = new java.util.ArrayList<>();
        java.util.List<net.minecraft.network.chat.Component> bystanderGot = new java.util.ArrayList<>();
        var placer = new net.minecraft.server.level.ServerPlayer(helper.getLevel().getServer(), helper.getLevel(),
            new com.mojang.authlib.GameProfile(java.util.UUID.randomUUID(), "pumpkin_placer"),
            net.minecraft.server.level.ClientInformation.createDefault()) {
            @Override public void sendSystemMessage(net.minecraft.network.chat.Component m) { got.add(m); }
        };
        var bystander = new net.minecraft.server.level.ServerPlayer(helper.getLevel().getServer(), helper.getLevel(),
            new com.mojang.authlib.GameProfile(java.util.UUID.randomUUID(), "pumpkin_bystander"),
            net.minecraft.server.level.ClientInformation.createDefault()) {
            @Override public void sendSystemMessage(net.minecraft.network.chat.Component m) { bystanderGot.add(m); }
        };
        // The bystander stands about one block from the base diagonally, close enough that a
        // message to nearby players would reach it.
        var near = helper.absoluteVec(new net.minecraft.world.phys.Vec3(3.5, 1, 3.5));
        bystander.snapTo(near.x, near.y, near.z, 0, 0);
        placer.setItemInHand(net.minecraft.world.InteractionHand.MAIN_HAND,
            AllBlocks.FARMER_REVIVAL_PUMPKIN.asStack());
        var floor = helper.absolutePos(base);
        // Clicking the top face of the construction block places the pumpkin on the block above
        // it, as a player placing it by hand would.
        var hit = new net.minecraft.world.phys.BlockHitResult(
            net.minecraft.world.phys.Vec3.atCenterOf(floor), net.minecraft.core.Direction.UP, floor, false);
        var context = new net.minecraft.world.item.context.BlockPlaceContext(
            new net.minecraft.world.item.context.UseOnContext(
                placer, net.minecraft.world.InteractionHand.MAIN_HAND, hit));
        ((net.minecraft.world.item.BlockItem) AllBlocks.FARMER_REVIVAL_PUMPKIN.asItem()).place(context);

        if (!helper.getBlockState(base).is(AllBlocks.FARMER_GOLEM_CHEST.get()))
            problems.add("no golem made: " + helper.getBlockState(base));
        // Exactly one message for the placer, and it must be translatable with a key under
        // workling.golem_pumpkin.joke.; a literal text or a second message fails.
        if (got.size() != 1 || !(got.get(0).getContents() instanceof net.minecraft.network.chat.contents.TranslatableContents t)
            || !t.getKey().startsWith("workling.golem_pumpkin.joke."))
            problems.add("placer got " + got);
        if (!bystanderGot.isEmpty()) problems.add("bystander got " + bystanderGot);

        // a plain carved pumpkin makes the golem too — but without the teasing
        got.clear();
        var base2 = new net.minecraft.core.BlockPos(5, 1, 5);
        helper.setBlock(base2, AllBlocks.FARMER_GOLEM_CONSTRUCTION_BLOCK.getDefaultState());
        placer.setItemInHand(net.minecraft.world.InteractionHand.MAIN_HAND,
            new ItemStack(net.minecraft.world.level.block.Blocks.CARVED_PUMPKIN));
        var floor2 = helper.absolutePos(base2);
        ((net.minecraft.world.item.BlockItem) net.minecraft.world.level.block.Blocks.CARVED_PUMPKIN.asItem())
            .place(new net.minecraft.world.item.context.BlockPlaceContext(new net.minecraft.world.item.context.UseOnContext(
                placer, net.minecraft.world.InteractionHand.MAIN_HAND,
                new net.minecraft.world.phys.BlockHitResult(net.minecraft.world.phys.Vec3.atCenterOf(floor2),
                    net.minecraft.core.Direction.UP, floor2, false))));
        // A vanilla carved pumpkin must make the farmer golem too, so the golem block also accepts
        // the plain pumpkin.
        if (!helper.getBlockState(base2).is(AllBlocks.FARMER_GOLEM_CHEST.get()))
            problems.add("carved pumpkin made no golem");
        // Any message at all after the carved pumpkin fails, since the joke belongs only to the
        // golem pumpkin item.
        if (!got.isEmpty()) problems.add("carved pumpkin teased: " + got);
        finish(helper, problems);
    }

}
