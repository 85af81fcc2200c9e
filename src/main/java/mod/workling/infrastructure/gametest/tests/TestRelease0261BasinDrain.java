/*
 * Game tests in the "regressions" group check three things about the drain and the basin. One
 * places a drain on grass and checks that the grass top face still renders. One reads the two
 * basin model JSON files from the classpath and checks that their "workling:" textures exist. It
 * then flattens every face into a 2D polygon in its plane and tests same-direction, same-plane
 * pairs for overlap. One places pipes next to a basin and asks BasinBlockEntity.pipeJoined about
 * each side; each test gathers problem strings and hands them to finish at the end.
 */
package mod.workling.infrastructure.gametest.tests;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mod.workling.AllBlocks;
import mod.workling.content.fluids.pipes.FluidPipeBlock;
import mod.workling.content.processing.basin.BasinBlockEntity;
import mod.workling.infrastructure.gametest.GameTest;
import mod.workling.infrastructure.gametest.GameTestGroup;
import mod.workling.infrastructure.gametest.WorklingGameTestHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Regressions for the item drain and the basin: the drain hiding the block below it,
 * coplanar faces in the basin models, and which sides of the basin see a joined pipe.
 */
@GameTestGroup(path = "regressions")
public class TestRelease0261BasinDrain {

    /**
     * Reports every collected problem in one failure message, joined with "; ", and succeeds only
     * when the list is empty, so each test must call it exactly once, as its last step.
     */
    private static void finish(WorklingGameTestHelper helper, List<String> problems) {
        if (!problems.isEmpty())
            helper.fail(String.join("; ", problems));
        else
            helper.succeed();
    }

    /**
     * A drain placed on a grass block must not occlude, and the grass top face under it
     * must still be rendered.
     */
    @GameTest(template = "empty_platform", timeoutTicks = 40)
    public static void drainDoesNotHideTheTopOfTheBlockBelow(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();
        // Positions are relative to the test structure; level calls later need absolutePos.
        BlockPos below = new BlockPos(2, 1, 2);

        helper.setBlock(below, Blocks.GRASS_BLOCK);
        helper.setBlock(below.above(), AllBlocks.ITEM_DRAIN.getDefaultState());
        BlockState drain = helper.getBlockState(below.above());

        if (!AllBlocks.ITEM_DRAIN.has(drain))
            problems.add("drain not placed");
        // The drain must report canOcclude false, otherwise the game may cull neighbouring faces
        // against it.
        if (drain.canOcclude())
            problems.add("drain still occludes");

        // shouldRenderFace works on the real level, so the relative position is converted first.
        BlockPos abs = helper.absolutePos(below);
        // Asks whether the grass's UP face is drawn when the drain's state is its neighbour on
        // that side.
        if (!Block.shouldRenderFace(helper.getLevel(), abs, helper.getBlockState(below), drain, Direction.UP))
            problems.add("grass top face culled under the drain");

        finish(helper, problems);
    }

    // The model files are read from the resources and their geometry is checked directly.

