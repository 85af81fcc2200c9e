/*
 * Game tests for the Delivery Golem, run on an empty platform. Helpers build an active delivery
 * chest with a linked golem, or a named Stocker chest and golem recorded in DeliveryDirectory.
 * Each test then drops an addressed package into the home chest and polls until the package shows
 * up where expected: a player's inventory, the Stocker's chest, or back at home. Other tests call
 * the rule functions directly, and one builds GolemChestMenu by hand to inspect its address tab.
 * Recipients are found through DeliveryDirectory, and each test gives its Stocker a name built
 * from its own position and tick.
 */
package mod.workling.infrastructure.gametest.tests;

import java.util.ArrayList;
import java.util.List;

import mod.workling.AllBlocks;
import mod.workling.AllEntityTypes;
import mod.workling.AllItems;
import mod.workling.AllMenuTypes;
import mod.workling.content.equipment.andesiteGolem.AndesiteGolemChestBlock;
import mod.workling.content.equipment.andesiteGolem.AndesiteGolemChestBlockEntity;
import mod.workling.content.equipment.andesiteGolem.AndesiteGolemSpawning;
import mod.workling.content.equipment.andesiteGolem.GolemChestMenu;
import mod.workling.content.equipment.andesiteGolem.GolemStats;
import mod.workling.content.equipment.deliveryGolem.DeliveryDirectory;
import mod.workling.content.equipment.deliveryGolem.DeliveryGolem;
import mod.workling.content.equipment.deliveryGolem.DeliveryGolemRules;
import mod.workling.content.equipment.deliveryGolem.DeliveryPackages;
import mod.workling.content.equipment.deliveryGolem.DeliveryTransits;
import mod.workling.content.equipment.deliveryGolem.DeliveryTrip;
import mod.workling.content.equipment.golemRevival.GolemKind;
import mod.workling.content.equipment.redstoneGolem.RedstoneGolem;
import mod.workling.content.equipment.redstoneGolem.RedstoneGolemChestBlock;
import mod.workling.content.equipment.redstoneGolem.RedstoneGolemChestBlockEntity;
import mod.workling.content.logistics.box.PackageItem;
import mod.workling.infrastructure.gametest.GameTest;
import mod.workling.infrastructure.gametest.GameTestGroup;
import mod.workling.infrastructure.gametest.WorklingGameTestHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTestAssertException;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CarvedPumpkinBlock;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Delivery Golem regressions: registration, travel, delivery to a player,
 * delivery to a named Stocker Golem, return to the home chest when the
 * recipient is gone, virtual transit time, the never-rest rule,
 * and the Address list on the golem chest menu.
 */
@GameTestGroup(path = "regressions")
public class TestRelease0261Delivery {

    /**
     * Throws the framework's assertion error stamped with the current game tick; inside
     * succeedWhen such a throw makes the condition be tried again on a later tick until the
     * timeout.
     */
    private static void check(WorklingGameTestHelper helper, boolean ok, String message) {
        if (!ok) throw new GameTestAssertException(Component.literal(message), (int) helper.getLevel().getGameTime());
    }

    /** Unique golem name per run. */
    private static String unique(WorklingGameTestHelper helper, String base) {
        // Mixing the absolute X of the test origin with the game time gives each Stocker a
        // different name per test position and run, so the directory lookup by name matches only
        // this test's golem.
        return "Golem " + base + helper.absolutePos(BlockPos.ZERO).getX() + "_" + helper.getLevel().getGameTime();
    }

    /**
     * Three dirt wrapped as a package, then addressed; the address is the string the directory
     * resolves.
     */
    private static ItemStack box(String address) {
        ItemStack box = PackageItem.containing(List.of(new ItemStack(Items.DIRT, 3)));
        PackageItem.addAddress(box, address);
        return box;
    }

    /**
     * Adds up stack counts, not slots, of packages whose address matches exactly; other items and
     * other addresses are ignored, so the result is 1 when a single box sits anywhere in the
     * container.
     */
    private static int packages(Container c, String address) {
        int n = 0;
        for (int i = 0; i < c.getContainerSize(); i++)
            if (PackageItem.isPackage(c.getItem(i))
                && PackageItem.getAddress(c.getItem(i)).equals(address))
                n += c.getItem(i).getCount();
        return n;
    }

