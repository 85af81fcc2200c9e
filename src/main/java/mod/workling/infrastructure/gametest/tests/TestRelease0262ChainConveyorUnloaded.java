package mod.workling.infrastructure.gametest.tests;

import java.util.List;
import java.util.Map;

import mod.workling.AllBlocks;
import mod.workling.content.kinetics.chainConveyor.ChainConveyorBlockEntity;
import mod.workling.content.kinetics.chainConveyor.ChainConveyorPackage;
import mod.workling.content.kinetics.chainConveyor.ChainConveyorRoutingTable;
import mod.workling.content.kinetics.chainConveyor.ChainConveyorVirtualTransit;
import mod.workling.content.kinetics.motor.CreativeMotorBlockEntity;
import mod.workling.content.logistics.box.PackageItem;
import mod.workling.infrastructure.gametest.GameTest;
import mod.workling.infrastructure.gametest.GameTestGroup;
import mod.workling.infrastructure.gametest.WorklingGameTestHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import org.apache.commons.lang3.mutable.MutableInt;

/**
 * Chain conveyors next to an unloaded conveyor: packages route through it
 * virtually, are never received by it while it is unloaded, and wait at it
 * until it loads.
 * <p>
 * The unloaded state is simulated in-process:
 * {@link ChainConveyorVirtualTransit#SIMULATED_UNLOADED}. Topology is the
 * minimal three-conveyor line A-B-C plus the Creative Motor that drives it.
 */
@GameTestGroup(path = "regressions")
public class TestRelease0262ChainConveyorUnloaded {

	private static final String ADDRESS = "virtual0262";

	/**
	 * A pocket net on a row of three chain conveyors driven by a creative motor.
	 * {@code a} is connected to {@code b}, {@code b} to {@code c}; {@code b} is the
	 * conveyor the tests make virtual. All assertions are relative to these
	 * absolute positions.
	 */
	private record Net(ServerLevel level, BlockPos a, BlockPos b, BlockPos c) {

		ChainConveyorBlockEntity be(BlockPos pos) {
			return (ChainConveyorBlockEntity) level.getBlockEntity(pos);
		}

		ChainConveyorVirtualTransit transit() {
			return ChainConveyorVirtualTransit.of(level);
		}

		/**
		 * The package's whereabouts as a stable string. Exactly one entry means
		 * single custody; anything else is a bug the test reports.
		 */
		String where(ItemStack box) {
			StringBuilder sb = new StringBuilder();
			for (BlockPos p : List.of(a, b, c)) {
				ChainConveyorBlockEntity be = be(p);
				if (be == null)
					continue;
				String name = p.equals(a) ? "A" : p.equals(b) ? "B" : "C";
				// Custody is matched by identity (==), so only this exact stack instance counts;
				// an equal copy would read as lost.
				for (var pk : be.getLoopingPackages())
					if (pk.item == box)
						sb.append(name).append("loop ");
				for (var l : be.getTravellingPackages().values())
					for (var pk : l)
						if (pk.item == box)
							sb.append(name).append("chain ");
			}
			for (ChainConveyorVirtualTransit.Transit t : transit().getTransits())
				if (t.item == box)
					sb.append(t.to.equals(b) ? "T>B " : t.to.equals(c) ? "T>C " : "T? ");
			return sb.toString().trim();
		}

		void cleanup() {
			// SIMULATED_UNLOADED is static and outlives the test, so B must leave it on every exit
			// path, or later tests would see an unloaded B.
			ChainConveyorVirtualTransit.SIMULATED_UNLOADED.remove(b);
			transit().getTransits().removeIf(t -> t.to.equals(a) || t.to.equals(b) || t.to.equals(c));
			transit().forget(b);
		}
	}

	/**
	 * Build the pocket net at test-local offsets. Motor speed and connections
	 * are set two ticks later.
	 */
	private static Net build(WorklingGameTestHelper helper) {
		ServerLevel level = helper.getLevel();
		BlockPos motor = new BlockPos(0, 1, 3);
		BlockPos a = new BlockPos(0, 2, 3);
		BlockPos b = new BlockPos(3, 2, 3);
		BlockPos c = new BlockPos(6, 2, 3);
		helper.setBlock(motor, AllBlocks.CREATIVE_MOTOR.getDefaultState().setValue(BlockStateProperties.FACING, Direction.UP));
		for (BlockPos p : List.of(a, b, c))
			helper.setBlock(p, AllBlocks.CHAIN_CONVEYOR.getDefaultState());
		// absolute positions; connections are added once the blocks exist
		Net net = new Net(level, helper.absolutePos(a), helper.absolutePos(b), helper.absolutePos(c));
		BlockPos motorAbs = helper.absolutePos(motor);
		// Speed and connections are set two ticks later, once the block entities exist;
		// connections are added in both directions.
		helper.runAfterDelay(2, () -> {
			if (level.getBlockEntity(motorAbs) instanceof CreativeMotorBlockEntity m)
				m.generatedSpeed.setValue(128);
			net.be(net.a).addConnectionTo(net.b);
			net.be(net.b).addConnectionTo(net.a);
			net.be(net.b).addConnectionTo(net.c);
			net.be(net.c).addConnectionTo(net.b);
		});
		return net;
	}

