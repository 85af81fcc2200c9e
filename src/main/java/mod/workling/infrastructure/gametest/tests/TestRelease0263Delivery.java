/*
 * Game tests for the delivery golem's work area, trips and address resolution. Each test builds
 * its own fixtures with the helpers below: a delivery golem linked to its chest, and Redstone
 * Golem stockers noted in DeliveryDirectory. The tests then either assert at once or poll through
 * succeedWhen until every check passes or the timeout ends. DeliveryDirectory and DeliveryTransits
 * are server-wide, so stocker names are made unique per test to keep registrations from other
 * tests from answering a lookup. The transit test drives DeliveryTransits.process by hand with
 * chosen game times instead of waiting for ticks.
 */
package mod.workling.infrastructure.gametest.tests;

import java.util.List;
import java.util.UUID;

import mod.workling.AllBlocks;
import mod.workling.AllEntityTypes;
import mod.workling.AllItems;
import mod.workling.content.equipment.andesiteGolem.AndesiteGolemChestBlock;
import mod.workling.content.equipment.andesiteGolem.AndesiteGolemChestBlockEntity;
import mod.workling.content.equipment.andesiteGolem.GolemStats;
import mod.workling.content.equipment.deliveryGolem.DeliveryDirectory;
import mod.workling.content.equipment.deliveryGolem.DeliveryGolem;
import mod.workling.content.equipment.deliveryGolem.DeliveryGolemRules;
import mod.workling.content.equipment.deliveryGolem.DeliveryPackages;
import mod.workling.content.equipment.deliveryGolem.DeliveryTransits;
import mod.workling.content.equipment.redstoneGolem.RedstoneGolem;
import mod.workling.content.equipment.redstoneGolem.RedstoneGolemChestBlock;
import mod.workling.content.equipment.redstoneGolem.RedstoneGolemChestBlockEntity;
import mod.workling.content.logistics.box.PackageEntity;
import mod.workling.content.logistics.box.PackageItem;
import mod.workling.content.logistics.packagePort.frogport.FrogportBlockEntity;
import mod.workling.infrastructure.gametest.GameTest;
import mod.workling.infrastructure.gametest.GameTestGroup;
import mod.workling.infrastructure.gametest.WorklingGameTestHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTestAssertException;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Regression tests for the delivery golem's trips: the chest work area, dropping a
 * package at a full recipient, frogports as addresses, crossing water by boat and
 * virtual legs through unloaded chunks.
 */
@GameTestGroup(path = "regressions")
public class TestRelease0263Delivery {

    /**
     * Reports failure through GameTestAssertException stamped with the current game time. Inside
     * succeedWhen, such a throw only makes the framework retry the block on a later tick, until
     * the timeout.
     */
    private static void check(WorklingGameTestHelper helper, boolean condition, String message) {
        if (!condition)
            throw new GameTestAssertException(Component.literal(message), (int) helper.getLevel().getGameTime());
    }

    /**
     * Appends the absolute X and Z of the test's origin and the game time to the base. For
     * example, "Cheio " at origin x=100, z=-40 and time 1200 gives "Cheio 100_-40_1200", so two
     * tests placed side by side or run later never register the same name.
     */
    private static String unique(WorklingGameTestHelper helper, String base) {
        return base + helper.absolutePos(BlockPos.ZERO).getX() + "_" + helper.absolutePos(BlockPos.ZERO).getZ() + "_"
            + helper.getLevel().getGameTime();
    }

    /**
     * One package holding three dirt, addressed to the given string.
     */
    private static ItemStack box(String address) {
        ItemStack box = PackageItem.containing(List.of(new ItemStack(Items.DIRT, 3)));
        PackageItem.addAddress(box, address);
        return box;
    }

    /**
     * Sums stack counts, not slots, of package items whose address equals the given one exactly.
     * Other items and packages for other addresses add nothing, and an empty container gives 0.
     */
    private static int packages(Container c, String address) {
        int n = 0;
        for (int i = 0; i < c.getContainerSize(); i++)
            if (PackageItem.isPackage(c.getItem(i)) && PackageItem.getAddress(c.getItem(i)).equals(address))
                n += c.getItem(i)
                    .getCount();
        return n;
    }