    /**
     * Places an ACTIVE delivery chest, spawns the golem above it and links them both ways: the
     * golem holds the chest's world position and the chest holds the golem's UUID.
     */
    private static DeliveryGolem golem(WorklingGameTestHelper helper, BlockPos home) {
        helper.setBlock(home, AllBlocks.DELIVERY_GOLEM_CHEST.getDefaultState()
            .setValue(AndesiteGolemChestBlock.ACTIVE, true));
        AndesiteGolemChestBlockEntity chest =
            (AndesiteGolemChestBlockEntity) helper.getBlockEntity(home, BlockEntity.class);
        DeliveryGolem golem = helper.spawn(AllEntityTypes.DELIVERY_GOLEM.get(), home.above(),
            EntitySpawnReason.TRIGGERED);
        // setChest takes an absolute world position, while setBlock and getBlockEntity take
        // positions relative to the test structure, hence the conversion.
        golem.setChest(helper.absolutePos(home));
        chest.linkGolem(golem.getUUID());
        // The golem is moved onto the chest top, CHEST_TOP above the bottom centre of the chest
        // block, converted to world coordinates.
        net.minecraft.world.phys.Vec3 top =
            helper.absoluteVec(net.minecraft.world.phys.Vec3.atBottomCenterOf(home).add(0, GolemStats.CHEST_TOP, 0));
        golem.snapTo(top.x, top.y, top.z, 0, 0);
        return golem;
    }

    private static AndesiteGolemChestBlockEntity chestOf(WorklingGameTestHelper helper, BlockPos home) {
        return (AndesiteGolemChestBlockEntity) helper.getBlockEntity(home, BlockEntity.class);
    }

    /**
     * Same wiring as the delivery golem helper, but for a Redstone chest; the custom name is
     * passed through golemName and the golem is noted in the directory, which together let a
     * package addressed to the plain name resolve to this golem.
     */
    private static RedstoneGolem stocker(WorklingGameTestHelper helper, BlockPos home, String name) {
        helper.setBlock(home, AllBlocks.REDSTONE_GOLEM_CHEST.getDefaultState()
            .setValue(RedstoneGolemChestBlock.ACTIVE, true));
        RedstoneGolemChestBlockEntity chest =
            (RedstoneGolemChestBlockEntity) helper.getBlockEntity(home, BlockEntity.class);
        RedstoneGolem golem = helper.spawn(AllEntityTypes.REDSTONE_GOLEM.get(), home.above(),
            EntitySpawnReason.TRIGGERED);
        golem.setChest(helper.absolutePos(home));
        chest.linkGolem(golem.getUUID());
        golem.setCustomName(Component.literal(DeliveryGolemRules.golemName(name)));
        DeliveryDirectory.noteStocker(golem);
        return golem;
    }

