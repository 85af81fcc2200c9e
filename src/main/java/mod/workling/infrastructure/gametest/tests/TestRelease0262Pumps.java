/*
 * Regression game tests for the three pump blocks. They check that each facing and turned
 * blockstate picks a model whose drawn flow and side agree with the block, and that wrench clicks
 * rotate a pump about the clicked face's axis. They also check that the electric pump's outline
 * matches its model and that pumps between two tanks still move water the right way after being
 * turned. Most tests gather problem strings into a list and report them once through finish.
 * pumpsAfterTurning instead runs timed steps at ticks 2, 10, 90 and 180, which share the before
 * holder.
 */
package mod.workling.infrastructure.gametest.tests;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mod.workling.AllBlocks;
import mod.workling.AllItems;
import mod.workling.content.fluids.pump.PumpBlock;
import mod.workling.content.fluids.pump.ShaftPumpBlock;
import mod.workling.content.kinetics.base.KineticBlockEntity;
import mod.workling.content.kinetics.motor.CreativeMotorBlockEntity;
import mod.workling.infrastructure.gametest.GameTest;
import mod.workling.infrastructure.gametest.GameTestGroup;
import mod.workling.infrastructure.gametest.WorklingGameTestHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Direction.Axis;
import net.minecraft.core.Direction.AxisDirection;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.transaction.Transaction;

@GameTestGroup(path = "regressions")
public class TestRelease0262Pumps {

  /**
   * Fails with the total count and at most the first 12 messages joined by semicolons, so 15
   * problems report "15 problems: " followed by twelve of them. Succeeds when the list is empty.
   */
  private static void finish(WorklingGameTestHelper h, List<String> problems) {
    if (!problems.isEmpty())
      h.fail(problems.size() + " problems: " + String.join("; ", problems.subList(0, Math.min(12, problems.size()))));
    else
      h.succeed();
  }

