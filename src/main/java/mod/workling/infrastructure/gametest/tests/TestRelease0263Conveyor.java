/*
 * Three chain conveyors A, B and C are set in a row on a test platform, driven by a creative
 * motor, and B and C are then marked as unloaded in the static
 * ChainConveyorVirtualTransit.SIMULATED_UNLOADED set, so packages heading to them are tracked as
 * virtual transits rather than moved on real chains. The Net record reads package counts from the
 * live block entities and from the level's transit registry. The queue test uses those counts to
 * check, once per tick, that no package is lost and that neither B nor C goes over the capacity.
 * The second test checks B's acceptance limit and its saved loop count directly, and the third
 * reads package item model JSON from the classpath.
 */
package mod.workling.infrastructure.gametest.tests;

import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import mod.workling.AllBlocks;
import mod.workling.AllItems;
import mod.workling.content.equipment.redstoneGolem.StockerPackageItem;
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
 * Regression tests for the chain conveyor virtual queue capacity across unloaded conveyors, and
 * for the textures of the package item models.
 */
@GameTestGroup(path = "regressions")
public class TestRelease0263Conveyor {

    /**
     * Every package made by box carries this address and every routing entry made by entry uses
     * it, so the routes set up here apply to these test packages.
     */
    private static final String ADDRESS = "queue0263";

    /**
     * Absolute positions of the three connected conveyors A, B and C.
     */
    private record Net(ServerLevel level, BlockPos a, BlockPos b, BlockPos c) {

        /**
         * Casts without checking, so it is only valid at a, b or c after build has placed the
         * chain conveyors there.
         */
        ChainConveyorBlockEntity be(BlockPos pos) {
            return (ChainConveyorBlockEntity)level.getBlockEntity(pos);
        }

        ChainConveyorVirtualTransit transit() {
            return ChainConveyorVirtualTransit.of(level);
        }

        int aLoop() {
            return be(a).getLoopingPackages().size();
        }

        int aChain() {
            int chain = 0;
            for (List<ChainConveyorPackage> list : be(a).getTravellingPackages().values())
                chain += list.size();
            return chain;
        }

        int atB() { // pending at B = virtual transit to B + packages on A's chain
            return transit().headingTo(b) + aChain();
        }

        /**
         * Sums the virtual transits aimed at C and C's real loop, so a package is counted once
         * whether it is still virtual or has arrived.
         */
        int atC() {
            return transit().headingTo(c) + be(c).getLoopingPackages().size();
        }

        /**
         * Adds the three buckets. The queue test expects this to equal the number of packages
         * queued, so a package counted twice or dropped shows up as a mismatch.
         */
        int total() {
            return aLoop() + atB() + atC();
        }

        String state() {
            return "A loop " + aLoop() + ", A chain " + aChain() + ", B " + transit().headingTo(b) + ", C transit "
                + transit().headingTo(c) + ", C loop " + be(c).getLoopingPackages().size();
        }

        /**
         * SIMULATED_UNLOADED is static and outlives the test, so B and C must be removed from it
         * here. Transits aimed at any of the three conveyors are also dropped, and B and C are
         * forgotten; fail and both conveyor tests call this before they end.
         */
        void cleanup() {
            ChainConveyorVirtualTransit.SIMULATED_UNLOADED.remove(b);
            ChainConveyorVirtualTransit.SIMULATED_UNLOADED.remove(c);
            transit().getTransits().removeIf(t -> t.to.equals(a) || t.to.equals(b) || t.to.equals(c));
            transit().forget(b);
            transit().forget(c);
        }
    }