    // The delivery Golem is wired through every foundation layer.
    @GameTest(template = "empty_platform", timeoutTicks = 40)
    public static void deliveryGolemIsRegisteredAndBuilt(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();
        // The chest state and the entity type must both map to DELIVERY.
        if (GolemKind.ofChest(AllBlocks.DELIVERY_GOLEM_CHEST.getDefaultState()) != GolemKind.DELIVERY
            || GolemKind.ofGolem(AllEntityTypes.DELIVERY_GOLEM.get()) != GolemKind.DELIVERY)
            problems.add("GolemKind.DELIVERY not wired");
        if (AllItems.PACKED_DELIVERY_GOLEM_CHEST.get() == null
            || AllBlocks.DELIVERY_REVIVAL_PUMPKIN.get() == null
            || AllBlocks.DELIVERY_GOLEM_CONSTRUCTION_BLOCK.get().asItem() == Items.AIR)
            problems.add("missing delivery blocks/items");
        if (SpawnEggItem.byId(AllEntityTypes.DELIVERY_GOLEM.get()).isEmpty())
            problems.add("no spawn egg");

        // construction flow: block + carved pumpkin assembles a delivery chest
        BlockPos base = new BlockPos(3, 1, 3);
        helper.setBlock(base, AllBlocks.DELIVERY_GOLEM_CONSTRUCTION_BLOCK.getDefaultState());
        helper.setBlock(base.above(), Blocks.CARVED_PUMPKIN.defaultBlockState()
            .setValue(CarvedPumpkinBlock.FACING, Direction.NORTH));
        // Placing the pumpkin is expected to trigger assembly at once, so a shape that still
        // matches afterwards means the pumpkin was not used up.
        if (AndesiteGolemSpawning.matches(helper.getLevel(), helper.absolutePos(base.above())))
            problems.add("pumpkin still on the construction block");
        if (!helper.getBlockState(base).is(AllBlocks.DELIVERY_GOLEM_CHEST.get())
            || !helper.getBlockState(base).getValue(AndesiteGolemChestBlock.ACTIVE))
            problems.add("construction block did not become an active delivery chest");
        // Exactly one delivery golem must exist in a box two blocks around the base, from one
        // below to three above, and it must be bound to the chest's absolute position.
        List<DeliveryGolem> made = helper.getEntitiesBetween(AllEntityTypes.DELIVERY_GOLEM.get(),
            base.offset(-2, -1, -2), base.offset(2, 3, 2));
        if (made.size() != 1 || made.get(0).getChestPos() == null
            || !made.get(0).getChestPos().equals(helper.absolutePos(base)))
            problems.add("golem not bound to its chest: " + made.size());

        // pure travel numbers
        if (Math.abs(0.0) > 1e-9
            || Math.abs(DeliveryGolemRules.mobGroundBlocksPerTick(DeliveryGolemRules.TRAVEL_SPEED_ATTRIBUTE)
                - 0.35075) > 1e-9
            || DeliveryGolemRules.travelTicks(70.15) != 200)
            problems.add("travel numbers");

        if (problems.isEmpty()) helper.succeed();
        else helper.fail(String.join("; ", problems));
    }

    // A package addressed to an online player ends in their inventory.
    @GameTest(template = "empty_platform", timeoutTicks = 400)
    public static void deliversToAPlayer(WorklingGameTestHelper helper) {
        BlockPos home = new BlockPos(1, 1, 1);
        DeliveryGolem golem = golem(helper, home);

        // The mock player is added to TEST_ONLINE so the directory treats it as online, then
        // placed at (5.5, 1, 5.5) of the structure with an empty inventory, so only a delivered
        // package can satisfy the check.
        ServerPlayer player = (ServerPlayer) helper.makeMockServerPlayer(GameType.SURVIVAL);
        DeliveryDirectory.TEST_ONLINE.add(player);
        net.minecraft.world.phys.Vec3 at = helper.absoluteVec(new net.minecraft.world.phys.Vec3(5.5, 1, 5.5));
        player.snapTo(at.x, at.y, at.z, 0, 0);
        player.getInventory().clearContent();

        // The package is addressed to the player's profile name, the string the directory matches
        // for players.
        String name = player.getGameProfile().name();
        chestOf(helper, home).getContainer().setItem(0, box(name));

        // Both the chest's own slots and DeliveryPackages' view of the chest must be free of the
        // package; the player is removed from TEST_ONLINE only after both checks pass, because a
        // failed check throws first.
        helper.succeedWhen(() -> {
            boolean got = player.getInventory().getNonEquipmentItems().stream().anyMatch(
                s -> PackageItem.isPackage(s) && PackageItem.getAddress(s).equals(name));
            check(helper, got, "package not in the player's inventory yet (trip "
                + golem.getTrip() + ")");
            check(helper, packages(chestOf(helper, home).getContainer(), name)
                + packages(DeliveryPackages.packages(chestOf(helper, home)), name) == 0,
                "package still in the chest");
            DeliveryDirectory.TEST_ONLINE.remove(player);
        });
    }