  /**
   * Loads a classpath resource as a JSON object, returning null when it does not exist, so callers
   * use null as "file absent". An IOException on close or read is rethrown unchecked.
   */
  private static JsonObject json(String path) {
    try (var in = TestRelease0262Pumps.class.getResourceAsStream(path)) {
      return in == null ? null : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  /**
   * At most two axes are excluded, so the loop always returns one of the three. When a equals b it
   * gives the first other axis in X, Y, Z order, so third(Y, Y) is X.
   */
  private static Axis third(Axis a, Axis b) {
    for (Axis x : Axis.values())
      if (x != a && x != b)
        return x;
    return a;
  }

  // A wrench right click at the centre of the given face of the block.
  static void wrench(WorklingGameTestHelper h, Player player, BlockPos rel, Direction face) {
    // The hit point is the block centre moved half a block toward the face, which is the middle of
    // that face. For UP that is centre plus (0, 0.5, 0).
    BlockPos abs = h.absolutePos(rel);
    // Replaces whatever the mock player held with a fresh wrench on every call.
    player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(AllItems.WRENCH.get()));
    var hit = new BlockHitResult(Vec3.atCenterOf(abs).add(Vec3.atLowerCornerOf(face.getUnitVec3i())
      .scale(.5)),
      face, abs, false);
    player.getMainHandItem().useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, hit));
  }

  // Rotates the flow and side markers of the base model by the variant's x/y rotation; the
  // flow has to come out toward the facing and the side on the axis the block says.
  private static String modelProblem(BlockState state) {
    String block = BuiltInRegistries.BLOCK.getKey(state.getBlock()).getPath();
    var states = json("/assets/workling/blockstates/" + block + ".json");
    // Matches the blockstate file's variant keys, for example "facing=north,turned=false".
    String key = "facing=" + state.getValue(PumpBlock.FACING).getName() + ",turned="
        + state.getValue(PumpBlock.TURNED);
    // A missing blockstate file and a missing variant both give the same message.
    if (states == null || !states.getAsJsonObject("variants").has(key))
      return "no variant " + block + "[" + key + "]";
    var v = states.getAsJsonObject("variants").getAsJsonObject(key);
    String model = v.get("model").getAsString();
    // Absent x or y rotations count as 0 degrees.
    int x = v.has("x") ? v.get("x").getAsInt() : 0;
    int y = v.has("y") ? v.get("y").getAsInt() : 0;
    // Only the model name tells the turned model apart, and that choice selects which side marker
    // is used below.
    boolean turned = model.endsWith("block_turned");
    // The namespace prefix is stripped so the model path resolves under the mod's assets folder.
    if (json("/assets/workling/models/" + model.replace("workling:", "") + ".json") == null)
      return "no model " + model;

    boolean circular = block.equals("mechanical_pump") || block.equals("electric_pump");
    // Marker points use 0 to 16 model pixels. The mechanical and electric pumps draw their flow
    // toward +Y, and the other pump draws it toward +Z.
    double[] flow = circular ? new double[] { 8, 16, 8 } : new double[] { 8, 8, 16 };
    // The side marker depends on both the model family and the turned flag. The circular turned
    // model uses +X and the untreated-circular one +Z. The other family uses +Y when turned and +X
    // otherwise.
    double[] side = circular ? (turned ? new double[] { 16, 8, 8 } : new double[] { 8, 8, 16 })
      : (turned ? new double[] { 8, 16, 8 } : new double[] { 16, 8, 8 });
    double[] f = TestRelease0262ChainBoxes.turn(flow, x, y);
    double[] s = TestRelease0262ChainBoxes.turn(side, x, y);
    var facing = state.getValue(PumpBlock.FACING);
    // Each rotated marker is reduced to the direction it points furthest along.
    var drawnFlow = nearest(f);
    var drawnSide = nearest(s);
    if (drawnFlow != facing)
      return key + ": arrows / flow drawn toward " + drawnFlow;
    // Only the axis of the side is compared, so either end of the side axis passes.
    if (drawnSide.getAxis() != PumpBlock.sideAxis(state))
      return key + ": side drawn on " + drawnSide.getAxis() + ", block says " + PumpBlock.sideAxis(state);
    return null;
  }

  /**
   * Scores each direction by the dot product of its unit step with the point's offset from the
   * centre (8, 8, 8). For (8, 8, 16) the offset is (0, 0, 8), so SOUTH scores 8 and wins. The
   * strict comparison keeps the earliest direction on ties.
   */
  private static Direction nearest(double[] p) {
    Direction best = Direction.UP;
    double score = -1e9;
    for (Direction d : Direction.values()) {
      double v = (p[0] - 8) * d.getStepX() + (p[1] - 8) * d.getStepY() + (p[2] - 8) * d.getStepZ();
      if (v > score) {
        score = v;
        best = d;
      }
    }
    return best;
  }

  @GameTest(template = "empty_platform", timeoutTicks = 40)
  public static void pumpWrenchTurnsAboutThePipeOrLikeABlock(WorklingGameTestHelper h) {
    List<String> problems = new ArrayList<>();
    var level = h.getLevel();
    var player = h.makeMockPlayer(GameType.SURVIVAL);
    BlockPos rel = new BlockPos(3, 3, 3), abs = h.absolutePos(rel);
    int clicks = 0;

    // The loops cover 3 pumps, 6 facings, 2 turned values and 6 clicked faces, which is the 216
    // clicks checked at the end.
    for (PumpBlock pump : List.of(AllBlocks.MECHANICAL_PUMP.get(), AllBlocks.SHAFT_PUMP.get(),
      AllBlocks.ELECTRIC_PUMP.get())) {
      String name = BuiltInRegistries.BLOCK.getKey(pump).getPath();
      for (Direction facing : Direction.values())
        for (boolean turned : new boolean[] { false, true }) {
          var start = pump.defaultBlockState()
            .setValue(PumpBlock.FACING, facing)
            .setValue(PumpBlock.TURNED, turned);
          String p = modelProblem(start);
          if (p != null)
            problems.add(name + " " + p);
          Axis side = PumpBlock.sideAxis(start);
          // A side lying along the pipe axis would leave no room for the pipe ends.
          if (side == facing.getAxis())
            problems.add(name + " " + facing + " side along the pipe");

          for (Direction face : Direction.values()) {
            // The start state is placed again before each click, so every single-click expectation
            // is measured from the same state.
            level.setBlock(abs, start, Block.UPDATE_ALL);
            wrench(h, player, rel, face);
            clicks++;

            BlockState now = level.getBlockState(abs);
            String tag = name + " " + facing.getName() + (turned ? " turned" : "") + " click "
              + face.getName();
            if (!now.is(pump)) {
              problems.add(tag + ": " + now);
              continue;
            }
            Axis wantSide;
            Direction wantFacing;
            // A click on a pipe end keeps the facing and moves the side to the remaining axis.
            // Facing NORTH with side X clicked on SOUTH gives side Y.
            if (face.getAxis() == facing.getAxis()) {
              wantFacing = facing;
              wantSide = third(facing.getAxis(), side);
            } else {
              wantFacing = facing.getClockWise(face.getAxis());
              wantSide = side == face.getAxis() ? side : third(face.getAxis(), side);
            }
            if (now.getValue(PumpBlock.FACING) != wantFacing
              || PumpBlock.sideAxis(now) != wantSide)
              problems.add(tag + ": " + now.getValue(PumpBlock.FACING) + "/" + PumpBlock.sideAxis(now)
                + " != " + wantFacing + "/" + wantSide);

            // The shaft must run along the side axis, reach out through its positive end, and not
            // stick out of the pipe end the pump faces.
            if (pump instanceof ShaftPumpBlock sp) {
              if (sp.getRotationAxis(now) != wantSide
                || !sp.hasShaftTowards(level, abs, now,
                  Direction.get(AxisDirection.POSITIVE, wantSide))
                || sp.hasShaftTowards(level, abs, now, wantFacing))
                problems.add(tag + ": shaft not on " + wantSide);
            }

            // a second click on the same face turns the pump round with its side unchanged
            if (face.getAxis() != facing.getAxis()) {
              // This click acts on the already rotated state, so two quarter turns about one axis
              // must give the opposite facing and the original side.
              wrench(h, player, rel, face);
              var twice = level.getBlockState(abs);
              if (twice.getValue(PumpBlock.FACING) != facing.getOpposite()
                || PumpBlock.sideAxis(twice) != side)
                problems.add(tag + " twice: " + twice.getValue(PumpBlock.FACING) + "/"
                  + PumpBlock.sideAxis(twice));
            }
          }
        }
    }
    level.setBlock(abs, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    // The count makes sure every loop ran, so a short-circuited loop cannot pass silently.
    if (clicks != 216)
      problems.add(clicks + " clicks");
    finish(h, problems);
  }

  // Maps model pixel coordinates (across, along the flow, along the side) to a point in the
  // block for the given state.
  private static Vec3 electricPoint(BlockState state, double x, double y, double z) {
    // The result is in the block's local 0 to 1 space, the same space the outline boxes use. With
    // flow Y and side X the across axis is Z, so (8, 3, 3.35) maps to x = 0.209, y = 0.1875, z =
    // 0.5.
    Axis flow = state.getValue(PumpBlock.FACING).getAxis();
    Axis side = PumpBlock.sideAxis(state);
    Axis across = third(flow, side);
    double[] p = new double[3];
    p[across.ordinal()] = x / 16;
    p[flow.ordinal()] = y / 16;
    p[side.ordinal()] = z / 16;
    return new Vec3(p[0], p[1], p[2]);
  }

  @GameTest(template = "empty_platform", timeoutTicks = 20)
  public static void electricPumpV2OutlineFollowsTheModel(WorklingGameTestHelper h) {
    List<String> problems = new ArrayList<>();
    var level = h.getLevel();
    BlockPos abs = h.absolutePos(new BlockPos(2, 2, 2));

    // model coordinates that must be inside the outline, and ones that must not be
    double[][] inside = { { 8, 8, .5 }, { 8, 8, 15.5 }, { .5, 8, 8 }, { 15.5, 8, 8 }, { 8, .5, 8 },
      { 8, 15.5, 8 }, { 8, 3, 3.35 }, { 8, 13, 12.65 }, { 2, 8, 2 }, { 8, 1.8, 5.5 } };
    double[][] outside = { { .5, .5, .5 }, { .5, 8, .5 }, { 15.5, 8, 15.5 }, { 8, 12.5, 2 },
      { 2, 3, 8 }, { 3.35, 3, 8 }, { 2.5, 2, 8 }, { 8, 8, 16.5 }, { 2, 4.5, 8 } };

    for (Direction facing : Direction.values())
      for (boolean turned : new boolean[] { false, true }) {
        var state = AllBlocks.ELECTRIC_PUMP.getDefaultState()
          .setValue(PumpBlock.FACING, facing)
          .setValue(PumpBlock.TURNED, turned);
        String p = modelProblem(state);
        if (p != null)
          problems.add("electric_pump " + p);

        level.setBlock(abs, state, Block.UPDATE_ALL);
        // The shape is read back from the level so it reflects the state that was actually placed.
        var shape = level.getBlockState(abs).getShape(level, abs);
        String tag = facing.getName() + (turned ? " turned" : "");
        for (double[] q : inside) {
          Vec3 v = electricPoint(state, q[0], q[1], q[2]);
          if (shape.toAabbs().stream().noneMatch(b -> b.contains(v)))
            problems.add(tag + ": outline misses " + Arrays.toString(q));
        }
        for (double[] q : outside) {
          Vec3 v = electricPoint(state, q[0], q[1], q[2]);
          if (shape.toAabbs().stream().anyMatch(b -> b.contains(v)))
            problems.add(tag + ": outline covers " + Arrays.toString(q));
        }
      }
    level.setBlock(abs, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);

    // The resource checks tie the test to the current model set. The separate partial model must
    // be gone, the item must inherit the block model, and the block model must have exactly 51
    // elements.
    if (json("/assets/workling/models/block/electric_pump/block_pump_partial.json") != null)
      problems.add("the bellows partial model is still there");
    JsonObject item = json("/assets/workling/models/block/electric_pump/item.json");
    if (item == null || !"workling:block/electric_pump/block".equals(item.get("parent").getAsString()))
      problems.add("the item model is not the v2 block: " + item);
    JsonObject block = json("/assets/workling/models/block/electric_pump/block.json");
    if (block == null || block.getAsJsonArray("elements").size() != 51)
      problems.add("the block model is not the v2 one");
    finish(h, problems);
  }

  /**
   * Inserts water in a root transaction and commits before checking, so a partial insert stays in
   * the tank and the mismatch is reported through fail.
   */
  private static void fill(WorklingGameTestHelper h, BlockPos tank, int mb) {
    try (var txn = Transaction.openRoot()) {
      int in = h.fluidStorageAt(tank).insert(FluidResource.of(Fluids.WATER), mb, txn);
      txn.commit();
      if (in != mb)
        h.fail("tank took " + in + " mB");
    }
  }

  // A pump between two tanks, turned with the wrench, has to pump toward its facing and, once
  // turned round, the other way.
  private static void pumpsAfterTurning(WorklingGameTestHelper h, boolean shaft, boolean turned) {
    var level = h.getLevel();
    var player = h.makeMockPlayer(GameType.SURVIVAL);
    // The tanks sit west and east of the pump on the X axis, and the pump starts facing EAST,
    // toward the east tank.
    BlockPos west = new BlockPos(1, 1, 2), pump = new BlockPos(2, 1, 2), east = new BlockPos(3, 1, 2);
    h.setBlock(west, AllBlocks.FLUID_TANK.getDefaultState());
    h.setBlock(east, AllBlocks.FLUID_TANK.getDefaultState());
    Block pumpBlock = shaft ? AllBlocks.SHAFT_PUMP.get() : AllBlocks.MECHANICAL_PUMP.get();
    h.setBlock(pump, pumpBlock.defaultBlockState()
      .setValue(PumpBlock.FACING, Direction.EAST)
      .setValue(PumpBlock.TURNED, turned));

    BlockPos motor;
    // The shaft pump is driven by a motor directly south of it that faces into it. The mechanical
    // pump is instead driven through an X-axis cogwheel south of it, turned by a motor one block
    // further west.
    if (shaft) {
      motor = new BlockPos(2, 1, 3);
      h.setBlock(motor, AllBlocks.CREATIVE_MOTOR.getDefaultState()
        .setValue(BlockStateProperties.FACING, Direction.NORTH));
    } else {
      motor = new BlockPos(1, 1, 3);
      h.setBlock(new BlockPos(2, 1, 3), AllBlocks.COGWHEEL.getDefaultState()
        .setValue(BlockStateProperties.AXIS, Axis.X));
      h.setBlock(motor, AllBlocks.CREATIVE_MOTOR.getDefaultState()
        .setValue(BlockStateProperties.FACING, Direction.EAST));
    }
    BlockPos motorAbs = h.absolutePos(motor), pumpAbs = h.absolutePos(pump);
    // The motor speed and the 2000 mB in each tank are set after a short delay, once the block
    // entities exist.
    h.runAfterDelay(2, () -> {
      if (level.getBlockEntity(motorAbs) instanceof CreativeMotorBlockEntity m)
        m.generatedSpeed.setValue(256);
      fill(h, west, 2000);
      fill(h, east, 2000);
    });

    h.runAfterDelay(10, () -> {
      // The turned shaft pump must start idle because its shaft does not reach the south motor.
      // The click on the pipe end must then flip TURNED while keeping the facing EAST.
      if (shaft && turned) {
        if (level.getBlockEntity(pumpAbs) instanceof KineticBlockEntity ke && ke.getSpeed() != 0)
          h.fail("shaft pump turned upright still driven by the motor on its south");
      }
      wrench(h, player, pump, Direction.EAST);
      var s = level.getBlockState(pumpAbs);
      if (s.getValue(PumpBlock.FACING) != Direction.EAST
        || s.getValue(PumpBlock.TURNED) == turned)
        h.fail("pipe end click: " + s);
    });

    // A one-element array lets the tick-90 step pass the east amount on to the tick-180 step.
    long[] before = new long[1];
    h.runAfterDelay(90, () -> {
      // By now the pump must be spinning and the east tank must hold more than its starting 2000
      // mB. Two clicks on the top then turn the pump round to face WEST.
      if (!(level.getBlockEntity(pumpAbs) instanceof KineticBlockEntity ke) || ke.getSpeed() == 0)
        h.fail("pump not driven after the wrench turn");
      before[0] = h.getFluidInTanks(east);
      if (before[0] <= 2000)
        h.fail("nothing pumped east (toward the facing / arrows) after the wrench turn: east "
          + before[0] + ", west " + h.getFluidInTanks(west));

      wrench(h, player, pump, Direction.UP);
      wrench(h, player, pump, Direction.UP);
      var s = level.getBlockState(pumpAbs);
      if (s.getValue(PumpBlock.FACING) != Direction.WEST)
        h.fail("two clicks on the top did not turn the pump round: " + s);
    });

    h.runAfterDelay(180, () -> {
      long after = h.getFluidInTanks(east);
      // After the pump is turned round, the east tank must lose fluid between tick 90 and tick
      // 180.
      if (after >= before[0])
        h.fail("not pumping west after turning round: east " + before[0] + " -> " + after);
      // The two tanks started with 4000 mB together.
      if (h.getFluidInTanks(east, west) > 4000)
        h.fail("fluid made: " + h.getFluidInTanks(east, west));
      h.succeed();
    });
  }

  @GameTest(template = "empty_platform", timeoutTicks = 200)
  public static void cogwheelPumpPumpsAfterWrenchTurns(WorklingGameTestHelper h) {
    // This is the mechanical pump, started untreated and driven through the cogwheel.
    pumpsAfterTurning(h, false, false);
  }

  @GameTest(template = "empty_platform", timeoutTicks = 200)
  public static void shaftPumpShaftLinedUpByWrenchThenPumps(WorklingGameTestHelper h) {
    // This shaft pump starts turned, so it only gets power once the pipe-end click lines its shaft
    // up with the south motor.
    pumpsAfterTurning(h, true, true);
  }
}
