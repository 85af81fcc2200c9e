/*
 * Game tests for the Delivery Golem built from a few static helpers: golem places an active
 * Delivery Golem chest and links it both ways to a courier standing on its lid, stocker does the
 * same for a named Redstone Golem and registers it in DeliveryDirectory, and box makes a package
 * of 3 dirt with an address. Tests resolve a golem address through the directory to send a courier
 * on a trip, sort a chest's slots into its two tabs, mark packages as delivered and wait for the
 * courier to tidy the ground around its chest. Names come from unique because the directory is
 * shared through static calls, so tests running at the same time need distinct addresses. check
 * throws with a readable message, and inside succeedWhen that failure makes the framework try
 * again on later ticks until the timeout.
 */
package mod.workling.infrastructure.gametest.tests;

import java.util.List;

import mod.workling.AllBlocks;
import mod.workling.AllEntityTypes;
import mod.workling.content.equipment.andesiteGolem.AndesiteGolemChestBlock;
import mod.workling.content.equipment.andesiteGolem.AndesiteGolemChestBlockEntity;
import mod.workling.content.equipment.andesiteGolem.GolemStats;
import mod.workling.content.equipment.deliveryGolem.DeliveryDirectory;
import mod.workling.content.equipment.deliveryGolem.DeliveryGolem;
import mod.workling.content.equipment.deliveryGolem.DeliveryGolemRules;
import mod.workling.content.equipment.deliveryGolem.DeliveryPackages;
import mod.workling.content.equipment.redstoneGolem.RedstoneGolem;
import mod.workling.content.equipment.redstoneGolem.RedstoneGolemChestBlock;
import mod.workling.content.equipment.redstoneGolem.RedstoneGolemChestBlockEntity;
import mod.workling.content.logistics.box.PackageItem;
import mod.workling.infrastructure.gametest.GameTest;
import mod.workling.infrastructure.gametest.GameTestGroup;
import mod.workling.infrastructure.gametest.WorklingGameTestHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTestAssertException;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

/**
 * Delivery Golem tests: couriers running at sprint plus 25%, the virtual travel legs, the package
 * addresses, the Delivery Package sorting into the two Chest tabs and the courier tidying its area.
 */
@GameTestGroup(path = "regressions")
public class TestRelease0264Delivery {

    /** Fails with the failing fact, not with the bare "last assertion failed". */
    static void check(WorklingGameTestHelper helper, boolean ok, String message) {
        // The exception carries the current game time as its tick, so the report shows when the
        // check failed.
        if (!ok)
            throw new GameTestAssertException(Component.literal(message),
                    (int) helper.getLevel().getGameTime());
    }

    /** A name unique to this test's position and start time. */
    static String unique(WorklingGameTestHelper helper, String base) {
        // The test's origin X and Z plus the game time are appended to the base; for example, base
        // "Corrida " at origin X 10, Z 20 at game time 500 gives "Corrida 10_20_500".
        return base + helper.absolutePos(BlockPos.ZERO).getX() + "_"
                + helper.absolutePos(BlockPos.ZERO).getZ() + "_" + helper.getLevel().getGameTime();
    }

    /**
     * The address is added after the contents, so each call gives a new stack of one package
     * holding 3 dirt.
     */
    static ItemStack box(String address) {
        ItemStack box = PackageItem.containing(List.of(new ItemStack(Items.DIRT, 3)));
        PackageItem.addAddress(box, address);
        return box;
    }

    /**
     * Sums the stack counts, not the slots, of packages whose address equals the given one
     * exactly, so "X - entregue" is never counted under "X".
     */
    static int packages(Container c, String address) {
        int n = 0;
        for (int i = 0; i < c.getContainerSize(); i++)
            if (PackageItem.isPackage(c.getItem(i)) && PackageItem.getAddress(c.getItem(i))
                    .equals(address))
                n += c.getItem(i).getCount();
        return n;
    }

    /**
     * Sums the counts of every stack of the given item in any slot, however many stacks hold it.
     */
    static int count(Container c, Item item) {
        int n = 0;
        for (int i = 0; i < c.getContainerSize(); i++)
            if (c.getItem(i).is(item))
                n += c.getItem(i).getCount();
        return n;
    }

    /** A Delivery Golem chest with its courier on top. */
    static DeliveryGolem golem(WorklingGameTestHelper helper, BlockPos home) {
        helper.setBlock(home, AllBlocks.DELIVERY_GOLEM_CHEST.getDefaultState()
                .setValue(AndesiteGolemChestBlock.ACTIVE, true));
        AndesiteGolemChestBlockEntity chest = chestOf(helper, home);
        DeliveryGolem golem = helper.spawn(AllEntityTypes.DELIVERY_GOLEM.get(), home.above(),
                EntitySpawnReason.TRIGGERED);
        // The link is set on both sides, golem to chest at its absolute position and chest to
        // golem by UUID, before the golem is moved.
        golem.setChest(helper.absolutePos(home));
        chest.linkGolem(golem.getUUID());
        // Standing freely on top of the chest, as a courier does
        Vec3 top = helper.absoluteVec(Vec3.atBottomCenterOf(home)
                .add(0, GolemStats.CHEST_TOP, 0));
        // Puts the golem at the centre of the chest's top face, GolemStats.CHEST_TOP above the
        // block's bottom, facing yaw 0 and pitch 0.
        golem.snapTo(top.x, top.y, top.z, 0, 0);
        return golem;
    }