    /**
     * The chest block must be placed first, because chestOf casts the block entity it creates.
     * Golem and chest are linked both ways: the golem stores the chest's absolute position and the
     * chest stores the golem's UUID.
     */
    private static DeliveryGolem golem(WorklingGameTestHelper helper, BlockPos home) {
        helper.setBlock(home, AllBlocks.DELIVERY_GOLEM_CHEST.getDefaultState()
            .setValue(AndesiteGolemChestBlock.ACTIVE, true));
        AndesiteGolemChestBlockEntity chest = chestOf(helper, home);
        DeliveryGolem golem = helper.spawn(AllEntityTypes.DELIVERY_GOLEM.get(), home.above(),
            EntitySpawnReason.TRIGGERED);
        golem.setChest(helper.absolutePos(home));
        chest.linkGolem(golem.getUUID());
        // Place it on top of its chest.
        Vec3 top = helper.absoluteVec(Vec3.atBottomCenterOf(home)
            .add(0, GolemStats.CHEST_TOP, 0));
        // The golem spawns one block above home, then is moved to the chest's top height
        // (GolemStats.CHEST_TOP above the block's bottom centre) with zero yaw and pitch.
        golem.snapTo(top.x, top.y, top.z, 0, 0);
        return golem;
    }

    /**
     * Throws ClassCastException if the block at home has no AndesiteGolemChestBlockEntity, so call
     * it only after golem or setBlock has placed the chest.
     */
    private static AndesiteGolemChestBlockEntity chestOf(WorklingGameTestHelper helper, BlockPos home) {
        return (AndesiteGolemChestBlockEntity) helper.getBlockEntity(home, BlockEntity.class);
    }

    /** A live Redstone Golem noted as a delivery stocker under the name {@code name}. */
    private static RedstoneGolem stocker(WorklingGameTestHelper helper, BlockPos home, String name) {
        helper.setBlock(home, AllBlocks.REDSTONE_GOLEM_CHEST.getDefaultState()
            .setValue(RedstoneGolemChestBlock.ACTIVE, true));
        RedstoneGolemChestBlockEntity chest = (RedstoneGolemChestBlockEntity) helper.getBlockEntity(home,
            BlockEntity.class);
        RedstoneGolem golem = helper.spawn(AllEntityTypes.REDSTONE_GOLEM.get(), home.above(),
            EntitySpawnReason.TRIGGERED);
        golem.setChest(helper.absolutePos(home));
        chest.linkGolem(golem.getUUID());
        // The custom name is set before noteStocker, so the golem carries its name when it is
        // handed to the directory.
        golem.setCustomName(Component.literal(name));
        DeliveryDirectory.noteStocker(golem);
        return golem;
    }

    /**
     * The box spans from the centre of relative (-1,-1,-1) to the centre of (8,7,8), covering the
     * whole platform. It counts entities, not item counts. A package can lie as a dropped
     * ItemEntity or as a PackageEntity, so both are counted and summed.
     */
    private static int packagesOnGround(WorklingGameTestHelper helper, String address) {
        AABB area = new AABB(Vec3.atCenterOf(helper.absolutePos(new BlockPos(-1, -1, -1))),
            Vec3.atCenterOf(helper.absolutePos(new BlockPos(8, 7, 8))));
        int items = helper.getLevel()
            .getEntitiesOfClass(ItemEntity.class, area,
                e -> PackageItem.isPackage(e.getItem()) && address.equals(PackageItem.getAddress(e.getItem())))
            .size();
        int packageEntities = helper.getLevel()
            .getEntitiesOfClass(PackageEntity.class, area,
                e -> e.getBox() != null && PackageItem.isPackage(e.getBox())
                    && address.equals(PackageItem.getAddress(e.getBox())))
            .size();
        return items + packageEntities;
    }