    // A package addressed to a Stocker's name lands in its chest.
    @GameTest(template = "empty_platform", timeoutTicks = 400)
    public static void deliversToANamedStocker(WorklingGameTestHelper helper) {
        // The Stocker sits four blocks away on both horizontal axes from the delivery chest, far
        // enough that the golem has to walk there.
        String name = unique(helper, "Estoquista ");
        BlockPos home = new BlockPos(1, 1, 1);
        BlockPos stockerHome = new BlockPos(5, 1, 5);
        stocker(helper, stockerHome, name);
        DeliveryGolem golem = golem(helper, home);
        chestOf(helper, home).getContainer().setItem(0, box(name));

        // Success needs the package in the Stocker's chest and nothing left in the golem's hands,
        // so a golem that still holds a copy does not count.
        helper.succeedWhen(() -> {
            RedstoneGolemChestBlockEntity target =
                (RedstoneGolemChestBlockEntity) helper.getBlockEntity(stockerHome, BlockEntity.class);
            check(helper, packages(target.getContainer(), name) == 1,
                "package not in the Stocker's chest yet");
            check(helper, golem.carriedPackage() == null, "golem still carries the package");
        });
    }

    // The recipient vanishes mid-trip, the golem comes back home.
    @GameTest(template = "empty_platform", timeoutTicks = 400)
    public static void comesBackWhenTheRecipientIsGone(WorklingGameTestHelper helper) {
        String name = unique(helper, "Sumiu ");
        BlockPos home = new BlockPos(1, 1, 1);
        BlockPos stockerHome = new BlockPos(5, 1, 5);
        RedstoneGolem stocker = stocker(helper, stockerHome, name);
        DeliveryGolem golem = golem(helper, home);
        chestOf(helper, home).getContainer().setItem(0, box(name));

        // Remove the recipient as soon as the golem leaves with the package.
        boolean[] left = { false };
        // Runs each tick, but does its work only once: the first tick the golem is OUTBOUND with
        // the package in hand, the Stocker is dropped from the directory and discarded, so the
        // recipient vanishes in the middle of the trip.
        helper.onEachTick(() -> {
            if (left[0]) return;
            if (golem.getTrip() != null
                && golem.getTrip().stage == DeliveryTrip.Stage.OUTBOUND
                && golem.carriedPackage() != null) {
                left[0] = true;
                DeliveryDirectory.get(helper.getLevel().getServer()).forgetStocker(stocker.getUUID());
                stocker.discard();
            }
        });

        // The trip must be over and exactly one package with this address must be back home,
        // counting both views of the chest, with a result text that starts with "returned.".
        helper.succeedWhen(() -> {
            check(helper, left[0], "the golem never left with the package");
            check(helper, golem.getTrip() == null, "still on its trip");
            check(helper, packages(chestOf(helper, home).getContainer(), name)
                + packages(DeliveryPackages.packages(chestOf(helper, home)), name) == 1,
                "package not back in its chest");
            check(helper, golem.lastResult().startsWith("returned."), "last result " + golem.lastResult());
            // the destination is gone: no immediate retry
            check(helper, golem.nextPackageSlot() < 0, "retries at once");
        });
    }

    // Another dimension is unavailable and the package never leaves.
    @GameTest(template = "empty_platform", timeoutTicks = 100)
    public static void recipientInAnotherDimensionIsUnavailable(WorklingGameTestHelper helper) {
        String name = unique(helper, "Nether ");
        BlockPos home = new BlockPos(1, 1, 1);
        DeliveryGolem golem = golem(helper, home);
        // A Stocker with a random UUID is recorded in the Nether, so the name resolves but not in
        // the test's dimension.
        DeliveryDirectory.get(helper.getLevel().getServer()).registerStocker(
            java.util.UUID.randomUUID(), DeliveryGolemRules.golemName(name),
            Level.NETHER, new BlockPos(0, 64, 0));

        // The rule is first checked directly: resolution must be unavailable with the
        // OTHER_DIMENSION failure before the golem gets any package.
        DeliveryDirectory.Resolution res =
            DeliveryDirectory.resolve(helper.getLevel(), helper.absolutePos(home), name);
        if (res.available() || res.failure() != DeliveryDirectory.Failure.OTHER_DIMENSION) {
            helper.fail("other dimension resolved as " + res);
            return;
        }
        chestOf(helper, home).getContainer().setItem(0, box(name));
        // After 60 ticks, well within the 100-tick timeout, the package must still be home, with
        // no trip and the result "waiting.other_dimension".
        helper.runAtTickTime(60, () -> {
            if (packages(chestOf(helper, home).getContainer(), name)
                    + packages(DeliveryPackages.packages(chestOf(helper, home)), name) == 1
                && golem.getTrip() == null && golem.lastResult().equals("waiting.other_dimension"))
                helper.succeed();
            else helper.fail("package left for another dimension: trip " + golem.getTrip()
                + " last " + golem.lastResult());
        });
    }