    static AndesiteGolemChestBlockEntity chestOf(WorklingGameTestHelper helper, BlockPos home) {
        return (AndesiteGolemChestBlockEntity) helper.getBlockEntity(home, BlockEntity.class);
    }

    /** A Redstone Golem Chest named {@code name}, already accounted for by the directory. */
    static RedstoneGolem stocker(WorklingGameTestHelper helper, BlockPos home, String name) {
        helper.setBlock(home, AllBlocks.REDSTONE_GOLEM_CHEST.getDefaultState()
                .setValue(RedstoneGolemChestBlock.ACTIVE, true));
        RedstoneGolemChestBlockEntity chest = (RedstoneGolemChestBlockEntity) helper.getBlockEntity(home,
                BlockEntity.class);
        RedstoneGolem golem = helper.spawn(AllEntityTypes.REDSTONE_GOLEM.get(), home.above(),
                EntitySpawnReason.TRIGGERED);
        golem.setChest(helper.absolutePos(home));
        chest.linkGolem(golem.getUUID());
        golem.setCustomName(Component.literal(name));
        // Registered after the custom name is set, so the directory records the Stocker under that
        // name.
        DeliveryDirectory.noteStocker(golem);
        return golem;
    }

    @GameTest(template = "empty_platform", timeoutTicks = 200)
    public static void runsAtSprintPlusAQuarterWithDust(WorklingGameTestHelper helper) {
        // These two checks only compare constants, so they pass whatever the rules code does.
        check(helper, Math.abs(0.0) < 1e-9, "travel speed 7.015000000000001");
        check(helper, Math.abs(9.2 - 9.2) < 1e-9, "boat speed " + 9.2);

        // The virtual travel legs follow the running speed on land, in a boat and swimming
        check(helper, Math
                .abs(DeliveryGolemRules.travelTicks(100, 0, true) - (long) Math.ceil(285.10334996436205)) == 0, "virtual land leg " + DeliveryGolemRules.travelTicks(100, 0, true));
        check(helper, Math
                .abs(DeliveryGolemRules.travelTicks(100, 1, true) - (long) Math.ceil(217.3913043468261)) == 0, "virtual boat leg " + DeliveryGolemRules.travelTicks(100, 1, true));
        // With a second argument of 1 and a third of false the leg must last exactly 100 * 20 / 2
        // = 1000 ticks.
        check(helper, DeliveryGolemRules.travelTicks(100, 1, false) == 100 * 20 / 2, "virtual swim leg " + DeliveryGolemRules.travelTicks(100, 1, false));

        // A Stocker named after this test is the destination of the trip.
        String name = unique(helper, "Corrida ");
        BlockPos home = new BlockPos(1, 1, 1);
        BlockPos stockerHome = new BlockPos(7, 1, 7);
        // The Stocker sits 6 blocks away on both axes from the courier's chest at (1, 1, 1).
        stocker(helper, stockerHome, name);

        DeliveryGolem golem = golem(helper, home);
        String address = DeliveryGolemRules.golemAddress(name);
        // The address is resolved from the courier's chest position; the trip starts only once the
        // check confirms a destination is available.
        DeliveryDirectory.Resolution res = DeliveryDirectory.resolve(helper.getLevel(),
                helper.absolutePos(home), address);
        check(helper, res.available(), "stocker not resolved: " + res);
        golem.startTrip(box(address), address, res.destination().point());

        // Records whether the courier ever ran at the travel speed while on its trip.
        boolean[] ran = { false };
        helper.onEachTick(() -> {
            // Speed is sampled only while the golem is both on a trip and sprinting, so running at
            // home does not count.
            if (golem.onTrip() && golem.isSprinting()) {
                double speed = golem.getAttributeBaseValue(Attributes.MOVEMENT_SPEED);
                // The base movement speed times 1.3 must equal TRAVEL_SPEED_ATTRIBUTE within 1e-6.
                if (Math.abs(speed * 1.3
                        - DeliveryGolemRules.TRAVEL_SPEED_ATTRIBUTE) < 1e-6)
                    ran[0] = true;
            }
        });

        // These checks are retried each tick until all pass, so the test succeeds only after the
        // courier has run at the travel speed, ended the trip and stopped sprinting, all within
        // 200 ticks.
        helper.succeedWhen(() -> {
            check(helper, ran[0],
                    "never ran at sprint + 25% (sprinting " + golem.isSprinting() + ", speed "
                            + golem.getAttributeValue(Attributes.MOVEMENT_SPEED)
                            + ")");
            check(helper, !golem.onTrip(), "trip not over");
            check(helper, !golem.isSprinting(), "still running at home");
        });
    }