    /**
     * Returns absolute positions at once, but the motor speed and the two-way links A–B and B–C
     * are only set two ticks later, so callers must wait before relying on them. The motor sits
     * under A facing up, and B and C follow three blocks apart along x.
     */
    private static Net build(WorklingGameTestHelper helper) {
        var level = helper.getLevel();
        var motor = new BlockPos(0, 1, 3);
        var aRel = new BlockPos(0, 2, 3);
        var bRel = new BlockPos(3, 2, 3);
        var cRel = new BlockPos(6, 2, 3);
        helper.setBlock(motor,
            AllBlocks.CREATIVE_MOTOR.getDefaultState().setValue(BlockStateProperties.FACING, Direction.UP));
        for (BlockPos pos : List.of(aRel, bRel, cRel))
            helper.setBlock(pos, AllBlocks.CHAIN_CONVEYOR.getDefaultState());

        var net = new Net(level, helper.absolutePos(aRel), helper.absolutePos(bRel), helper.absolutePos(cRel));
        var motorAbs = helper.absolutePos(motor);
        helper.runAfterDelay(2, () -> {
            // If the block there is not a creative motor, no speed is set; the queue test then
            // finds a speed of 0 at tick 20 and fails.
            if (level.getBlockEntity(motorAbs)instanceof CreativeMotorBlockEntity m)
                m.generatedSpeed.setValue(128);
            net.be(net.a)
                .addConnectionTo(net.b);
            net.be(net.b)
                .addConnectionTo(net.a);
            net.be(net.b)
                .addConnectionTo(net.c);
            net.be(net.c)
                .addConnectionTo(net.b);
        });
        return net;
    }

    /**
     * A Stocker package is built empty, while a normal one holds two diamonds. Callers alternate
     * on i % 2 to get a mix of both kinds.
     */
    private static ItemStack box(boolean stocker) {
        var item = stocker ? new ItemStack(AllItems.STOCKER_PACKAGE.get()) : PackageItem.containing(List.of(new ItemStack(Items.DIAMOND, 2)));
        PackageItem.addAddress(item, ADDRESS);
        return item;
    }

    /**
     * Routing entry for the test address; an end entry has distance 0.
     */
    private static ChainConveyorRoutingTable.RoutingTableEntry entry(BlockPos next, boolean endOfLine) {
        return new ChainConveyorRoutingTable.RoutingTableEntry(ADDRESS, endOfLine ? 0 : 1, next, new MutableInt(1_000_000), endOfLine);
    }

    /** Marks B and C as simulated-unloaded, with the route A → B → C and C as the end. */
    private static void unloadBAndC(Net net) {
        // The routes of B and C are filled in before the two are marked unloaded and snapshotted,
        // so each snapshot is taken with its route already in place. A stays loaded and gets its
        // route to B last.
        var b = net.be(net.b);
        var c = net.be(net.c);
        b.routingTable.entriesByDistance.clear();
        b.routingTable.entriesByDistance.add(entry(net.c.subtract(net.b), false));
        c.routingTable.entriesByDistance.clear();
        // A zero offset with the end flag makes C the final stop for the address.
        c.routingTable.entriesByDistance.add(entry(BlockPos.ZERO, true));
        ChainConveyorVirtualTransit.SIMULATED_UNLOADED.add(net.b);
        ChainConveyorVirtualTransit.SIMULATED_UNLOADED.add(net.c);
        net.transit()
            .snapshot(b);
        net.transit()
            .snapshot(c);

        var a = net.be(net.a);
        a.routingTable.entriesByDistance.clear();
        a.routingTable.entriesByDistance.add(entry(net.b.subtract(net.a), false));
    }

    private static void fail(WorklingGameTestHelper helper, Net net, String reason) {
        net.cleanup();
        helper.fail(reason);
    }