    // The golem never wants to rest while anything is being delivered.
    @GameTest(template = "empty_platform", timeoutTicks = 40)
    public static void neverRestsOnATrip(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();
        // Of the four flag combinations checked, rest is wanted only when the first flag is set
        // and the other two are clear.
        if (!DeliveryGolemRules.wantsRest(true, false, false)
            || DeliveryGolemRules.wantsRest(true, true, false)
            || DeliveryGolemRules.wantsRest(true, false, true)
            || DeliveryGolemRules.wantsRest(false, false, false))
            problems.add("rest rule");
        // Tick 18000 must count as night and tick 6000 must not.
        if (DeliveryGolemRules.isNight(18000) == false || DeliveryGolemRules.isNight(6000))
            problems.add("night rule");

        DeliveryGolem golem = golem(helper, new BlockPos(3, 1, 3));
        // A trip to the unknown address "Ninguem", aimed four blocks along +X, is started
        // directly, with no directory lookup.
        golem.startTrip(box("Ninguem"), "Ninguem", golem.position().add(4, 0, 0));
        if (golem.wantsRest()) problems.add("wants rest while delivering");
        // Turning the trip into a return with the OFFLINE failure must still keep the golem from
        // wanting rest and still show the package it carries.
        golem.getTrip().beginReturn(DeliveryDirectory.Failure.OFFLINE);
        if (golem.wantsRest()) problems.add("wants rest while coming back");
        if (!golem.hasPackage() && !helper.getLevel().isClientSide())
            problems.add("rack shows no package while carrying one");
        if (problems.isEmpty()) helper.succeed(); else helper.fail(String.join("; ", problems));
    }

    // The virtual leg schedules the arrival travelTicks(distance) ahead,
    // and the golem reappears to deliver the package.
    @GameTest(template = "empty_platform", timeoutTicks = 400)
    public static void virtualLegTakesDistanceOverTwiceSprint(WorklingGameTestHelper helper) {
        String name = unique(helper, "Longe ");
        BlockPos home = new BlockPos(1, 1, 1);
        BlockPos stockerHome = new BlockPos(5, 1, 5);
        stocker(helper, stockerHome, name);
        DeliveryGolem golem = golem(helper, home);
        MinecraftServer server = helper.getLevel().getServer();

        DeliveryDirectory.Resolution res =
            DeliveryDirectory.resolve(helper.getLevel(), helper.absolutePos(home), name);
        // The destination point from the directory is used for both the trip and the distance, so
        // the expected tick count is based on the same point the transit uses.
        if (!res.available()) { helper.fail("stocker not resolved: " + res); return; }
        golem.startTrip(box(name), name, res.destination().point());
        net.minecraft.world.phys.Vec3 target = res.destination().point();
        // Distance is measured from where the golem stands now, on top of its chest, to the
        // destination point.
        double distance = golem.position().distanceTo(target);

        // send the golem on the virtual leg and check its scheduled arrival
        long before = server.overworld().getGameTime();
        java.util.UUID uuid = golem.getUUID();
        // Departing must take the golem out of the world and record an arrival tick exactly
        // travelTicks(distance) after the starting tick.
        DeliveryTransits.depart(golem, target);
        DeliveryTransits transits = DeliveryTransits.get(server);
        Long arrival = transits.arrivalOf(uuid);
        if (arrival == null || arrival - before != DeliveryGolemRules.travelTicks(distance)
            || !golem.isRemoved()) {
            helper.fail("virtual leg: arrival " + arrival + " expected +"
                + DeliveryGolemRules.travelTicks(distance));
            return;
        }
        // Transits due at the arrival tick are processed right now instead of waiting, so the
        // golem should reappear under the same UUID and then finish the delivery.
        transits.process(server, arrival);

        helper.succeedWhen(() -> {
            check(helper, helper.getLevel().getEntity(uuid) instanceof DeliveryGolem,
                "golem did not reappear");
            RedstoneGolemChestBlockEntity stockerChest =
                (RedstoneGolemChestBlockEntity) helper.getBlockEntity(stockerHome, BlockEntity.class);
            check(helper, packages(stockerChest.getContainer(), name) == 1,
                "package not delivered after the virtual leg");
        });
    }