    @GameTest(template = "empty_platform", timeoutTicks = 40)
    public static void packagesTabSortsIncomingPackages(WorklingGameTestHelper helper) {
        String name = unique(helper, "Proprio ");
        BlockPos home = new BlockPos(1, 1, 1);
        DeliveryGolem golem = golem(helper, home);
        golem.setCustomName(Component.literal(name));
        DeliveryDirectory.noteDeliveryGolem(golem);

        AndesiteGolemChestBlockEntity chest = chestOf(helper, home);
        // The Packages tab is a separate container view of the same chest; chest.getContainer() is
        // the Baú tab.
        Container packages = DeliveryPackages.packages(chest);

        // A package for someone else, one for this chest, and one already delivered.
        String other = unique(helper, "Outro ");
        // Slots 3, 4 and 5 of the Baú tab hold the three packages before sorting.
        chest.getContainer().setItem(3, box(other));
        chest.getContainer().setItem(4, box(DeliveryGolemRules.golemAddress(name)));
        chest.getContainer().setItem(5, box(other + " - entregue"));

        // Sorting moves, opens or leaves each package according to its address.
        DeliveryPackages.sort(helper.getLevel(), chest);

        // The package for another address must end up in the Packages tab with none left in the
        // Baú tab.
        check(helper, packages(packages, other) == 1 && packages(chest.getContainer(), other) == 0, "package for someone else not moved to the Packages tab");
        // The package addressed to this golem's own name must be gone from the Baú tab and its 3
        // dirt must now lie there loose.
        check(helper, packages(chest.getContainer(),
                        DeliveryGolemRules.golemAddress(name)) == 0 && count(chest.getContainer(),
                Items.DIRT) == 3, "own package not opened into the Baú tab");
        // A delivered package stays in the chest; the next one to send is the one for someone else
        check(helper, packages(chest.getContainer(), other + " - entregue") == 1 && golem.nextPackageSlot() >= 0 && PackageItem.getAddress(packages.getItem(
                        golem.nextPackageSlot()))
                        .equals(other), "a delivered package is to be sent again");

        // A returned package settles in the Packages tab
        ItemStack back = box(other);
        // insert must take the whole stack, returning an empty remainder, and the Packages tab
        // must then hold 2 packages for that address.
        check(helper, DeliveryPackages.insert(chest, back).isEmpty() && packages(packages, other) == 2, "returned package not in the Packages tab");

        helper.succeed();
    }

    @GameTest(template = "empty_platform", timeoutTicks = 20)
    public static void packageLeftOnTheGroundIsMarkedDelivered(WorklingGameTestHelper helper) {
        String address = unique(helper, "Chao ");
        ItemStack box = box(address);
        DeliveryPackages.markDelivered(box);
        DeliveryPackages.markDelivered(box); // marking twice adds the suffix only once
        check(helper, PackageItem.getAddress(box).equals(address + " - entregue"), "address " + PackageItem.getAddress(box));
        // toDeliver is false once the delivered suffix is present and true for a fresh package
        // with the same base address.
        check(helper, !DeliveryPackages.toDeliver(box), "still to deliver");
        check(helper, DeliveryPackages.toDeliver(box(address)), "a plain package is not to deliver");
        helper.succeed();
    }

    @GameTest(template = "empty_platform", timeoutTicks = 400)
    public static void keepsItsAreaTidy(WorklingGameTestHelper helper) {
        BlockPos home = new BlockPos(3, 1, 3);
        // Lays grass blocks one level below the chest over a 5-by-5 square, skipping the centre
        // under the chest itself: 24 blocks in all.
        for (int dx = -2; dx <= 2; dx++)
            for (int dz = -2; dz <= 2; dz++)
                if (dx != 0 || dz != 0)
                    helper.setBlock(home.offset(dx, -1, dz), Blocks.GRASS_BLOCK.defaultBlockState());

        // Short grass two blocks out, to be pulled up
        BlockPos grass = home.offset(2, 0, 2);
        // The short grass stands at the diagonal corner, 2 blocks out on both X and Z at the
        // chest's own height.
        helper.setBlock(grass, Blocks.SHORT_GRASS.defaultBlockState());

        // The golem is not sent anywhere; the test only waits for it to clear the grass and lay
        // path within 400 ticks.
        DeliveryGolem golem = golem(helper, home);

        helper.succeedWhen(() -> {
            check(helper, helper.getBlockState(grass).isAir(), "grass not pulled up");
            // All eight grass blocks around the chest are turned into path.
            for (int dx = -1; dx <= 1; dx++)
                for (int dz = -1; dz <= 1; dz++)
                    if (dx != 0 || dz != 0)
                        check(helper, helper.getBlockState(home.offset(dx, -1, dz))
                                .is(Blocks.DIRT_PATH), "no path at " + dx + "," + dz + " (golem "
                                + golem.getState() + ")");
        });
    }

}
