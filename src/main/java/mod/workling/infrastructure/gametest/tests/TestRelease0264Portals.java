/*
 * Regression game tests checking that golems do not travel through portals. The first test asks
 * each listed golem type whether it may use a portal. The second builds frameless nether portal
 * columns, leaves one golem standing in a portal and tries to seat another in a minecart inside
 * one. After 40 ticks it checks that both golems are still in the test's level and that the empty
 * cart went through the portal, which shows the portal itself works.
 */
package mod.workling.infrastructure.gametest.tests;

import java.util.ArrayList;
import java.util.List;

import mod.workling.AllEntityTypes;
import mod.workling.content.equipment.andesiteGolem.AndesiteGolem;
import mod.workling.infrastructure.gametest.GameTest;
import mod.workling.infrastructure.gametest.GameTestGroup;
import mod.workling.infrastructure.gametest.WorklingGameTestHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.vehicle.minecart.Minecart;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.NetherPortalBlock;
import net.minecraft.world.level.block.state.BlockState;

@GameTestGroup(path = "regressions")
public class TestRelease0264Portals {

    @GameTest(template = "empty_platform", timeoutTicks = 20)
    public static void noGolemTypeUsesPortals(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();
        // The fourteen golem entity types, each spawned in turn at the same spot.
        List<EntityType<? extends AndesiteGolem>> types = List.of(AllEntityTypes.ANDESITE_GOLEM.get(),
                AllEntityTypes.FARMER_GOLEM.get(), AllEntityTypes.LUMBERJACK_GOLEM.get(),
                AllEntityTypes.MINER_GOLEM.get(), AllEntityTypes.RANCHER_GOLEM.get(),
                AllEntityTypes.BUILDER_GOLEM.get(), AllEntityTypes.NAUTILUS_ABYSSAL_GOLEM.get(),
                AllEntityTypes.DELIVERY_GOLEM.get(), AllEntityTypes.NETHERITE_GOLEM.get(),
                AllEntityTypes.OBSIDIAN_GOLEM.get(), AllEntityTypes.BRASS_ARCHER_GOLEM.get(),
                AllEntityTypes.ICE_WORKER_GOLEM.get(), AllEntityTypes.ICE_WARRIOR_GOLEM.get(),
                AllEntityTypes.REDSTONE_GOLEM.get());
        for (EntityType<? extends AndesiteGolem> type : types) {
            AndesiteGolem golem = helper.spawn(type, new BlockPos(2, 2, 2), EntitySpawnReason.TRIGGERED);
            // A type fails if `canUsePortal` returns true for either value of its flag.
            if (golem.canUsePortal(false) || golem.canUsePortal(true))
                problems.add(EntityType.getKey(type) + " can use portals");
            // Each golem is discarded before the next type spawns at the same position.
            golem.discard();
        }
        if (!problems.isEmpty())
            helper.fail(problems.size() + " problems: " + String.join("; ", problems));
        else
            helper.succeed();
    }

    @GameTest(template = "empty_platform", timeoutTicks = 100)
    public static void golemsStayOutOfNetherPortals(WorklingGameTestHelper helper) {
        // All six portal blocks use the X axis, forming two columns three blocks high.
        BlockState portal = Blocks.NETHER_PORTAL.defaultBlockState().setValue(NetherPortalBlock.AXIS, Direction.Axis.X);
        // two portal columns: one to stand in, one to ride a minecart through
        BlockPos standing = new BlockPos(1, 1, 2);
        BlockPos riding = new BlockPos(4, 1, 2);
        for (BlockPos at : List.of(standing, standing.above(), standing.above(2), riding, riding.above(),
                riding.above(2)))
            // notify clients but skip shape updates, so the frameless portal stays
            helper.getLevel().setBlock(helper.absolutePos(at), portal, 18);

        AndesiteGolem walker = helper.spawn(AllEntityTypes.NETHERITE_GOLEM.get(), standing,
                EntitySpawnReason.TRIGGERED);
        walker.setNoAi(true); // hold the position instead of walking off
        // The rider is a delivery golem, while the walker is a netherite golem.
        AndesiteGolem rider = helper.spawn(AllEntityTypes.DELIVERY_GOLEM.get(), riding, EntitySpawnReason.TRIGGERED);
        rider.setNoAi(true);
        Minecart cart = helper.spawn(EntityTypes.MINECART, riding, EntitySpawnReason.TRIGGERED);
        // The golem must refuse to board the cart, since `startRiding` is asked to force it; if
        // boarding succeeds the test fails at once.
        if (rider.startRiding(cart, true, false))
            helper.fail("the golem got into the minecart");

        // The 40-tick delay gives the portal time to act on entities inside it, well within the
        // 100-tick timeout.
        helper.runAfterDelay(40, () -> {
            List<String> problems = new ArrayList<>();
            // A golem that changed dimension is either removed here or belongs to another level,
            // so both cases count as leaving.
            if (walker.isRemoved() || walker.level() != helper.getLevel())
                problems.add("the golem standing in the portal left the dimension");
            if (rider.isRemoved() || rider.level() != helper.getLevel())
                problems.add("the golem riding the minecart left the dimension");
            if (rider.isPassenger())
                problems.add("the golem is still in the minecart");
            // An empty minecart in the portal should travel and so be removed from this level; if
            // it is still here, the portal is not working and the golem checks prove nothing.
            if (!cart.isRemoved())
                problems.add("the minecart did not go through the portal (the test portal does not work)");
            walker.discard();
            rider.discard();
            if (!problems.isEmpty())
                helper.fail(problems.size() + " problems: " + String.join("; ", problems));
            else
                helper.succeed();
        });
    }
}