	/** A package of three diamonds addressed to {@link #ADDRESS}. */
	private static ItemStack box() {
		ItemStack box = PackageItem.containing(List.of(new ItemStack(Items.DIAMOND, 3)));
		PackageItem.addAddress(box, ADDRESS);
		return box;
	}

	private static void fail(WorklingGameTestHelper helper, Net net, String message) {
		// Cleanup runs before helper.fail so the shared simulated state is reset whatever
		// helper.fail does afterwards.
		net.cleanup();
		helper.fail(message);
	}

	/**
	 * Fail as soon as the package is not in exactly one entry (physically or
	 * virtually) in each tick of the given range.
	 */
	private static void watch(WorklingGameTestHelper helper, Net net, ItemStack box, int from, int to, boolean[] done) {
		for (int t = from; t <= to; t++) {
			int tick = t;
			helper.runAfterDelay(t, () -> {
				if (done[0])
					return;
				String where = net.where(box);
				// where() puts a space after every entry and then trims, so an empty result means
				// no custody and any inner space means two or more entries.
				if (where.isEmpty() || where.contains(" "))
					fail(helper, net, "tick " + tick + ": package in [" + where + "] (lost or duplicated)");
			});
		}
	}

	/**
	 * B routes the address on to C; B turns unloaded. A loops a package with
	 * that address: it must travel A -> (unloaded) B -> C, crossing B only
	 * virtually, and arrive at C.
	 */
	@GameTest(template = "empty_platform", timeoutTicks = 400)
	public static void chainConveyorCarriesThroughAnUnloadedConveyor(WorklingGameTestHelper helper) {
		Net net = build(helper);
		ItemStack box = box();
		boolean[] done = { false };
		boolean[] crossed = { false };

		// give B a route to C, then unload B in-process and snapshot it
		helper.runAfterDelay(20, () -> {
			ChainConveyorBlockEntity b = net.be(net.b);
			if (net.be(net.a).getSpeed() == 0 || b.getSpeed() == 0) {
				fail(helper, net, "conveyors not driven: " + net.be(net.a).getSpeed() + " / " + b.getSpeed());
				return;
			}
			// Clearing B's table leaves the injected entry as its only route, so the address can
			// only go on to C.
			b.routingTable.entriesByDistance.clear();
			b.routingTable.entriesByDistance.add(new ChainConveyorRoutingTable.RoutingTableEntry(
				ADDRESS, 0, net.c.subtract(net.b), new MutableInt(1000000), false));
			// B must be marked unloaded before the snapshot so that it is captured as an unloaded
			// node, and the snapshot must come after the routing entry so that it carries the
			// route to C.
			ChainConveyorVirtualTransit.SIMULATED_UNLOADED.add(net.b);
			net.transit().snapshot(b);
		});
		helper.runAfterDelay(140, () -> {
			BlockPos exit = net.be(net.a).routingTable.getExitFor(box);
			// A must already route the address toward B, as the offset b - a, (3, 0, 0); otherwise
			// the package would never try to cross B.
			if (!exit.equals(net.b.subtract(net.a))) {
				fail(helper, net, "A has no route through the unloaded B: " + exit);
				return;
			}
			net.be(net.a).addLoopingPackage(new ChainConveyorPackage(0, box));
		});

		watch(helper, net, box, 141, 390, done);
		for (int t = 141; t <= 390; t++) {
			helper.runAfterDelay(t, () -> {
				if (done[0])
					return;
				String where = net.where(box);
				// Any B entry, loop or chain, means the unloaded B received the package.
				if (where.startsWith("B"))
					fail(helper, net, "the unloaded B got the package: " + where);
				if (where.equals("T>C"))
					crossed[0] = true;
				if (where.equals("Cloop")) {
					done[0] = true;
					net.cleanup();
					// Reaching C alone is not enough; the package must have been seen in transit
					// to C at least once.
					if (!crossed[0])
						helper.fail("on C without crossing B virtually");
					else
						helper.succeed();
				}
			});
		}
		// This runs after the last watched tick (390) and before the 400-tick timeout, so it
		// reports where the package ended up.
		helper.runAfterDelay(395, () -> {
			if (!done[0])
				fail(helper, net, "package never reached C: [" + net.where(box) + "]");
		});
	}