    // The "Endereços" tab lists players and named Stockers,
    // selectable in the golem chest menu, on the delivery chest only.
    @GameTest(template = "empty_platform", timeoutTicks = 40)
    public static void addressTabListsPlayersAndStockers(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();
        String name = unique(helper, "Lista ");
        stocker(helper, new BlockPos(5, 1, 5), name);
        net.minecraft.world.entity.player.Player mock =
            helper.makeMockServerPlayer(GameType.SURVIVAL);
        // Noting the mock player adds it to the directory's player entries, so the address list
        // can show it next to the named Stocker.
        DeliveryDirectory.notePlayer((ServerPlayer) mock);

        BlockPos home = new BlockPos(1, 1, 1);
        golem(helper, home);
        // The menu is built directly on the delivery chest's block entity; the container id 1 only
        // needs to differ from the farmer menu's 2.
        GolemChestMenu menu = new GolemChestMenu(AllMenuTypes.GOLEM_CHEST.get(), 1,
            mock.getInventory(), chestOf(helper, home));

        if (!menu.tabs.contains(GolemChestMenu.Tab.ENDERECOS))
            problems.add("no Endereços tab: " + menu.tabs);
        if (menu.directory.stream().noneMatch(
            e -> e.kind() == DeliveryDirectory.Kind.STOCKER && e.name().equals(name)))
            problems.add("named Stocker not listed");
        if (menu.directory.stream().noneMatch(
            e -> e.kind() == DeliveryDirectory.Kind.PLAYER
                && e.name().equals(((ServerPlayer) mock).getGameProfile().name())))
            problems.add("player not listed");

        // Clicking a button whose id is the tab's ordinal must report success and switch the
        // current tab.
        if (!menu.clickMenuButton(mock, GolemChestMenu.Tab.ENDERECOS.ordinal())
            || menu.tab != GolemChestMenu.Tab.ENDERECOS)
            problems.add("tab not selectable");
        // On the address tab, no active slot inside the chest range may remain, except tool,
        // locked and accessory slots.
        if (menu.slots.stream().anyMatch(
            s -> s.index < menu.chestSlots && s.isActive()
                && !(s instanceof GolemChestMenu.ToolSlot)
                && !(s instanceof GolemChestMenu.LockedSlot)
                && !(s instanceof GolemChestMenu.AccessorySlot)))
            problems.add("slots on the Endereços tab");

        // A farmer chest built through GolemKind must get neither the address tab nor any
        // directory entries.
        helper.setBlock(new BlockPos(3, 1, 1), GolemKind.FARMER.chest());
        GolemChestMenu farmer = new GolemChestMenu(AllMenuTypes.GOLEM_CHEST.get(), 2,
            mock.getInventory(), chestOf(helper, new BlockPos(3, 1, 1)));
        if (farmer.tabs.contains(GolemChestMenu.Tab.ENDERECOS) || !farmer.directory.isEmpty())
            problems.add("farmer chest lists addresses");

        if (problems.isEmpty()) helper.succeed();
        else helper.fail(String.join("; ", problems));
    }
}