    /**
     * Queues 2*cap+3 packages on A towards the unloaded B and C. Neither B nor C may ever hold
     * more than the capacity, and the total package count must not change.
     */
    @GameTest(template = "empty_platform", timeoutTicks = 700)
    public static void chainConveyorQueueKeepsTheLimitThroughUnloadedConveyors(WorklingGameTestHelper helper) {
        var net = build(helper);
        int cap = ChainConveyorVirtualTransit.capacity();
        // Enough for capacity at C, capacity at B and three left over on A; for example, a
        // capacity of 10 gives 23 packages.
        int count = 2 * cap + 3;
        // One-element arrays let the scheduled lambdas share and change this state, since lambdas
        // may only capture effectively final locals.
        int[] phase = {0};
        int[] stableSince = {0};
        int[] tick = {0};
        boolean[] stopped = {false};

        // All three conveyors must be driven before B and C are marked unloaded.
        helper.runAfterDelay(20, () -> {
            if (net.be(net.a)
                .getSpeed() == 0 || net.be(net.b)
                    .getSpeed() == 0 || net.be(net.c)
                        .getSpeed() == 0) {
                stopped[0] = true;
                fail(helper, net, "conveyors not driven");
                return;
            }
            unloadBAndC(net);
        });

        helper.runAfterDelay(25, () -> {
            if (stopped[0])
                return;
            var a = net.be(net.a);
            // Even indices are Stocker packages: with 23 packages, 12 are Stocker and 11 are
            // normal.
            for (int i = 0; i < count; i++)
                a.addLoopingPackage(new ChainConveyorPackage(0, box(i % 2 == 0)));
        });

        // One task per tick from 26 to 690. Each task checks the count and capacity rules first
        // and only then moves the phase on, so every tick is checked even while a phase is
        // waiting.
        for (int t = 26; t <= 690; t++) {
            final int now = t;
            helper.runAfterDelay(t, () -> {
                if (stopped[0])
                    return;
                tick[0] = now;
                // The phase is set to 3 in the same task that removes the five, so the next tick
                // already expects the smaller count; with a capacity of 10, that is 23 and then
                // 18.
                int expected = phase[0] >= 3 ? count - 5 : count; // 5 leave C in phase 2
                if (net.total() != expected) {
                    stopped[0] = true;
                    fail(helper, net,
                        "tick " + now + ": " + net.total() + " packages, expected " + expected + " (" + net.state() + ")");
                    return;
                }
                // Both limits are checked on every tick, not only once the queue has settled.
                if (net.atC() > cap || net.atB() > cap) {
                    stopped[0] = true;
                    fail(helper, net,
                        "tick " + now + ": over the capacity " + cap + " (" + net.state() + ")");
                    return;
                }

                switch (phase[0]) {
                    // Wait until B and C each hold exactly the capacity and three packages remain
                    // on A's loop.
                    case 0 -> {
                        // With a capacity of 10, this is 10 at C, 10 at B and 3 on A's loop, which
                        // is all 23 packages.
                        if (net.atC() == cap && net.atB() == cap && net.aLoop() == 3) {
                            phase[0] = 1;
                            stableSince[0] = now;
                        }
                    }
                    // The full queue must stay unchanged for 40 ticks before C is loaded again.
                    case 1 -> {
                        if (net.atC() != cap || net.atB() != cap || net.aLoop() != 3) {
                            stopped[0] = true;
                            fail(helper, net, "tick " + now + ": the full queue moved (" + net.state() + ")");
                            return;
                        }
                        // Counted from the tick when phase 1 began. Only C is marked loaded again;
                        // B stays unloaded until cleanup.
                        if (now - stableSince[0] >= 40) {
                            ChainConveyorVirtualTransit.SIMULATED_UNLOADED.remove(net.c);
                            phase[0] = 2;
                        }
                    }
                    // Once C's loop is full, it must hold both Stocker and normal packages; five
                    // of them are then removed.
                    case 2 -> {
                        var c = net.be(net.c);
                        // Returns from this tick's task only; the same check runs again on the
                        // next tick until C's loop is full.
                        if (c.getLoopingPackages().size() != cap)
                            return;
                        boolean stocker = false;
                        boolean normal = false;
                        for (var p : c.getLoopingPackages()) {
                            // The flags are OR-ed across one pass, so both end up true only if the
                            // loop holds at least one of each kind.
                            stocker |= p.item.getItem() instanceof StockerPackageItem;
                            normal |= !(p.item.getItem() instanceof StockerPackageItem);
                        }
                        if (!stocker || !normal) {
                            stopped[0] = true;
                            fail(helper, net, "C did not get both Stocker and normal packages");
                            return;
                        }
                        // Takes the first five from the front of the loop. This needs a capacity
                        // of at least five, since the loop holds exactly the capacity here.
                        for (int i = 0; i < 5; i++)
                            c.getLoopingPackages().remove(0);
                        c.notifyUpdate();
                        phase[0] = 3;
                    }
                    // Success: C's loop is full again, B holds two less than the capacity and A's
                    // loop is empty.
                    case 3 -> {
                        // Success means the reduced total has settled: count − 5 = 2·cap − 2,
                        // which is cap at C, cap − 2 at B and 0 on A. For a capacity of 10, that
                        // is 18 = 10 + 8 + 0.
                        if (net.be(net.c)
                            .getLoopingPackages()
                            .size() != cap || net.atB() != cap - 2 || net.aLoop() != 0)
                            return;
                        phase[0] = 4;
                        stopped[0] = true;
                        net.cleanup();
                        helper.succeed();
                    }
                }
            });
        }

        // Runs after the last per-tick check at 690 and before the 700-tick timeout, so a stalled
        // run reports its phase and the last tick checked.
        helper.runAfterDelay(695, () -> {
            if (!stopped[0])
                fail(helper, net, "phase " + phase[0] + " at tick " + tick[0] + ": " + net.state());
        });
    }