	/**
	 * A package at the end of A's chain to the unloaded B waits in virtual
	 * transit to B and is only handed to B once B is loaded again; it must not
	 * be lost or duplicated meanwhile.
	 */
	@GameTest(template = "empty_platform", timeoutTicks = 200)
	public static void chainConveyorPackageWaitsAtAnUnloadedConveyorUntilItLoads(WorklingGameTestHelper helper) {
		Net net = build(helper);
		ItemStack box = box();
		boolean[] done = { false };

		helper.runAfterDelay(20, () -> {
			// unload B and put the package at the end of A's chain to B
			ChainConveyorVirtualTransit.SIMULATED_UNLOADED.add(net.b);
			net.transit().forget(net.b);
			ChainConveyorBlockEntity a = net.be(net.a);
			a.prepareStats();
			BlockPos toB = net.b.subtract(net.a);
			// connectionStats is read only after prepareStats() has filled it.
			float length = a.connectionStats.get(toB).chainLength();
			// The package starts 0.05 short of the chain's end, so it reaches B within a few
			// ticks.
			a.addTravellingPackage(new ChainConveyorPackage(length - .05f, box), toB);
		});

		watch(helper, net, box, 21, 190, done);
		helper.runAfterDelay(70, () -> {
			String where = net.where(box);
			if (!where.equals("T>B"))
				fail(helper, net, "not waiting at the unloaded B: [" + where + "]");
			// B is reloaded only after the wait has been checked; the following ticks expect a
			// handover to B's loop.
			ChainConveyorVirtualTransit.SIMULATED_UNLOADED.remove(net.b); // B loads
		});
		for (int t = 71; t <= 190; t++) {
			helper.runAfterDelay(t, () -> {
				if (done[0])
					return;
				if (net.where(box).equals("Bloop")) {
					done[0] = true;
					net.cleanup();
					helper.succeed();
				}
			});
		}
		helper.runAfterDelay(195, () -> {
			if (!done[0])
				fail(helper, net, "package not handed to B once it loaded: [" + net.where(box) + "]");
		});
	}

	/** Virtual transits and node snapshots survive a save/load round trip exactly. */
	@GameTest(template = "empty_platform", timeoutTicks = 40)
	public static void chainConveyorVirtualTransitSaves(WorklingGameTestHelper helper) {
		Net net = build(helper);
		ItemStack box = box();
		helper.runAfterDelay(10, () -> {
			ChainConveyorBlockEntity b = net.be(net.b);
			b.routingTable.entriesByDistance.add(new ChainConveyorRoutingTable.RoutingTableEntry(
				ADDRESS, 2, net.c.subtract(net.b), new MutableInt(50), false));
			// A fresh instance keeps this round trip apart from the level's live transit data.
			ChainConveyorVirtualTransit data = new ChainConveyorVirtualTransit();
			data.snapshot(b);
			data.send(box, net.a, net.b);
			// A distinctive non-default value shows that ticksLeft itself is saved.
			data.getTransits().get(0).ticksLeft = 7;
			ChainConveyorVirtualTransit back = data.roundTrip(net.level.registryAccess());

			StringBuilder problems = new StringBuilder();
			if (back.getTransits().size() != 1)
				problems.append("transits ").append(back.getTransits().size());
			else {
				ChainConveyorVirtualTransit.Transit t = back.getTransits().get(0);
				// Matching is by content, because the round-tripped stack need not be the same
				// instance.
				if (!ItemStack.matches(t.item, box) || !t.from.equals(net.a) || !t.to.equals(net.b) || t.ticksLeft != 7)
					problems.append("transit ").append(t.item).append(' ').append(t.from).append(' ').append(t.to)
						.append(' ').append(t.ticksLeft);
			}
			Map<BlockPos, ChainConveyorVirtualTransit.Node> nodes = back.getNodes();
			ChainConveyorVirtualTransit.Node node = nodes.get(net.b);
			if (node == null)
				problems.append(" no node");
			else {
				// The restored node is compared with B's live connections, speed and route.
				if (!node.connections().equals(b.connections))
					problems.append(" connections ").append(node.connections());
				if (node.speed() != b.getSpeed())
					problems.append(" speed ").append(node.speed());
				if (!node.exitFor(box).equals(net.c.subtract(net.b)))
					problems.append(" route ").append(node.exitFor(box));
			}
			net.cleanup();
			if (problems.isEmpty())
				helper.succeed();
			else
				helper.fail(problems.toString());
		});
	}

}
