/*
 * Game tests that build short lines of chain drive and chain gearshift blocks in the world, read
 * back each block's part, join axis and frame flags, and compare them with values worked out from
 * the axis pattern alone. For each joined block, the test also loads the blockstate and model JSON
 * from the classpath and checks that the model has chain_frame bars on the same sides as the frame
 * flags, after the variant's x/y rotation. Checks add messages to a shared problems list instead
 * of failing at once, and finish reports that list at the end. Parsed JSON is cached in a static
 * map shared by all three tests.
 */
package mod.workling.infrastructure.gametest.tests;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import mod.workling.AllBlocks;
import mod.workling.content.kinetics.base.KineticBlockEntity;
import mod.workling.content.kinetics.chainDrive.ChainDriveBlock;
import mod.workling.content.kinetics.chainDrive.ChainDriveBlock.Part;
import mod.workling.infrastructure.gametest.GameTest;
import mod.workling.infrastructure.gametest.GameTestGroup;
import mod.workling.infrastructure.gametest.WorklingGameTestHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Direction.Axis;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * Regression tests for chain boxes:
 * - {@link #chainBoxLinesFrameOnlyTowardTurnedBoxes} builds lines of length 1 to 4 along each axis
 *   in every axis pattern, with both block types and several placing orders, and checks parts,
 *   joins, frames and the models' frame bars.
 * - {@link #chainBoxTurningTheMiddleMovesTheFrames} turns a line's middle block and checks the line again.
 * - {@link #adjustableChainGearshiftItemShowsPowered} checks the chain slot textures of the item models.
 */
@GameTestGroup(path = "regressions")
public class TestRelease0262ChainBoxes {

    /**
     * Must run once, after every check; the failure message gives the full count but joins only
     * the first 12 messages to keep it readable.
     */
    private static void finish(WorklingGameTestHelper helper, List<String> problems) {
        if (!problems.isEmpty())
            helper.fail(problems.size() + " problems: " + String.join("; ", problems.subList(0, Math.min(12, problems.size()))));
        else
            helper.succeed();
    }

    // Cache of parsed resource json; missing resources yield null.
    private static final Map<String, JsonObject> JSON = new HashMap<>();

    private static JsonObject json(String path) {
        // HashMap.computeIfAbsent stores nothing when the function returns null, so a missing
        // resource is looked up again on each call rather than cached.
        return JSON.computeIfAbsent(path, p -> {
            try (var in = TestRelease0262ChainBoxes.class.getResourceAsStream(p)) {
                if (in == null)
                    return null;
                return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (IOException e) {
                // Wrapped because the lambda cannot throw a checked exception; Gson parse errors
                // pass through unchanged.
                throw new UncheckedIOException(e);
            }
        });
    }

    /**
     * Builds the variant key in the same "name=value,name=value" form that blockstate files use;
     * the TreeMap sorts the names so the order is fixed, e.g. properties b=1 and a=2 give
     * "a=2,b=1".
     */
    private static String variantKey(BlockState state) {
        var props = new TreeMap<String, String>();
        for (Property p : state.getProperties())
            props.put(p.getName(), p.getName(state.getValue(p)));
        var sb = new StringBuilder();
        props.forEach((k, v) -> {
            if (!sb.isEmpty())
                sb.append(',');
            sb.append(k).append('=').append(v);
        });
        return sb.toString();
    }

    /**
     * Rotates a point in 16-unit model space about the block centre (8,8,8), with quarter turns
     * about x first, then about y. Example: (8,8,0) with y=90 becomes (0,0,-8) around the centre,
     * then (8,0,0) after one y step, which is (16,8,8).
     */
    static double[] turn(double[] p, int x, int y) {
        double px = p[0] - 8, py = p[1] - 8, pz = p[2] - 8;
        for (int i = 0; i < (x / 90) % 4; i++) { // quarter turns about the x axis
            double ny = pz, nz = -py;
            py = ny;
            pz = nz;
        }
        for (int i = 0; i < (y / 90) % 4; i++) { // quarter turns about the y axis
            double nx = -pz, nz = px;
            px = nx;
            pz = nz;
        }
        return new double[] { px + 8, py + 8, pz + 8 };
    }

    /**
     * Reads the first three entries of a from/to array; any entries after those are ignored.
     */
    static double[] vec(JsonArray a) {
        return new double[] { a.get(0).getAsDouble(), a.get(1).getAsDouble(), a.get(2).getAsDouble() };
    }

    // returns [bar before the center, bar after the center] at the variant's turned position
    private static boolean[] modelBars(BlockState state, Axis connection, List<String> problems) {
        // The registry path names the blockstate file, so the block id and the asset file name
        // must match.
        String block = BuiltInRegistries.BLOCK.getKey(state.getBlock()).getPath();
        var states = json("/assets/workling/blockstates/" + block + ".json");
        var variant = states == null ? null : states.getAsJsonObject("variants").getAsJsonObject(variantKey(state));
        // A missing file or variant is recorded, and no bars are returned, so the caller's bar
        // check also reports a mismatch for that block.
        if (variant == null) {
            problems.add("no blockstate variant " + block + "[" + variantKey(state) + "]");
            return new boolean[2];
        }
        // Drops the namespace so the model path can be resolved under the models folder.
        String model = variant.get("model").getAsString().replace("workling:", "");
        // A variant with no rotation keys counts as unrotated.
        int x = variant.has("x") ? variant.get("x").getAsInt() : 0, y = variant.has("y") ? variant.get("y").getAsInt() : 0;
        var m = json("/assets/workling/models/" + model + ".json");
        if (m == null) {
            problems.add("no model " + model);
            return new boolean[2];
        }
        boolean[] bars = new boolean[2];
        // Axis ordinals X=0, Y=1, Z=2 match the coordinate order of the array that turn returns,
        // so ci picks the coordinate along the line.
        int ci = connection.ordinal();
        for (var e : m.getAsJsonArray("elements")) {
            var el = e.getAsJsonObject();
            if (el.has("name") && "chain_frame".equals(el.get("name").getAsString())) {
                double[] f = vec(el.getAsJsonArray("from")), t = vec(el.getAsJsonArray("to"));
                // Only the centre of each bar's box is turned; which side of 8 it lands on along
                // the line decides the slot, and a centre exactly at 8 counts as the positive
                // side.
                double[] c = turn(new double[] { (f[0] + t[0]) / 2, (f[1] + t[1]) / 2, (f[2] + t[2]) / 2 }, x, y);
                bars[c[ci] < 8 ? 0 : 1] = true;
            }
        }
        return bars;
    }

    private static void place(ServerLevel level, BlockPos abs, Block block, Axis axis) {
        BlockState state = block.defaultBlockState().setValue(BlockStateProperties.AXIS, axis);
        // Works out the neighbour-dependent properties before the block is set, so the new block
        // reflects the blocks already placed; UPDATE_ALL then lets those neighbours update in
        // turn.
        state = Block.updateFromNeighbourShapes(state, level, abs);
        level.setBlock(abs, state, Block.UPDATE_ALL);
    }

    // expected parts along a line, plus for each box whether its neighbour toward the negative /
    // positive end of its run is turned to a different axis
    private static void expect(Axis line, Axis[] axes, Part[] parts, boolean[][] frames) {
        // A run is a stretch of consecutive blocks whose axis differs from the line; blocks along
        // the line are NONE and split runs. Example: line X, axes [Y,Z,X,Y] give START, END, NONE,
        // NONE, and frames [false,true], [true,false] for the first two.
        int n = axes.length;
        for (int i = 0; i < n; ) {
            if (axes[i] == line) {
                parts[i++] = Part.NONE;
                continue;
            }
            int j = i;
            while (j + 1 < n && axes[j + 1] != line)
                j++;
            for (int k = i; k <= j; k++) {
                // A run of one block cannot join, so it is NONE; longer runs are START, MIDDLE...,
                // END.
                parts[k] = i == j ? Part.NONE : k == i ? Part.START : k == j ? Part.END : Part.MIDDLE;
                frames[k][0] = k > i && axes[k - 1] != axes[k];
                frames[k][1] = k < j && axes[k + 1] != axes[k];
            }
            i = j + 1;
        }
    }

    private static Axis connectionAxis(BlockState s) {
        Axis axis = s.getValue(BlockStateProperties.AXIS);
        boolean first = s.getValue(ChainDriveBlock.CONNECTED_ALONG_FIRST_COORDINATE);
        // The flag chooses which of the two axes perpendicular to AXIS the block joins along: X
        // gives Y or Z, Y gives X or Z, and Z gives X or Y.
        return first ? (axis == Axis.X ? Axis.Y : Axis.X) : (axis == Axis.Z ? Axis.Y : Axis.Z);
    }

    // compares a built line's blocks against the expected parts, joins and frames, and each
    // model's bars at the turned position
    private static void check(String tag, ServerLevel level, BlockPos[] at, Axis line, Axis[] axes,
                              List<String> problems, int[] counted) {
        int n = at.length;
        Part[] parts = new Part[n];
        boolean[][] frames = new boolean[n][2];
        expect(line, axes, parts, frames);
        for (int i = 0; i < n; i++) {
            BlockState s = level.getBlockState(at[i]);
            // Anything other than a chain block is recorded, and its remaining checks are skipped.
            if (!(s.getBlock() instanceof ChainDriveBlock)) {
                problems.add(tag + " #" + i + ": " + s);
                continue;
            }
            counted[0]++;
            Part part = s.getValue(ChainDriveBlock.PART);
            boolean neg = s.getValue(ChainDriveBlock.FRAME_NEGATIVE), pos = s.getValue(ChainDriveBlock.FRAME_POSITIVE);
            if (part != parts[i])
                problems.add(tag + " #" + i + " part " + part + " != " + parts[i]);
            if (part != Part.NONE && connectionAxis(s) != line)
                problems.add(tag + " #" + i + " joined along " + connectionAxis(s));
            // A frame flag is expected only on a side where the block has a neighbour in its run,
            // which is the negative side for END and MIDDLE and the positive side for START and
            // MIDDLE.
            boolean wantNeg = (parts[i] == Part.END || parts[i] == Part.MIDDLE) && frames[i][0];
            boolean wantPos = (parts[i] == Part.START || parts[i] == Part.MIDDLE) && frames[i][1];
            // Reported only when the part is right and joined, so a wrong part is not reported a
            // second time as wrong frames.
            if (part == parts[i] && (neg != wantNeg || pos != wantPos) && part != Part.NONE)
                problems.add(tag + " #" + i + " frames " + neg + "/" + pos + " != " + wantNeg + "/" + wantPos);
            if (part == Part.NONE)
                continue;
            boolean[] bars = modelBars(s, line, problems);
            // The model is compared with the block's actual flags, not the expected ones, so a bad
            // model is reported apart from bad joining logic.
            boolean flagNeg = (part == Part.END || part == Part.MIDDLE) && neg;
            boolean flagPos = (part == Part.START || part == Part.MIDDLE) && pos;
            if (bars[0] != flagNeg || bars[1] != flagPos)
                problems.add(tag + " #" + i + " model bars " + bars[0] + "/" + bars[1] + " for frames " + flagNeg + "/" + flagPos
                        + " (" + variantKey(s) + ")");
        }
    }

    // 3^n axis patterns of n blocks along each axis, n in 1..4, for all drives, all gearshifts and
    // alternating blocks, in several placing orders
    @GameTest(template = "empty_platform", timeoutTicks = 100)
    public static void chainBoxLinesFrameOnlyTowardTurnedBoxes(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();
        ServerLevel level = helper.getLevel();
        Block drive = AllBlocks.ENCASED_CHAIN_DRIVE.get(), gearshift = AllBlocks.ADJUSTABLE_CHAIN_GEARSHIFT.get();
        // One line per axis; each origin is the first block, and the line grows in direction d.
        Direction[] lines = { Direction.EAST, Direction.UP, Direction.SOUTH };
        BlockPos[] origins = { new BlockPos(1, 2, 3), new BlockPos(3, 1, 3), new BlockPos(3, 2, 1) };
        int[] counted = { 0 };
        int lineCount = 0;
        for (int l = 0; l < 3; l++) {
            Direction d = lines[l];
            for (int n = 1; n <= 4; n++) {
                BlockPos[] at = new BlockPos[n];
                for (int i = 0; i < n; i++)
                    at[i] = helper.absolutePos(origins[l].relative(d, i));
                for (int c = 0, combos = (int) Math.pow(3, n); c < combos; c++) {
                    Axis[] axes = new Axis[n];
                    // Each base-3 digit of c picks one block's axis from X, Y, Z. Example: n=2,
                    // c=5 gives Z, then Y.
                    for (int i = 0, v = c; i < n; i++, v /= 3)
                        axes[i] = Axis.values()[v % 3];
                    for (int types = 0; types < 3; types++) // all drive, all gearshift, alternating
                        for (int order = 0; order < (n >= 3 ? 3 : 2); order++) { // first-to-last, reverse, both ends first
                            for (int p = 0; p < n; p++) {
                                // Order 2 places the first block, then the last, then the rest in
                                // order; for n=4 that is 0, 3, 1, 2.
                                int k = order == 0 ? p : order == 1 ? n - 1 - p : (p < 2 ? (p == 0 ? 0 : n - 1) : p - 1);
                                // Mixed blocks alternate by position k, not by placing step, so
                                // the pattern does not depend on the order.
                                Block b = types == 0 ? drive : types == 1 ? gearshift : ((k % 2 == 0) ? drive : gearshift);
                                place(level, at[k], b, axes[k]);
                            }
                            StringBuilder tag = new StringBuilder(d.getName() + " " + n + " ");
                            for (Axis a : axes)
                                tag.append(a.getName());
                            tag.append(types == 0 ? " drive" : types == 1 ? " gearshift" : " mixed").append(" order ").append(order);
                            check(tag.toString(), level, at, d.getAxis(), axes, problems, counted);
                            lineCount++;
                            // Cleared to air so the next pattern starts from an empty line.
                            for (int p = n - 1; p >= 0; p--)
                                level.setBlock(at[p], Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
                        }
                }
            }
        }
        // The full loop builds 3 × (3×3×2 + 9×3×2 + 27×3×3 + 81×3×3) = 3 × 1044 = 3132 lines, so a
        // lower count means the loops stopped early.
        if (lineCount < 3000)
            problems.add("only " + lineCount + " lines");
        finish(helper, problems);
    }

    // turning a line's middle block to another axis and back, then checking the line each time
    @GameTest(template = "empty_platform", timeoutTicks = 40)
    public static void chainBoxTurningTheMiddleMovesTheFrames(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();
        ServerLevel level = helper.getLevel();
        for (Block block : List.of(AllBlocks.ENCASED_CHAIN_DRIVE.get(), AllBlocks.ADJUSTABLE_CHAIN_GEARSHIFT.get())) {
            for (Direction d : List.of(Direction.EAST, Direction.SOUTH)) {
                BlockPos[] at = new BlockPos[3];
                for (int i = 0; i < 3; i++)
                    at[i] = helper.absolutePos(new BlockPos(2, 2, 2).relative(d, i));
                // A horizontal axis across the line, so all three blocks join as START, MIDDLE,
                // END.
                Axis lying = d.getAxis() == Axis.X ? Axis.Z : Axis.X;
                for (BlockPos p : at)
                    place(level, p, block, lying);
                int[] counted = { 0 };
                String tag = block.getDescriptionId() + " " + d.getName();
                check(tag + " aligned", level, at, d.getAxis(), new Axis[] { lying, lying, lying }, problems, counted);
                // Turns the middle block upright first, then back to lying. With Y, the run stays
                // whole, and each side facing the upright middle block should get a frame.
                for (Axis middle : List.of(Axis.Y, lying)) {
                    BlockState now = level.getBlockState(at[1]);
                    // PART is reset so updateFromNeighbourShapes works out the join again from the
                    // neighbours and does not keep the old one.
                    BlockState turned = now.setValue(BlockStateProperties.AXIS, middle).setValue(ChainDriveBlock.PART, Part.NONE);
                    turned = Block.updateFromNeighbourShapes(turned, level, at[1]);
                    KineticBlockEntity.switchToBlockState(level, at[1], turned);
                    check(tag + " middle " + middle.getName(), level, at, d.getAxis(), new Axis[] { lying, middle, lying }, problems, counted);
                }
                for (BlockPos p : at)
                    level.setBlock(p, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
            }
        }
        finish(helper, problems);
    }

    // the item models use the expected chain slot textures: the powered one for the gearshift,
    // the plain one for the chain drive
    @GameTest(template = "empty_platform", timeoutTicks = 20)
    public static void adjustableChainGearshiftItemShowsPowered(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();
        // Each pair holds the item id and the texture its item model should use for the chain
        // slot.
        for (String[] want : new String[][] {
                { "adjustable_chain_gearshift", "workling:block/encased/chain_slot_redstone_on" },
                { "encased_chain_drive", "workling:block/encased/chain_slot" } }) {
            var item = json("/assets/workling/items/" + want[0] + ".json");
            String model = item == null ? null : item.getAsJsonObject("model").get("model").getAsString();
            // The item must point at the block's own item model; anything else is recorded, and
            // the texture check is skipped.
            if (model == null || !model.equals("workling:block/" + want[0] + "/item")) {
                problems.add(want[0] + " item model " + model);
                continue;
            }
            var m = json("/assets/workling/models/block/" + want[0] + "/item.json");
            // Reads texture variable "2" from the item model; a missing model gives null, which is
            // then reported as a mismatch.
            String slot = m == null ? null : m.getAsJsonObject("textures").get("2").getAsString();
            if (!want[1].equals(slot))
                problems.add(want[0] + " item slot texture " + slot + " != " + want[1]);
        }
        finish(helper, problems);
    }
}