    /**
     * An unloaded end point B accepts packages from A until its virtual transit or its loop
     * reaches the capacity, and keeps its loop count across a save.
     */
    @GameTest(template = "empty_platform", timeoutTicks = 60)
    public static void chainConveyorUnloadedEndStopsTakingWhenFull(WorklingGameTestHelper helper) {
        var net = build(helper);

        helper.runAfterDelay(20, () -> {
            var problems = new ArrayList<String>();
            int cap = ChainConveyorVirtualTransit.capacity();
            var a = net.be(net.a);
            var b = net.be(net.b);
            // These relative offsets are what canAcceptPackagesFor and the routing entries take,
            // not absolute positions.
            var toB = net.b.subtract(net.a);
            var toC = net.c.subtract(net.b);

            // B knows only its route towards C, as an end entry.
            b.routingTable.entriesByDistance.clear();
            // B's only entry is an end entry, so B should count as the final stop even though the
            // entry points towards C.
            b.routingTable.entriesByDistance.add(entry(toC, true));
            ChainConveyorVirtualTransit.SIMULATED_UNLOADED.add(net.b);
            net.transit()
                .snapshot(b);

            // A package at the end point must not leave B.
            var node = net.transit()
                .getNodes()
                .get(net.b);
            // ZERO from exitFor means the package stays at B.
            if (!node.exitFor(box(true)).equals(BlockPos.ZERO))
                problems
                    .add("a package for a frog port on B's chain leaves B: " + node.exitFor(box(true)));

            if (!a.canAcceptPackagesFor(toB))
                problems.add("empty unloaded B refused a package");

            // cap − 1 transits must still leave room, and one more, reaching the capacity, must
            // fill it; for a capacity of 10, the 10th send should make A refuse.
            for (int i = 0; i < cap - 1; i++)
                net.transit()
                    .send(box(i % 2 == 0), net.a, net.b);
            if (!a.canAcceptPackagesFor(toB))
                problems.add("unloaded B with " + (cap - 1) + " refused one more");

            net.transit()
                .send(box(true), net.a, net.b);
            if (a.canAcceptPackagesFor(toB))
                problems.add("unloaded B with " + cap + " (capacity) took one more");

            // A real package that went into B's loop before the unload also occupies a slot.
            net.transit()
                .getTransits()
                .removeIf(t -> t.to.equals(net.b));
            // B is marked loaded for a moment so that addLoopingPackage fills its real loop. It is
            // then marked unloaded again and snapshotted, so the node sees a full loop and no
            // transits.
            ChainConveyorVirtualTransit.SIMULATED_UNLOADED.remove(net.b);
            for (int i = 0; i < cap; i++)
                b.addLoopingPackage(new ChainConveyorPackage(0, box(false)));
            ChainConveyorVirtualTransit.SIMULATED_UNLOADED.add(net.b);
            net.transit()
                .snapshot(b);
            if (a.canAcceptPackagesFor(toB))
                problems.add("unloaded B with a full loop took one more");

            // The loop count must survive a save.
            var reloaded = net.transit()
                .roundTrip(net.level.registryAccess());
            var restored = reloaded.getNodes()
                .get(net.b);
            if (restored == null || restored.looping() != cap)
                problems.add("loop count not saved: " + (restored == null ? "no node" : restored.looping()));

            // The packages were put on B's loop directly, so they are cleared here, as cleanup
            // does not touch loops.
            b.getLoopingPackages()
                .clear();
            net.cleanup();
            if (problems.isEmpty())
                helper.succeed();
            else
                helper.fail(String.join("; ", problems));
        });
    }