    /** The address for a stocker named {@code name}: "Golem " + name if that resolves, otherwise the plain name. */
    private static String stockerAddress(WorklingGameTestHelper helper, BlockPos home, String name) {
        String prefixed = "Golem " + name;
        // The lookup is made from the home chest's absolute position, the same origin the tests
        // use when they resolve addresses themselves.
        return DeliveryDirectory.resolve(helper.getLevel(), helper.absolutePos(home), prefixed)
            .available() ? prefixed : name;
    }

/**
 * Checks the rest radius constant, the golem's work radius and points on the rest area's edge.
 * (4,0) and (0,-4) lie inside, while (5,0) and (3,3) lie outside. Since (3,3) is outside although
 * each axis is within 4, the area is not a square.
 */
@GameTest(template = "empty_platform", timeoutTicks = 20)
    public static void chestAreaIsRadiusFour(WorklingGameTestHelper helper) {
        DeliveryGolem golem = golem(helper, new BlockPos(3, 1, 3));
        check(helper, DeliveryGolemRules.REST_RADIUS == 4, "rest radius " + DeliveryGolemRules.REST_RADIUS);
        check(helper, golem.workRadius() == 4, "work radius (outline, strolls) " + golem.workRadius());
        check(helper, DeliveryGolemRules.inRestArea(4, 0) && DeliveryGolemRules.inRestArea(0, -4)
            && !DeliveryGolemRules.inRestArea(5, 0) && !DeliveryGolemRules.inRestArea(3, 3),
            "rest area shape");
        helper.succeed();
    }

/**
 * A stocker whose chest is full must not take the package. The delivery golem is expected to drop
 * it on the ground with " - entregue" appended to the address, and to report "dropped".
 */
@GameTest(template = "empty_platform", timeoutTicks = 400)
    public static void fullStockerGetsThePackageOnTheGround(WorklingGameTestHelper helper) {
        String name = unique(helper, "Cheio ");
        BlockPos home = new BlockPos(1, 1, 1);
        BlockPos stockerHome = new BlockPos(5, 1, 5);
        stocker(helper, stockerHome, name);
        RedstoneGolemChestBlockEntity target = (RedstoneGolemChestBlockEntity) helper.getBlockEntity(stockerHome,
            BlockEntity.class);
        // Every slot holds a full stack of 64 cobblestone, so the package cannot fit in any slot.
        for (int i = 0; i < target.getContainer()
            .getContainerSize(); i++)
            target.getContainer()
                .setItem(i, new ItemStack(Items.COBBLESTONE, 64));
        DeliveryGolem golem = golem(helper, home);
        String address = stockerAddress(helper, home, name);
        chestOf(helper, home).getContainer()
            .setItem(0, box(address));

        // Polled each tick for up to 400 ticks. The first failing check's message, carrying the
        // trip and last result, is reported if time runs out.
        helper.succeedWhen(() -> {
            check(helper, packagesOnGround(helper, address + " - entregue") == 1,
                "package not on the ground as delivered (trip " + golem.getTrip() + ", last " + golem.lastResult()
                    + ")");
            check(helper, golem.carriedPackage() == null, "golem still carries the package");
            // A returned package could sit in the chest's container or in DeliveryPackages' store
            // for that chest, so both are counted and must total zero.
            check(helper, packages(chestOf(helper, home).getContainer(), address)
                + packages(DeliveryPackages.packages(chestOf(helper, home)), address) == 0,
                "package back in its chest");
            check(helper, packages(target.getContainer(), address) == 0, "package half-delivered into the full chest");
            check(helper, golem.lastResult().equals("dropped"), "last result " + golem.lastResult());
        });
    }

/**
 * A frogport, even one accepting packages with its filter set to the name, must not be offered as
 * a delivery recipient.
 */
@GameTest(template = "empty_platform", timeoutTicks = 40)
    public static void frogportIsNoRecipient(WorklingGameTestHelper helper) {
        String name = unique(helper, "Cofre ");
        BlockPos home = new BlockPos(1, 1, 1);
        BlockPos vault = new BlockPos(5, 1, 5);
        BlockPos port = vault.above();
        helper.setBlock(vault, AllBlocks.ITEM_VAULT.getDefaultState());
        helper.setBlock(port, AllBlocks.PACKAGE_FROGPORT.getDefaultState());
        FrogportBlockEntity frogport = helper.getBlockEntity(port, FrogportBlockEntity.class);
        // These fields are set directly on the block entity.
        frogport.acceptsPackages = true;
        frogport.addressFilter = name;

        // Give the frogport a few ticks before resolving.
        helper.runAfterDelay(5L, () -> {
            golem(helper, home);
            // Neither the plain name nor its "Golem " form may resolve to the frogport.
            for (String address : List.of(name, "Golem " + name)) {
                DeliveryDirectory.Resolution res =
                    DeliveryDirectory.resolve(helper.getLevel(), helper.absolutePos(home), address);
                // The lookup must fail with UNKNOWN, not with any other failure, so the frogport
                // is not counted as a recipient at all.
                check(helper, !res.available() && res.failure() == DeliveryDirectory.Failure.UNKNOWN,
                    "frogport address '" + address + "' resolved as " + res);
            }
            helper.succeed();
        });
    }

/**
 * The route lies wholly in loaded chunks and crosses water. The golem must row with the boat from
 * its chest and must never switch to a virtual leg.
 */
@GameTest(template = "empty_platform", timeoutTicks = 300)
    public static void rowsAcrossLoadedWaterByBoat(WorklingGameTestHelper helper) {
        String name = unique(helper, "Ilha ");
        // A pond ringed by a stone shore.
        for (int x = 0; x <= 6; x++)
            for (int z = 0; z <= 6; z++)
                helper.setBlock(new BlockPos(x, 1, z),
                    x == 0 || x == 6 || z == 0 || z == 6 ? Blocks.STONE.defaultBlockState()
                        : Blocks.WATER.defaultBlockState());
        // (5,1,1) lies in the water interior. Making it stone gives the stocker chest at (5,2,1)
        // something to stand on.
        helper.setBlock(new BlockPos(5, 1, 1), Blocks.STONE);
        BlockPos home = new BlockPos(0, 2, 6);
        BlockPos stockerHome = new BlockPos(5, 2, 1);
        stocker(helper, stockerHome, name);
        DeliveryGolem golem = golem(helper, home);
        // The boat goes into the chest's accessory slot.
        chestOf(helper, home).getAccessory()
            .setItem(0, AllItems.ANDESITE_PLATED_BOAT.asStack());
        // Relative (1.5, 1.1, 5.5) lies over the water cell (1,1,5), so the trip starts afloat and
        // cannot be walked around.
        Vec3 start = helper.absoluteVec(new Vec3(1.5, 1.1, 5.5));
        golem.snapTo(start.x, start.y, start.z, 0, 0);

        // Assigned directly: the question is the crossing, not the sweep's timing.
        String address = stockerAddress(helper, home, name);
        DeliveryDirectory.Resolution res =
            DeliveryDirectory.resolve(helper.getLevel(), helper.absolutePos(home), address);
        check(helper, res.available(), "stocker not resolved: " + res);
        // startTrip takes the package, its address and the resolved destination point, bypassing
        // the golem's own pickup from the chest.
        golem.startTrip(box(address), address, res.destination()
            .point());

        // Track whether it ever rowed and whether it ever went virtual.
        UUID uuid = golem.getUUID();
        // One-element arrays, because the tick lambda may only capture effectively final locals.
        // The |= makes each flag stay true once any single tick has set it.
        boolean[] rowed = { false };
        boolean[] virtual = { false };
        helper.onEachTick(() -> {
            rowed[0] |= golem.isBoating();
            // DeliveryTransits is looked up from the server each tick. inTransit by UUID shows
            // whether the golem is on a virtual leg.
            virtual[0] |= DeliveryTransits.get(helper.getLevel()
                .getServer())
                .inTransit(uuid);
        });

        helper.succeedWhen(() -> {
            check(helper, !virtual[0], "went virtual in a loaded chunk");
            RedstoneGolemChestBlockEntity target = (RedstoneGolemChestBlockEntity) helper.getBlockEntity(stockerHome,
                BlockEntity.class);
            check(helper, packages(target.getContainer(), address) == 1,
                "package not delivered across the water (at " + helper.relativeVec(golem.position()) + ", boating "
                    + golem.isBoating() + ", last " + golem.lastResult() + ")");
            check(helper, rowed[0], "never rowed in its boat");
        });
    }

/**
 * Starts a virtual leg from 3000 blocks out along -Z and advances it by hand. The golem must stay
 * virtual while far away, then reappear near the target once its position falls in the loaded
 * area, and finish the delivery on foot.
 */
@GameTest(template = "empty_platform", timeoutTicks = 400)
    public static void virtualLegReappearsOnTheRouteWhenLoaded(WorklingGameTestHelper helper) {
        String name = unique(helper, "Trem ");
        BlockPos home = new BlockPos(1, 1, 1);
        BlockPos stockerHome = new BlockPos(5, 1, 5);
        stocker(helper, stockerHome, name);
        DeliveryGolem golem = golem(helper, home);
        MinecraftServer server = helper.getLevel()
            .getServer();

        String address = stockerAddress(helper, home, name);
        // Assigned directly, as in the water test.
        DeliveryDirectory.Resolution res =
            DeliveryDirectory.resolve(helper.getLevel(), helper.absolutePos(home), address);
        check(helper, res.available(), "stocker not resolved: " + res);
        Vec3 target = res.destination()
            .point();
        golem.startTrip(box(address), address, target);

        // The virtual leg starts `far` blocks out, straight down the route towards the stocker.
        double far = 3000;
        Vec3 from = target.add(0, 0, -far);
        UUID uuid = golem.getUUID();
        long depart = server.overworld()
            .getGameTime();
        // Departing removes the golem entity, so from here it is found only through the transit
        // record under its UUID.
        DeliveryTransits.departFrom(golem, from, target, true);

        // Departing removes the golem and schedules its arrival.
        DeliveryTransits transits = DeliveryTransits.get(server);
        // The arrival is null when no leg was scheduled. The check below fails first in that case,
        // so the unboxing in the next step never meets null.
        Long arrival = transits.arrivalOf(uuid);
        check(helper, arrival != null && golem.isRemoved(), "no virtual leg");

        // Halfway it is still far out and must stay virtual.
        long legTicks = arrival - depart;
        // At the midpoint the golem is about 1500 blocks from the target, in unloaded chunks, so
        // it must stay virtual and have no entity in the level.
        transits.process(server, depart + legTicks / 2L);
        check(helper, transits.inTransit(uuid) && helper.getLevel()
            .getEntity(uuid) == null, "came back while unloaded");

        // Three blocks short of the target it is in the loaded area.
        long late = depart + (long) Math.floor(legTicks * (far - 3) / far);
        // Guards against a leg too short to leave a tick before arrival. With legTicks 0, late
        // would equal arrival, and the test would then measure arrival rather than reappearing
        // early.
        check(helper, late < arrival, "no time left before arrival");
        transits.process(server, late);
        check(helper, !transits.inTransit(uuid), "still virtual on a loaded stretch");
        check(helper, helper.getLevel()
            .getEntity(uuid) instanceof DeliveryGolem, "did not reappear on the route");

        // It reappears on the route, about three blocks short of the target.
        DeliveryGolem back = (DeliveryGolem) helper.getLevel()
            .getEntity(uuid);
        Vec3 expected = target.add(0, 0, -3);
        // Only X and Z are compared, each within 3.5 blocks of three blocks short of the target.
        // The Y where it reappears is not checked.
        check(helper, Math.abs(back.getX() - expected.x) <= 3.5 && Math.abs(back.getZ() - expected.z) <= 3.5,
            "reappeared at " + helper.relativeVec(back.position()) + ", expected near " + helper.relativeVec(expected));
        check(helper, back.onTrip() && back.carriedPackage() != null, "lost its trip or package");

        // From there it delivers on foot.
        helper.succeedWhen(() -> {
            RedstoneGolemChestBlockEntity chest = (RedstoneGolemChestBlockEntity) helper.getBlockEntity(stockerHome,
                BlockEntity.class);
            check(helper, packages(chest.getContainer(), address) == 1,
                "package not delivered on foot after reappearing");
        });
    }

/**
 * A stocker 4000 blocks away, in a chunk that is not entity-ticking, must still resolve as an
 * available STOCKER destination.
 */
@GameTest(template = "empty_platform", timeoutTicks = 20)
    public static void recipientInAnUnloadedChunkIsAvailable(WorklingGameTestHelper helper) {
        String name = unique(helper, "Distante ");
        BlockPos home = new BlockPos(1, 1, 1);
        golem(helper, home);
        // A stocker registered 4000 blocks away along Z, in a chunk that is not ticking.
        BlockPos far = helper.absolutePos(home)
            .offset(0, 0, -4000);
        // Asserting first that the spot is not ticking keeps the test meaningful. If the spot were
        // loaded, a success would prove nothing about unloaded recipients.
        check(helper, !helper.getLevel()
            .isPositionEntityTicking(far), "test spot is loaded");
        // The stocker is registered with only a random UUID, a name, a dimension and a position.
        // No entity exists for it, so resolution can rely only on the directory's record.
        DeliveryDirectory.get(helper.getLevel()
            .getServer())
            .registerStocker(UUID.randomUUID(), name, helper.getLevel()
                .dimension(), far);

        DeliveryDirectory.Resolution res =
            DeliveryDirectory.resolve(helper.getLevel(), helper.absolutePos(home), stockerAddress(helper, home, name));
        check(helper, res.available() && res.destination()
            .kind() == DeliveryDirectory.Kind.STOCKER,
            "Stocker in an unloaded chunk resolved as " + res);
        helper.succeed();
    }

}