    private static JsonObject json(String path) {
        // A leading slash resolves from the classpath root; a missing file yields null, which the
        // caller records as "missing".
        try (InputStream in = TestRelease0261BasinDrain.class.getResourceAsStream(path)) {
            if (in == null)
                return null;
            // The top-level JSON value must be an object, or getAsJsonObject throws.
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Reads the first three numbers of a model coordinate array, such as "from", "to" or a
     * rotation origin.
     */
    private static double[] vec(JsonArray a) {
        return new double[]{a.get(0).getAsDouble(), a.get(1).getAsDouble(), a.get(2).getAsDouble()};
    }

    /**
     * plane is the face's coordinate along its own axis; poly holds its four corners in the two
     * other axes.
     */
    private record Face(String element, String dir, double plane, double[][] poly) {}

    /**
     * Index / 2 gives the axis (0 = x, 1 = y, 2 = z) and an odd index marks the positive side,
     * e.g. "up" at 3 gives axis 1, positive.
     */
    private static final String[] DIRS = {"west", "east", "down", "up", "north", "south"};

    /**
     * Every face of every element, reduced to the polygon it is drawn as in its plane.
     * Of a rotated element only the faces along the rotation axis are kept, with their
     * corners swung by the rotation.
     */
    private static List<Face> faces(JsonObject model) {
        List<Face> out = new ArrayList<>();
        for (JsonElement el : model.getAsJsonArray("elements")) {
            JsonObject e = el.getAsJsonObject();
            double[] from = vec(e.getAsJsonArray("from"));
            double[] to = vec(e.getAsJsonArray("to"));
            JsonObject rot = e.has("rotation") ? e.getAsJsonObject("rotation") : null;
            int rotAxis = -1;
            double angle = 0;
            double[] origin = null;
            // A zero angle is treated as no rotation, so all faces of that element are kept
            // unrotated.
            if (rot != null && rot.get("angle").getAsDouble() != 0) {
                // Maps the axis letter to 0, 1 or 2, matching the axis numbers derived from DIRS.
                rotAxis = "xyz".indexOf(rot.get("axis").getAsString());
                angle = Math.toRadians(rot.get("angle").getAsDouble());
                origin = vec(rot.getAsJsonArray("origin"));
            }
            for (var f : e.getAsJsonObject("faces").entrySet()) {
                int i = Arrays.asList(DIRS).indexOf(f.getKey());
                int axis = i / 2;
                boolean positive = i % 2 == 1;
                // Only faces perpendicular to the rotation axis stay in one flat plane after
                // rotating; the others tilt, so they are left out.
                if (rotAxis != -1 && rotAxis != axis)
                    continue;
                // a and b are the other two axes in ascending order: x gives (y, z), y gives (x,
                // z), z gives (x, y).
                int a = axis == 0 ? 1 : 0;
                int b = axis == 2 ? 1 : 2;
                // Corners go around the rectangle in order, so consecutive entries form its edges,
                // as separated requires.
                double[][] poly = {{from[a], from[b]}, {to[a], from[b]}, {to[a], to[b]}, {from[a], to[b]}};
                if (rotAxis != -1) {
                    // Rotates each corner about the origin projected into the plane; at 90 degrees
                    // an offset (u, v) = (1, 0) becomes (0, 1).
                    double c = Math.cos(angle), s = Math.sin(angle);
                    for (double[] p : poly) {
                        double u = p[0] - origin[a], v = p[1] - origin[b];
                        p[0] = origin[a] + u * c - v * s;
                        p[1] = origin[b] + u * s + v * c;
                    }
                }
                // A positive face lies at to[axis] and a negative one at from[axis]; elements
                // without a name are labelled "?".
                out.add(new Face(e.has("name") ? e.get("name").getAsString() : "?",
                    f.getKey(), positive ? to[axis] : from[axis], poly));
            }
        }
        return out;
    }

    /** Separating axis test: true when two convex polygons touch no more than at an edge. */
    private static boolean separated(double[][] p, double[][] q) {
        // Tries the edge normals of both polygons as candidate separating axes; for convex
        // polygons, overlap with area means no such axis exists.
        for (double[][] poly : List.of(p, q))
            for (int i = 0; i < poly.length; i++) {
                double[] a = poly[i], b = poly[(i + 1) % poly.length];
                // (dy, -dx) is perpendicular to the edge; it is not normalised, so projections are
                // scaled by the edge length.
                double nx = b[1] - a[1], ny = a[0] - b[0];
                double pMin = Double.MAX_VALUE, pMax = -Double.MAX_VALUE;
                double qMin = Double.MAX_VALUE, qMax = -Double.MAX_VALUE;
                for (double[] v : p) {
                    double d = nx * v[0] + ny * v[1];
                    pMin = Math.min(pMin, d);
                    pMax = Math.max(pMax, d);
                }
                for (double[] v : q) {
                    double d = nx * v[0] + ny * v[1];
                    qMin = Math.min(qMin, d);
                    qMax = Math.max(qMax, d);
                }
                // The 1e-4 tolerance counts touching as separated: squares (0,0)-(1,1) and
                // (1,0)-(2,1) project to [0,1] and [1,2] on the x normal, and 1 <= 1 + 1e-4 holds.
                if (pMax <= qMin + 1e-4 || qMax <= pMin + 1e-4)
                    return true;
            }
        // No axis separated them, so they share area.
        return false;
    }

    /**
     * The basin models must reference only textures that exist, and no two faces with the
     * same direction may lie in the same plane and share area.
     */
    @GameTest(template = "empty_platform", timeoutTicks = 40)
    public static void basinModelsHaveNoCoplanarFaces(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();
        for (String name : List.of("block", "block_directional")) {
            JsonObject model = json("/assets/workling/models/block/basin/" + name + ".json");
            if (model == null) {
                problems.add("missing " + name);
                continue;
            }
            // Only values with the "workling:" prefix are checked; other namespaces and "#"
            // references are skipped.
            for (var t : model.getAsJsonObject("textures").entrySet()) {
                String tex = t.getValue().getAsString();
                // "workling:block/x" maps to /assets/workling/textures/block/x.png on the
                // classpath.
                if (tex.startsWith("workling:") && TestRelease0261BasinDrain.class
                    .getResource("/assets/workling/textures/" + tex.substring("workling:".length()) + ".png") == null)
                    problems.add(name + " missing texture " + tex);
            }
            List<Face> faces = faces(model);
            // Each unordered pair of faces is compared once (j > i), across all elements of the
            // model.
            for (int i = 0; i < faces.size(); i++)
                for (int j = i + 1; j < faces.size(); j++) {
                    Face f = faces.get(i), g = faces.get(j);
                    // Same direction, planes within 1e-3 and overlapping area is the case that
                    // would render two faces on top of each other.
                    if (f.dir().equals(g.dir()) && Math.abs(f.plane() - g.plane()) < 1e-3
                        && !separated(f.poly(), g.poly()))
                        problems.add(name + ": " + f.element() + "/" + g.element() + " " + f.dir()
                            + " coplanar at " + f.plane());
                }
        }
        finish(helper, problems);
    }

    /**
     * The basin sees a pipe only on the side where that pipe is open towards it.
     */
    @GameTest(template = "empty_platform", timeoutTicks = 40)
    public static void basinFilterHiddenWhereAPipeJoins(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();
        BlockPos basin = new BlockPos(2, 1, 2);

        helper.setBlock(basin, AllBlocks.BASIN.getDefaultState());

        BlockPos east = basin.east();
        helper.setBlock(east, AllBlocks.FLUID_PIPE.getDefaultState());
        // Let the pipe connect towards the basin on its west side.
        BlockPos eastAbs = helper.absolutePos(east);
        FluidPipeBlock pipe = AllBlocks.FLUID_PIPE.get();
        // Recomputes the pipe's state through updateBlockState for the WEST side and writes it
        // back with setBlockAndUpdate, so the pipe can open towards the basin.
        helper.getLevel().setBlockAndUpdate(eastAbs, pipe.updateBlockState(helper.getLevel().getBlockState(eastAbs), Direction.WEST, null, helper.getLevel(), eastAbs));

        BlockPos basinAbs = helper.absolutePos(basin);
        // Checks the pipe's own state first, so a failure here is told apart from the basin not
        // seeing it.
        if (!FluidPipeBlock.isOpenAt(helper.getLevel().getBlockState(eastAbs), Direction.WEST))
            problems.add("pipe did not join the basin");
        // The pipe sits east of the basin, so the basin must see it on its EAST side.
        if (!BasinBlockEntity.pipeJoined(helper.getLevel(), basinAbs, Direction.EAST))
            problems.add("joined pipe not seen on the east side");

        // The other three sides have no pipe.
        for (Direction d : List.of(Direction.WEST, Direction.NORTH, Direction.SOUTH))
            if (BasinBlockEntity.pipeJoined(helper.getLevel(), basinAbs, d))
                problems.add("pipe seen on the " + d + " side");

        // A pipe running past the basin, open only east and west, is not joined.
        BlockPos north = basin.north();
        // This pipe lies north of the basin, but its SOUTH side, which faces the basin, is closed.
        helper.setBlock(north, AllBlocks.FLUID_PIPE.getDefaultState()
            .setValue(FluidPipeBlock.PROPERTY_BY_DIRECTION.get(Direction.EAST), true)
            .setValue(FluidPipeBlock.PROPERTY_BY_DIRECTION.get(Direction.WEST), true)
            .setValue(FluidPipeBlock.PROPERTY_BY_DIRECTION.get(Direction.SOUTH), false)
            .setValue(FluidPipeBlock.PROPERTY_BY_DIRECTION.get(Direction.NORTH), false)
            .setValue(FluidPipeBlock.PROPERTY_BY_DIRECTION.get(Direction.UP), false)
            .setValue(FluidPipeBlock.PROPERTY_BY_DIRECTION.get(Direction.DOWN), false));
        // An adjacent pipe alone must not count; it has to be open towards the basin.
        if (BasinBlockEntity.pipeJoined(helper.getLevel(), basinAbs, Direction.NORTH))
            problems.add("a pipe running past counts as joined");

        // All three pipe checks are reported together.
        finish(helper, problems);
    }
}