    /**
     * Package item models may only use textures from the block atlas, and those textures must
     * exist.
     */
    @GameTest(template = "empty_platform", timeoutTicks = 20)
    public static void packageModelsUseBlockAtlasTextures(WorklingGameTestHelper helper) {
        var problems = new ArrayList<String>();
        // Two fixed models plus a cardboard and a rigging model for each of the four poses: ten
        // models in all.
        var models = new ArrayList<>(List.of("stocker_package", "package/rigging_stocker"));
        for (String pose : List.of("12x12", "10x12", "10x8", "12x10")) {
            models.add("package/cardboard_" + pose);
            models.add("package/rigging_" + pose);
        }
        for (String model : models) {
            String path = "/assets/workling/models/item/" + model + ".json";
            // A null stream means the model file is not on the classpath; try-with-resources
            // closes it otherwise.
            try (var in = TestRelease0263Conveyor.class.getResourceAsStream(path)) {
                if (in == null) {
                    problems.add("missing " + path);
                    continue;
                }
                var json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                    .getAsJsonObject();
                for (var texture : json.getAsJsonObject("textures")
                    .entrySet()) {
                    if (texture.getKey()
                        .equals("particle"))
                        continue;
                    String id = texture.getValue()
                        .getAsString();
                    String[] split = id.split(":", 2);
                    // The split is limited to two parts, so an id without a colon gives one part
                    // and is reported, as is any path outside block/.
                    if (split.length != 2 || !split[1].startsWith("block/")) {
                        problems.add(model + " #" + texture.getKey() + " = " + id
                            + " (not on the block atlas)");
                        continue;
                    }
                    // Turns the id into a classpath file, for example workling:block/x into
                    // /assets/workling/textures/block/x.png.
                    String png = "/assets/" + split[0] + "/textures/" + split[1] + ".png";
                    try (var t = TestRelease0263Conveyor.class.getResourceAsStream(png)) {
                        if (t == null)
                            problems.add(model + " #" + texture.getKey() + ": no " + png);
                    }
                }
            } catch (Exception e) {
                // Any parse or read error, including a model with no textures object, is recorded
                // and the loop moves on to the remaining models.
                problems.add(model + ": " + e);
            }
        }
        // The Stocker package item must also be a PackageItem, which box relies on when it adds
        // the address to a Stocker package.
        if (!(AllItems.STOCKER_PACKAGE.get() instanceof PackageItem))
            problems.add("the Stocker package is not a package");

        if (problems.isEmpty())
            helper.succeed();
        else
            helper.fail(String.join("; ", problems));
    }
}
