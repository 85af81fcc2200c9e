/*
 * Regression game tests for the analog lever and the item drain: registration, crafting, model and
 * texture resources, signal stepping, the drain's model geometry and shape, and draining a bucket.
 * Most tests collect problem strings into a list and end with one call to finish, so a single
 * failure message reports every problem found. Model checks read JSON from the classpath through
 * json and check textures through texturesThere. The signal test nests runAfterDelay callbacks so
 * the wire is read after it has had ticks to update, and it calls finish only in the innermost
 * callback. The bucket test uses no list: it fails directly and then polls the tank with
 * succeedWhen.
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
import java.util.List;

import mod.workling.AllBlocks;
import mod.workling.Workling;
import mod.workling.content.kinetics.belt.behaviour.DirectBeltInputBehaviour;
import mod.workling.content.redstone.analogLever.AnalogLeverBlock;
import mod.workling.content.redstone.analogLever.AnalogLeverBlockEntity;
import mod.workling.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import mod.workling.infrastructure.gametest.GameTest;
import mod.workling.infrastructure.gametest.GameTestGroup;
import mod.workling.infrastructure.gametest.WorklingGameTestHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RedstoneWireBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.fluids.FluidStack;

@GameTestGroup(path = "regressions")
public class TestRelease026LeverDrain {

    /**
     * Joins all problems with "; " into one failure, and succeeds only when the list is empty;
     * each list-based test calls it once, at its very end.
     */
    private static void finish(WorklingGameTestHelper helper, List<String> problems) {
        if (!problems.isEmpty())
            helper.fail(String.join("; ", problems));
        else
            helper.succeed();
    }

    /**
     * Returns null for a missing resource so the caller can record "missing model" instead of
     * throwing; read errors are rethrown unchecked, and the root must be a JSON object.
     */
    private static JsonObject json(String path) {
        try (InputStream in = TestRelease026LeverDrain.class.getResourceAsStream(path)) {
            if (in == null)
                return null;
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Every texture value must start with "workling:block/" or it is recorded and skipped;
     * otherwise "workling:" is stripped to build the PNG path, e.g. "workling:block/a/b" is looked
     * up as /assets/workling/textures/block/a/b.png.
     */
    private static void texturesThere(List<String> problems, String model, JsonObject m) {
        for (var t : m.getAsJsonObject("textures").entrySet()) {
            String tex = t.getValue()
                .getAsString();
            if (!tex.startsWith("workling:block/")) {
                problems.add(model + " texture " + t.getKey() + " = " + tex);
                continue;
            }
            if (TestRelease026LeverDrain.class.getResource("/assets/workling/textures/"
                + tex.substring("workling:".length()) + ".png") == null)
                problems.add(model + " missing texture " + tex);
        }
    }

    // A alavanca existe inteira: bloco, item e block entity registrados, fabrica-se com
    // vara + casing de andesita, e tem tres modelos e o schematic do ponder.
    @GameTest(template = "empty_platform", timeoutTicks = 20)
    public static void analogLeverIsBack(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();
        Identifier id = Workling.asResource("analog_lever");
        // The block, item and block entity are all expected under the same id, and each missing
        // entry is reported on its own.
        if (!BuiltInRegistries.BLOCK.containsKey(id))
            problems.add("block not registered");
        if (!BuiltInRegistries.ITEM.containsKey(id))
            problems.add("item not registered");
        if (!BuiltInRegistries.BLOCK_ENTITY_TYPE.containsKey(id))
            problems.add("block entity not registered");
        // A block with no block item yields AIR here.
        if (AllBlocks.ANALOG_LEVER.asItem() == Items.AIR)
            problems.add("no block item");

        ServerLevel level = helper.getLevel();
        ItemStack stick = new ItemStack(Items.STICK);
        ItemStack casing = AllBlocks.ANDESITE_CASING.asStack();
        // A grid one wide and two tall: the stick sits above the casing in a single column.
        CraftingInput input = CraftingInput.of(1, 2, List.of(stick, casing));
        // No matching recipe gives an empty stack, which then fails the isIn check below and shows
        // up in the message.
        ItemStack out = level.recipeAccess()
            .getRecipeFor(RecipeType.CRAFTING, input, level)
            .map(r -> r.value()
                .assemble(input))
            .orElse(ItemStack.EMPTY);
        if (!AllBlocks.ANALOG_LEVER.isIn(out))
            problems.add("stick + andesite casing -> " + out);

        // All three model files must exist in the analog_lever folder, and each one's textures are
        // checked.
        for (String model : List.of("block", "handle", "item")) {
            JsonObject m = json("/assets/workling/models/block/analog_lever/" + model + ".json");
            if (m == null)
                problems.add("missing model analog_lever/" + model);
            else
                texturesThere(problems, "analog_lever/" + model, m);
        }

        if (TestRelease026LeverDrain.class.getResource("/assets/workling/ponder/analog_lever.nbt") == null)
            problems.add("missing ponder schematic");

        finish(helper, problems);
    }

    // Cada clique sobe um passo, clamp em 15, agachado baixa um passo, e o sinal
    // energiza o fio encostado.
    @GameTest(template = "empty_platform", timeoutTicks = 80)
    public static void analogLeverSignalSteps(WorklingGameTestHelper helper) {
        BlockPos at = new BlockPos(2, 1, 2);
        BlockPos wire = at.east();
        helper.setBlock(at,
            AllBlocks.ANALOG_LEVER.getDefaultState()
                .setValue(AnalogLeverBlock.FACE, AttachFace.FLOOR)
                .setValue(AnalogLeverBlock.FACING, Direction.NORTH));
        helper.setBlock(wire, Blocks.REDSTONE_WIRE.defaultBlockState());

        ServerLevel level = helper.getLevel();
        BlockPos abs = helper.absolutePos(at);
        var player = helper.makeMockPlayer(GameType.SURVIVAL);
        // One hit result at the block centre is reused for every click.
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(abs), Direction.UP, abs, false);

        List<String> problems = new ArrayList<>();
        // Yields -1 when the block entity is absent or of another type, so it can never equal an
        // expected step.
        java.util.function.IntSupplier signal = () -> {
            return level.getBlockEntity(abs) instanceof AnalogLeverBlockEntity be ? be.getState() : -1;
        };
        java.util.function.Consumer<Integer> click = n -> {
            for (int i = 0; i < n; i++) {
                // Reads the current state on every click instead of caching it, so each click
                // starts from whatever the previous one left.
                BlockState state = level.getBlockState(abs);
                state.useWithoutItem(level, player, hit);
            }
        };

        player.setShiftKeyDown(false);
        // One click must give 1; then 1 + 20 = 21 is clamped to 15, and 15 - 5 sneaking clicks =
        // 10.
        click.accept(1);
        if (signal.getAsInt() != 1)
            problems.add("one click -> " + signal.getAsInt());

        // vinte cliques passam do teto, e ele trava em 15
        click.accept(20);
        if (signal.getAsInt() != 15)
            problems.add("21 clicks -> " + signal.getAsInt() + " (expected 15, clamped)");

        // agachado, cada clique baixa um passo
        player.setShiftKeyDown(true);
        click.accept(5);
        if (signal.getAsInt() != 10)
            problems.add("5 sneaking clicks from 15 -> " + signal.getAsInt());

        // o sinal na direcao do fio e o estado inteiro
        int direct = level.getBlockState(abs)
            .getSignal(level, abs, Direction.WEST);
        // The wire lies east of the lever; getSignal takes the direction pointing from that
        // neighbour back to the lever, hence WEST.
        if (direct != 10)
            problems.add("signal toward the wire " + direct);

        // e o fio ao lado esta energizado
        helper.runAfterDelay(30, () -> {
            // Read 30 ticks later, so the wire has had time to take the lever's level of 10.
            int power = level.getBlockState(helper.absolutePos(wire))
                .getValue(RedstoneWireBlock.POWER);
            if (power != 10)
                problems.add("wire next to the lever powered " + power);

            player.setShiftKeyDown(true);
            // From 10, twenty sneaking clicks pass the bottom and must clamp at 0.
            click.accept(20);
            if (signal.getAsInt() != 0)
                problems.add("20 sneaking clicks -> " + signal.getAsInt() + " (expected 0)");

            // A second 30-tick wait lets the wire lose its power; both waits, 60 ticks, fit inside
            // the 80-tick timeout.
            helper.runAfterDelay(30, () -> {
                int off = level.getBlockState(helper.absolutePos(wire))
                    .getValue(RedstoneWireBlock.POWER);
                if (off != 0)
                    problems.add("wire still powered " + off + " at signal 0");
                // The only finish call, so problems from the checks run at once and from both
                // delayed checks are reported together.
                finish(helper, problems);
            });
        });
    }

    // O modelo do ralo usa so texturas proprias, tem as partes nomeadas, 102 cubos e a
    // grelha aberta.
    @GameTest(template = "empty_platform", timeoutTicks = 20)
    public static void drainHasTheV2Model(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();

        JsonObject m = json("/assets/workling/models/block/item_drain.json");
        if (m == null) {
            problems.add("missing model item_drain");
        } else {
            texturesThere(problems, "item_drain", m);
            // This is stricter than texturesThere, so a texture outside workling:block/ is
            // reported by both checks.
            for (var t : m.getAsJsonObject("textures").entrySet()) {
                if (!t.getValue()
                    .getAsString()
                    .startsWith("workling:block/item_drain/"))
                    problems.add("texture " + t.getKey() + " is not the drain's own");
            }
            JsonArray elements = m.getAsJsonArray("elements");
            var names = new java.util.HashSet<String>();
            // Every element must carry a string "name"; duplicate names collapse in the set.
            elements.forEach(e -> names.add(e.getAsJsonObject()
                .get("name")
                .getAsString()));
            // Part names must match these strings exactly.
            for (String part : List.of("corpo", "aro / parede da bacia", "grelha (moldura)", "grelha (barra)", "viga",
                "canto de latao", "bocal sextavado", "abertura do bocal", "fenda de escoamento")) {
                if (!names.contains(part))
                    problems.add("model has no " + part);
            }
            // The element count must be exactly 102, not just at least.
            if (elements.size() != 102)
                problems.add(elements.size() + " elements (approved model has 102)");

            // nenhum cubo pode fechar os buracos da grelha nas alturas testadas
            for (double hx : new double[] { 5, 8, 11 }) {
                for (double hz : new double[] { 5, 8, 11 }) {
                    for (double y : new double[] { 11.5, 13.5, 14.5 }) {
                        for (JsonElement e : elements) {
                            JsonObject o = e.getAsJsonObject();
                            JsonArray f = o.getAsJsonArray("from");
                            JsonArray t = o.getAsJsonArray("to");
                            // The nested ifs mean the point must lie strictly inside the cube on
                            // all three axes, so a face exactly on the sample does not count; e.g.
                            // from [4,11,4] to [6,12,6] closes hole 5,5 at y 11.5.
                            if (f.get(0)
                                .getAsDouble() < hx
                                && hx < t.get(0)
                                    .getAsDouble())
                                if (f.get(1)
                                    .getAsDouble() < y
                                    && y < t.get(1)
                                        .getAsDouble())
                                    if (f.get(2)
                                        .getAsDouble() < hz
                                        && hz < t.get(2)
                                            .getAsDouble())
                                        problems.add("grate hole " + hx + "," + hz + " closed at y " + y + " by "
                                            + o.get("name"));
                        }
                    }
                }
            }
        }

        // a forma do bloco termina em 15 px
        BlockPos at = new BlockPos(2, 2, 2);
        helper.setBlock(at, AllBlocks.ITEM_DRAIN.getDefaultState());
        // Shape heights are in block units, so 15 px is 15/16 = 0.9375, compared with a small
        // tolerance and reported back in pixels.
        double top = helper.getLevel()
            .getBlockState(helper.absolutePos(at))
            .getShape(helper.getLevel(), helper.absolutePos(at))
            .max(Direction.Axis.Y);
        if (Math.abs(top - 15.0 / 16.0) > 1e-6)
            problems.add("shape top " + top * 16 + " px");

        finish(helper, problems);
    }

    // O ralo continua drenando: um balde de agua vira 1000 mB no tanque.
    @GameTest(template = "empty_platform", timeoutTicks = 200)
    public static void drainStillDrainsAWaterBucket(WorklingGameTestHelper helper) {
        BlockPos at = new BlockPos(2, 1, 2);
        helper.setBlock(at, AllBlocks.ITEM_DRAIN.getDefaultState());

        // The behaviour is looked up two ticks after placing the block, not right away.
        helper.runAfterDelay(2, () -> {
            DirectBeltInputBehaviour input =
                BlockEntityBehaviour.get(helper.getLevel(), helper.absolutePos(at), DirectBeltInputBehaviour.TYPE);
            // A null behaviour means the drain has no belt-style item input.
            if (input == null) {
                helper.fail("drain takes no items");
                return;
            }
            // The bucket goes in from the north, and a non-empty remainder means the drain did not
            // take it.
            ItemStack rest = input.handleInsertion(new ItemStack(Items.WATER_BUCKET), Direction.NORTH, false);
            if (!rest.isEmpty()) {
                helper.fail("drain refused the water bucket: " + rest);
                return;
            }
            // Re-checks the tank until it holds exactly 1000 mB of water, failing if the 200-tick
            // timeout runs out first.
            helper.succeedWhen(() -> {
                // Takes the relative position, like the other helper calls.
                FluidStack fluid = helper.getTankContents(at);
                if (!fluid.is(Fluids.WATER) || fluid.getAmount() != 1000)
                    helper.fail("drain tank holds " + fluid.getAmount() + " of " + fluid.getFluid());
            });
        });
    }
}
