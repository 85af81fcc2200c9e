/*
 * Regression game tests for the jetpack: crafting recipes, asset and language files, fuel tank
 * filling, the gear slots of a mock player, the flight velocity curve and fuel burn rates. Every
 * test collects failure messages in a list instead of stopping at the first mismatch, then passes
 * the list to finish as its last step. The tests share three helpers: craft builds a crafting grid
 * and returns its result, fullTank makes a 10000 mB tank of a fluid, and contents reads a stack's
 * stored items back as a padded list. Jetpack is driven through its static methods with plain
 * arguments or with mock players whose gear is set slot by slot.
 */
package mod.workling.infrastructure.gametest.tests;

import java.util.List;
import java.util.Optional;

import mod.workling.content.equipment.jetpack.FuelTankItem;
import mod.workling.content.equipment.jetpack.Jetpack;
import mod.workling.content.equipment.jetpack.JetpackEngine;
import mod.workling.content.equipment.jetpack.JetpackEngineItem;
import mod.workling.content.fluids.spout.FillingBySpout;
import mod.workling.foundation.fluid.FluidHelper;
import mod.workling.infrastructure.gametest.GameTest;
import mod.workling.infrastructure.gametest.GameTestGroup;
import mod.workling.infrastructure.gametest.WorklingGameTestHelper;

import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.GameType;
import net.neoforged.neoforge.fluids.FluidStack;

/** Jetpack: crafting chain, flight curves, fuel tank, spout. */
@GameTestGroup(path = "regressions")
public class TestRelease0261Jetpack {

    /**
     * Fails the test with all messages joined by "; " when any problem was collected, and succeeds
     * otherwise, so one run shows every broken check.
     */
    private static void finish(final WorklingGameTestHelper helper, final List<String> problems) {
        if (!problems.isEmpty()) {
            helper.fail(String.join("; ", problems));
        } else {
            helper.succeed();
        }
    }

    /**
     * Builds a w by h grid from the stacks in row-major order and looks up a matching crafting
     * recipe in the level's recipe access. It returns the assembled result, or ItemStack.EMPTY
     * when nothing matches, so callers test the result with isIn or isEmpty instead of handling an
     * Optional. Blank cells must be passed as ItemStack.EMPTY, because List.of rejects null
     * elements.
     */
    private static ItemStack craft(final WorklingGameTestHelper helper, final int w, final int h, final ItemStack... grid) {
        final ServerLevel level = helper.getLevel();
        final CraftingInput input = CraftingInput.of(w, h, List.of(grid));
        return level.recipeAccess()
            .getRecipeFor(RecipeType.CRAFTING, input, level)
            .map(r -> r.value().assemble(input))
            .orElse(ItemStack.EMPTY);
    }

    /**
     * Creates a new tank holding 10000 mB of the fluid. The full-tank checks below (usable fuel of
     * 10000, half of it being 5000) rely on this amount.
     */
    private static ItemStack fullTank(final net.minecraft.world.level.material.Fluid fluid) {
        final ItemStack tank = mod.workling.AllItems.FUEL_TANK.asStack();
        FuelTankItem.setFuel(tank, new FluidStack(fluid,
            10000));
        return tank;
    }

    /* -------- the five engines and the rest of the chain -------- */

    @GameTest(template = "empty_platform", timeoutTicks = 20)
    public static void jetpackRecipesRegistered(final WorklingGameTestHelper helper) {
        final List<String> problems = new java.util.ArrayList<>();
        final ServerLevel level = helper.getLevel();
        final net.minecraft.world.item.crafting.RecipeManager recipes = level.getServer().getRecipeManager();

        // Each engine needs a mechanical crafting recipe named mechanical_crafting/<engine
        // id>_jetpack_engine. A missing recipe, or one of another type, is reported and the result
        // check is skipped through continue.
        for (final JetpackEngine engine : JetpackEngine.values()) {
            final String id = "mechanical_crafting/" + engine.id + "_jetpack_engine";
            final Optional<net.minecraft.world.item.crafting.RecipeHolder<?>> holder =
                recipes.byKey(ResourceKey.create(Registries.RECIPE, mod.workling.Workling.asResource(id)));
            if (holder.isEmpty() || !(holder.get().value() instanceof mod.workling.content.kinetics.crafter.MechanicalCraftingRecipe)) {
                problems.add(id + " missing / not mechanical crafting");
                continue;
            }
            // isSameItem compares only the item, so count and components of the recipe result do
            // not matter here.
            if (!ItemStack.isSameItem(
                mod.workling.foundation.recipe.RecipeAccessors.result(holder.get().value(), level),
                Jetpack.engineStack(engine)))
                problems.add(id + " makes " + mod.workling.foundation.recipe.RecipeAccessors.result(holder.get().value(), level));
        }

        final Optional<net.minecraft.world.item.crafting.RecipeHolder<?>> turbine =
            recipes.byKey(ResourceKey.create(Registries.RECIPE, mod.workling.Workling.asResource("mechanical_crafting/jetpack_turbine")));
        if (turbine.isEmpty() || !(turbine.get().value() instanceof mod.workling.content.kinetics.crafter.MechanicalCraftingRecipe)
            || !mod.workling.AllItems.JETPACK_TURBINE.isIn(mod.workling.foundation.recipe.RecipeAccessors.result(turbine.get().value(), level)))
            problems.add("turbine recipe");

        final Optional<net.minecraft.world.item.crafting.RecipeHolder<?>> chassis =
            recipes.byKey(ResourceKey.create(Registries.RECIPE, mod.workling.Workling.asResource("sequenced_assembly/jetpack_chassis")));
        // The pattern variable sa is bound only in the else branch, where the recipe is known to
        // be a sequenced assembly.
        if (chassis.isEmpty() || !(chassis.get().value() instanceof mod.workling.content.processing.sequenced.SequencedAssemblyRecipe sa)) {
            problems.add("chassis sequenced assembly missing");
        } else {
            if (!sa.getIngredient().test(mod.workling.AllItems.ANDESIUM_SHEET.asStack()))
                problems.add("chassis does not start from the Andesium Sheet");

            if (!mod.workling.AllItems.INCOMPLETE_JETPACK_CHASSIS.isIn(sa.getTransitionalItem()))
                problems.add("chassis transitional item " + sa.getTransitionalItem());

            // Exactly six steps are required. Indices 0 to 3 must be deploying steps whose second
            // ingredient (index 1) accepts an iron rod, and indices 4 and 5 must be pressing. A
            // wrong count is reported with the actual size, and the per-step checks are skipped.
            if (sa.getSequence().size() != 6) problems.add("chassis steps " + sa.getSequence().size());
            else for (int i = 0; i < 6; i++) {
                final mod.workling.content.processing.recipe.ProcessingRecipe<?, ?> step =
                    sa.getSequence().get(i).getRecipe();
                final boolean deploy = step.getType() == mod.workling.AllRecipeTypes.DEPLOYING.getType();
                final boolean press = step.getType() == mod.workling.AllRecipeTypes.PRESSING.getType();
                // The size() < 2 test comes first so that get(1) is never called on a step with a
                // single ingredient; such a step is reported instead of throwing.
                if (i < 4 && (!deploy || step.getIngredients().size() < 2
                    || !step.getIngredients().get(1).test(mod.workling.AllItems.IRON_ROD.asStack())))
                    problems.add("chassis step " + i + " is not deploying an iron rod");
                if (i >= 4 && !press)
                    problems.add("chassis step " + i + " is not pressing");
            }
            if (!mod.workling.AllItems.JETPACK_CHASSIS.isIn(sa.getResultItem(level.registryAccess())))
                problems.add("chassis result");
        }

        /* The 3x3 recipes, the full tank and the jetpack. */
        final ItemStack alloy = mod.workling.AllItems.ANDESITE_ALLOY.asStack();
        final ItemStack brass = mod.workling.AllItems.BRASS_SHEET.asStack();
        final ItemStack glass = new ItemStack(net.minecraft.world.item.Items.GLASS);
        final ItemStack e = ItemStack.EMPTY;

        if (!mod.workling.AllItems.FUEL_TANK.isIn(craft(helper, 3, 3,
            e, brass, e, alloy, glass, alloy, e, brass, e)))
            problems.add("fuel tank recipe");

        final ItemStack c = mod.workling.AllItems.JETPACK_CHASSIS.asStack();
        final ItemStack l = mod.workling.AllItems.LEATHER_STRIPS.asStack();
        final ItemStack t = mod.workling.AllItems.JETPACK_TURBINE.asStack();

        // The tank is made full of water and then overwritten with 300 mB. Reading back 300 from
        // the crafted jetpack shows it carries this exact tank, not a fresh or a full one.
        ItemStack tank = fullTank(net.minecraft.world.level.material.Fluids.WATER);
        FuelTankItem.setFuel(tank, new FluidStack(
            net.minecraft.world.level.material.Fluids.WATER, 300));

        // Rows are: empty, chassis, empty / leather strips, tank, leather strips / turbine, empty,
        // turbine.
        final ItemStack jetpack = craft(helper, 3, 3, e, c, e, l, tank, l, t, e, t);
        if (!mod.workling.AllItems.JETPACK.isIn(jetpack)) problems.add("jetpack recipe -> " + jetpack);
        else {
            final List<ItemStack> kept = contents(jetpack);
            // The tank is expected at index 23 of the stored contents. contents returns either 24
            // slots or none, so the size check only matters when the jetpack has no container
            // component.
            final ItemStack inSlot = kept.size() > 23
                ? kept.get(23)
                : ItemStack.EMPTY;
            if (!mod.workling.AllItems.FUEL_TANK.isIn(inSlot) || FuelTankItem.fuel(inSlot).getAmount() != 300)
                problems.add("jetpack does not come out with the tank in its slot: " + inSlot);
        }

        /* Backpack -> backpack with jetpack: items and the auto slot item kept, engine slot freed, tank in. */
        final ItemStack backpack = mod.workling.AllItems.ANDESIUM_BACKPACK.asStack();
        // The list is filled with 24 EMPTY stacks first because set needs existing indices.
        // Diamonds go in slot 0. Bread goes in slot 22, which must be empty after crafting, while
        // the bread itself must still appear somewhere in the contents.
        final List<ItemStack> stored = new java.util.ArrayList<>();
        for (int i = 0; i < 24; i++) stored.add(ItemStack.EMPTY);
        stored.set(0, new ItemStack(net.minecraft.world.item.Items.DIAMOND, 7));
        stored.set(22,
            new ItemStack(net.minecraft.world.item.Items.BREAD, 3));
        backpack.set(net.minecraft.core.component.DataComponents.CONTAINER,
            net.minecraft.world.item.component.ItemContainerContents.fromItems(stored));

        // Same shape as the jetpack recipe, but with the backpack in the centre, empty side cells,
        // and an empty fuel tank between the turbines.
        final ItemStack combined = craft(helper, 3, 3, e, c, e, e, backpack, e, t,
            mod.workling.AllItems.FUEL_TANK.asStack(), t);
        if (!mod.workling.AllItems.ANDESIUM_BACKPACK_WITH_JETPACK.isIn(combined))
            problems.add("andesium backpack with jetpack recipe -> " + combined);
        else {
            final List<ItemStack> kept = contents(combined);
            // The first stored slot must still hold exactly 7 diamonds; an empty list counts as
            // lost items.
            if (kept.isEmpty() || !kept.get(0).is(net.minecraft.world.item.Items.DIAMOND) || kept.get(0).getCount() != 7)
                problems.add("backpack items not kept: " + kept);
            if (kept.stream().noneMatch(s -> s.is(net.minecraft.world.item.Items.BREAD) && s.getCount() == 3))
                problems.add("the old auto slot item was lost: " + kept);
            // The size guard covers the empty list that contents returns when the result has no
            // container component.
            if (kept.size() > 22 && !kept.get(22).isEmpty())
                problems.add("engine slot not freed: " + kept.get(22));
            if (kept.size() < 24 || !mod.workling.AllItems.FUEL_TANK.isIn(kept.get(23)))
                problems.add("backpack with jetpack has no tank in its slot");
        }

        /* Other backpacks do not become jetpacks. */
        final ItemStack other = craft(helper, 3, 3, e, c, e, e,
            mod.workling.AllItems.REINFORCED_LEATHER_BACKPACK.asStack(), e, t,
            mod.workling.AllItems.FUEL_TANK.asStack(), t);
        // A reinforced leather backpack in the same grid must match no recipe, so craft must
        // return EMPTY.
        if (!other.isEmpty()) problems.add("another backpack made " + other);

        finish(helper, problems);
    }

    /**
     * Copies the stack's CONTAINER component into a fresh 24-slot list padded with EMPTY, so
     * indices 0 to 23 can always be read. A stack without the component yields an empty immutable
     * list, which is why callers still check the size.
     */
    private static List<ItemStack> contents(final ItemStack stack) {
        final net.minecraft.world.item.component.ItemContainerContents stored =
            stack.get(net.minecraft.core.component.DataComponents.CONTAINER);

        if (stored == null) return List.of();
        final NonNullList<ItemStack> list =
            NonNullList.withSize(24, ItemStack.EMPTY);
        stored.copyInto(list);
        return list;
    }

    /** Engines and tanks are not building blocks. */
    @GameTest(template = "empty_platform", timeoutTicks = 20)
    public static void engineAndTankNotPlaceable(final WorklingGameTestHelper helper) {
        final List<String> problems = new java.util.ArrayList<>();
        final List<ItemStack> parts = new java.util.ArrayList<>();
        for (final JetpackEngine engine : JetpackEngine.values()) parts.add(Jetpack.engineStack(engine));
        parts.add(mod.workling.AllItems.FUEL_TANK.asStack());

        // Each part is checked twice: by its item class, and by really using a copy on the floor
        // block at relative (2, 0, 2). Any placement would show up in the block above the floor.
        for (final ItemStack part : parts) {
            if (part.getItem() instanceof net.minecraft.world.item.BlockItem)
                problems.add(part.getItem() + " is a block item");

            final net.minecraft.world.entity.player.Player player = helper.makeMockPlayer(GameType.SURVIVAL);
            final net.minecraft.core.BlockPos floor = helper.absolutePos(new net.minecraft.core.BlockPos(2, 0, 2));
            player.setItemInHand(InteractionHand.MAIN_HAND, part.copy());
            // The hit sits at the centre of the floor block raised half a block, which is its top
            // face, with UP as the clicked side, like a player clicking the top of the floor.
            final net.minecraft.world.phys.BlockHitResult hit = new net.minecraft.world.phys.BlockHitResult(
                net.minecraft.world.phys.Vec3.atCenterOf(floor).add(0, 0.5, 0),
                net.minecraft.core.Direction.UP, floor, false);

            part.copy().useOn(new net.minecraft.world.item.context.UseOnContext(player, InteractionHand.MAIN_HAND, hit));
            // floor is already absolute, so the level is queried directly; any non-air state above
            // it means the part placed a block.
            if (!helper.getLevel().getBlockState(floor.above()).isAir())
                problems.add(part.getItem() + " placed " + helper.getLevel().getBlockState(floor.above()));
        }

        /* Each engine stack carries the item of its own engine. */
        for (final JetpackEngine engine : JetpackEngine.values()) {
            // The || short-circuits, so item.engine() is only read when the stack's item really is
            // a JetpackEngineItem.
            if (!(Jetpack.engineStack(engine).getItem()
                instanceof JetpackEngineItem item) || item.engine() != engine)
                problems.add("engine item of " + engine);
        }
        finish(helper, problems);
    }

    /* -------- textures, models and texts all ship -------- */

    private static String text(final String path) {
        // Reads a classpath resource as UTF-8 text. A missing resource and a read error both
        // return no text, so callers treat either case as an absent file through isEmpty or a
        // failed contains.
        try (final java.io.InputStream in = TestRelease0261Jetpack.class.getResourceAsStream(path)) {
            return in == null ? "" : new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (final java.io.IOException e) {
            return "";
        }
    }

    @GameTest(template = "empty_platform", timeoutTicks = 20)
    public static void jetpackAssetsAndLang(final WorklingGameTestHelper helper) {
        final List<String> problems = new java.util.ArrayList<>();
        // Both language files are checked by plain substring search for the quoted key, not by
        // parsing JSON.
        final String en = text("/assets/workling/lang/en_us.json");
        final String pt = text("/assets/workling/lang/pt_br.json");

        final List<String> ids = new java.util.ArrayList<>(List.of(
            "jetpack", "andesium_backpack_with_jetpack", "fuel_tank",
            "jetpack_turbine", "jetpack_chassis", "incomplete_jetpack_chassis"));
        // Engine item ids follow the same <engine id>_jetpack_engine naming as the engine recipes.
        for (final JetpackEngine engine : JetpackEngine.values()) ids.add(engine.id + "_jetpack_engine");

        for (final String id : ids) {
            final String def = text("/assets/workling/items/" + id + ".json");
            if (def.isEmpty()) problems.add("no item definition " + id);

            // Follows references of the form workling:item/jetpack/<name> from each item
            // definition to its models, and from each model to a png texture of the same name.
            // References outside item/jetpack are not followed.
            final java.util.regex.Matcher m =
                java.util.regex.Pattern.compile("workling:(item/jetpack/[a-z0-9_]+)").matcher(def);
            while (m.find()) {
                final String model = text("/assets/workling/models/" + m.group(1) + ".json");
                // A missing model gives no text, so the inner matcher finds nothing and only the
                // missing model is reported.
                if (model.isEmpty()) problems.add(id + ": missing model " + m.group(1));
                final java.util.regex.Matcher t =
                    java.util.regex.Pattern.compile("workling:(item/jetpack/[a-z0-9_]+)").matcher(model);
                while (t.find())
                    if (text("/assets/workling/textures/" + t.group(1) + ".png").isEmpty())
                        problems.add(id + ": missing texture " + t.group(1));
            }
            if (!en.contains("\"item.workling." + id + "\"") || !pt.contains("\"item.workling." + id + "\""))
                problems.add("no name for " + id);

            // Items whose id starts with "incomplete" need only a name; every other id also needs
            // a tooltip summary in both languages.
            if (!id.startsWith("incomplete"))
                if (!en.contains("\"item.workling." + id + ".tooltip.summary\"")
                    || !pt.contains("\"item.workling." + id + ".tooltip.summary\""))
                    problems.add("no summary for " + id);
        }

        // Entity and GUI textures are not reached through item models, so they are checked by path
        // directly.
        for (final String tex : List.of(
            "entity/backpack/jetpack", "entity/backpack/advanced_c_jetpack",
            "gui/inventory/jetpack_panel", "gui/sprites/container/slot/jetpack_engine",
            "gui/sprites/container/slot/fuel_tank"))
            if (text("/assets/workling/textures/" + tex + ".png").isEmpty())
                problems.add("missing texture " + tex);

        // Panel and fuel tank texts must exist under the same key in both language files.
        for (final String key : List.of("workling.jetpack.panel", "workling.fuel_tank.empty", "workling.fuel_tank.contents",
            "workling.fuel_tank.engine"))
            if (!en.contains("\"" + key + "\"") || !pt.contains("\"" + key + "\"")) problems.add("no text " + key);
        finish(helper, problems);
    }

    /* -------- Fuel Tank: spout and right-click fill -------- */

    @GameTest(template = "empty_platform", timeoutTicks = 20)
    public static void fuelTankFilledBySpoutAndWater(final WorklingGameTestHelper helper) {
        final List<String> problems = new java.util.ArrayList<>();
        final ServerLevel level = helper.getLevel();
        final ItemStack tank = mod.workling.AllItems.FUEL_TANK.asStack();

        if (!FillingBySpout.canItemBeFilled(level, tank)) problems.add("the spout does not see the empty tank");
        final FluidStack blaze = new FluidStack(mod.workling.AllFluids.MOLTEN_BLAZE.get(), 10000);
        // An empty tank offered a large enough stack asks for its whole capacity, 10000. A copy is
        // passed so that blaze itself stays unchanged.
        final int need = FillingBySpout.getRequiredAmountForItem(level, tank, blaze.copy());
        if (need != 10000) problems.add("spout amount for an empty tank " + need);

        // Only 400 are available, so the required amount is computed against that stack, and
        // fillItem must move all 400 into the tank, leaving available empty.
        final FluidStack available = new FluidStack(mod.workling.AllFluids.MOLTEN_BLAZE.get(), 400);
        final ItemStack filled = FillingBySpout.fillItem(level,
            FillingBySpout.getRequiredAmountForItem(level, tank, available.copy()), tank.copy(), available);
        // Besides the amount, the stored fluid must map back to the BLAZE engine through
        // JetpackEngine.forFuel.
        if (!mod.workling.AllItems.FUEL_TANK.isIn(filled) || FuelTankItem.fuel(filled).getAmount() != 400
            || JetpackEngine.forFuel(FuelTankItem.fuel(filled).getFluid()) != JetpackEngine.BLAZE
            || !available.isEmpty())
            problems.add("spout fill 400 mB blaze -> " + FuelTankItem.fuel(filled).getAmount() + " " + filled);

        /* Topping up keeps the fuel and asks only for the rest. */
        final FluidStack source = new FluidStack(FluidHelper
            .convertToStill(
                mod.workling.AllFluids.MOLTEN_BLAZE.get()),
            10000);
        // The tank already holds 400, so the fluid from FluidHelper.convertToStill must count as
        // the same fuel and ask only for 10000 - 400 = 9600.
        final int more = FillingBySpout.getRequiredAmountForItem(level, filled, source.copy());
        if (more != 9600) problems.add("topping up with source blaze: " + more);

        /* Water cannot be mixed in; lava and additive are no fuel. */
        if (FillingBySpout.getRequiredAmountForItem(level, filled,
            new FluidStack(net.minecraft.world.level.material.Fluids.WATER, 1000)) > 0)
            problems.add("water mixed into blaze");
        // Lava and additive are refused even by an empty tank: the required amount must not be
        // positive.
        if (FillingBySpout.getRequiredAmountForItem(level, mod.workling.AllItems.FUEL_TANK.asStack(),
            new FluidStack(net.minecraft.world.level.material.Fluids.LAVA, 1000)) > 0)
            problems.add("lava accepted");
        if (FillingBySpout.getRequiredAmountForItem(level, mod.workling.AllItems.FUEL_TANK.asStack(),
            new FluidStack(mod.workling.AllFluids.ADDITIVE.get(), 1000)) > 0)
            problems.add("additive accepted");
        // Each engine's own fuel must be accepted in full, 10000, by an empty tank.
        for (final JetpackEngine engine : JetpackEngine.values())
            if (FillingBySpout.getRequiredAmountForItem(level, mod.workling.AllItems.FUEL_TANK.asStack(),
                new FluidStack(engine.fuel(), 10000)) != 10000)
                problems.add(engine + " fuel not accepted");

        /* Right-click at water on the ground. */
        final net.minecraft.core.BlockPos water = new net.minecraft.core.BlockPos(2, 1, 2);
        // setBlock takes the relative position, while the eye position below is built from
        // absolutePos.
        helper.setBlock(water, net.minecraft.world.level.block.Blocks.WATER);
        final net.minecraft.world.entity.player.Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        final net.minecraft.world.phys.Vec3 eye = net.minecraft.world.phys.Vec3.atCenterOf(
            helper.absolutePos(water)).add(0, 1.2, 0);
        // The eye ends up 1.2 above the centre of the water block, with pitch 90 so the player
        // looks straight down at it.
        player.setPos(eye.x, eye.y - player.getEyeHeight(), eye.z);
        player.setXRot(90);
        player.setItemInHand(InteractionHand.MAIN_HAND, mod.workling.AllItems.FUEL_TANK.asStack());
        // use is called on the item directly, and the result is read back from the hand, so
        // replacing or changing the held stack is both covered.
        mod.workling.AllItems.FUEL_TANK.get().use(level, player, InteractionHand.MAIN_HAND);
        final ItemStack held = player.getItemInHand(InteractionHand.MAIN_HAND);
        // Filling from water must give a full 10000 of water.
        if (FuelTankItem.fuel(held).getAmount() != 10000
            || !FuelTankItem.fuel(held).getFluid().isSame(net.minecraft.world.level.material.Fluids.WATER))
            problems.add("right-click on water -> " + FuelTankItem.fuel(held).getAmount());
        finish(helper, problems);
    }

    /* -------- the two gear slots -------- */

    @GameTest(template = "empty_platform", timeoutTicks = 20)
    public static void jetpackGearSlots(final WorklingGameTestHelper helper) {
        final List<String> problems = new java.util.ArrayList<>();
        final net.minecraft.world.entity.player.Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        final net.minecraft.world.Container gear = mod.workling.content.equipment.backpack.PlayerGear.container(player);
        final net.minecraft.world.inventory.InventoryMenu menu = player.inventoryMenu;

        mod.workling.content.equipment.backpack.PlayerGearSlot engineSlot = null;
        mod.workling.content.equipment.backpack.PlayerGearSlot tankSlot = null;
        // Looks for the menu's PlayerGearSlot instances backed by gear container indices 24
        // (engine) and 25 (tank). Without both, the test ends at once, because later checks
        // dereference them.
        for (final net.minecraft.world.inventory.Slot slot : menu.slots) {
            if (slot instanceof mod.workling.content.equipment.backpack.PlayerGearSlot g
                && g.getContainerSlot() == 24) engineSlot = g;
            else if (slot instanceof mod.workling.content.equipment.backpack.PlayerGearSlot g
                && g.getContainerSlot() == 25) tankSlot = g;
        }
        if (engineSlot == null || tankSlot == null) { finish(helper, List.of("no engine / tank slot in the menu")); return; }

        // Gear index 1 is where these tests put the worn jetpack or backpack.
        gear.setItem(1,
            mod.workling.AllItems.JETPACK.asStack());
        if (!((Object) mod.workling.content.equipment.backpack.PlayerGear.backpack(player)
            instanceof mod.workling.content.equipment.backpack.PlayerBackpackItem pb) || !pb.isBareJetpack())
            problems.add("jetpack not worn");
        // A bare jetpack gives the player no item storage: capacity must be 0.
        if (mod.workling.content.equipment.backpack.PlayerGear.capacity(player) != 0)
            problems.add("jetpack has " + mod.workling.content.equipment.backpack.PlayerGear.capacity(player)
                + " item slots");
        // For the bare jetpack, gear slot 23 must stay closed while the engine and tank slots are
        // active. The message prints all three states.
        if (mod.workling.content.equipment.backpack.PlayerGear.isOpenGearSlot(player,
            23)
            || !engineSlot.isActive() || !tankSlot.isActive())
            problems.add("jetpack slots: auto0 "
                + mod.workling.content.equipment.backpack.PlayerGear.isOpenGearSlot(player, 23)
                + ", engine " + engineSlot.isActive() + ", tank " + tankSlot.isActive());

        /* The engine slot takes only engines, and one at a time. */
        if (engineSlot.mayPlace(new ItemStack(net.minecraft.world.item.Items.BREAD))
            || engineSlot.mayPlace(mod.workling.AllItems.FUEL_TANK.asStack())
            || !engineSlot.mayPlace(mod.workling.AllItems.SOUL_JETPACK_ENGINE.asStack()))
            problems.add("engine slot filter");
        // The tank slot refuses an engine and accepts a fuel tank, mirroring the engine slot
        // filter above.
        if (tankSlot.mayPlace(mod.workling.AllItems.STEAM_JETPACK_ENGINE.asStack())
            || !tankSlot.mayPlace(mod.workling.AllItems.FUEL_TANK.asStack()))
            problems.add("tank slot filter");
        // The engine slot holds one item at a time.
        if (engineSlot.getMaxStackSize() != 1) problems.add("engine slot holds " + engineSlot.getMaxStackSize());

        /* Shift-click from the inventory lands in the engine slot. */
        player.getInventory().setItem(9, mod.workling.AllItems.BLAZE_JETPACK_ENGINE.asStack());
        // In the inventory menu, slot index 9 is the first main inventory slot, which is inventory
        // index 9. Shift-clicking it must route the engine to gear index 24.
        menu.quickMoveStack(player, 9);
        if (!mod.workling.AllItems.BLAZE_JETPACK_ENGINE.isIn(gear.getItem(
            24)))
            problems.add("shift-click did not put the engine in: "
                + gear.getItem(24));

        gear.setItem(25,
            fullTank(mod.workling.AllFluids.MOLTEN_BLAZE.get()));
        // With a blaze engine and a full blaze tank worn, the reported engine is BLAZE and the
        // usable fuel is the whole 10000.
        if (Jetpack.engine(player) != JetpackEngine.BLAZE
            || Jetpack.usableFuel(player) != 10000)
            problems.add("worn engine / fuel: " + Jetpack.engine(player)
                + " " + Jetpack.usableFuel(player));

        /* Taking the jetpack off must not leave the parts behind. */
        final ItemStack off = gear.removeItem(1, 1);
        // Removing the jetpack must empty gear 24 and 25. The removed stack must hold exactly two
        // stored items, the engine and the tank, and wearing it again must restore the same engine
        // and fuel.
        if (!gear.getItem(24).isEmpty()
            || !gear.getItem(25).isEmpty())
            problems.add("engine / tank stayed in the gear");
        if (mod.workling.content.equipment.backpack.PlayerGear.storedContents(off).size() != 2)
            problems.add("jetpack kept " + mod.workling.content.equipment.backpack.PlayerGear.storedContents(off));
        gear.setItem(1, off);
        if (Jetpack.engine(player) != JetpackEngine.BLAZE
            || Jetpack.usableFuel(player) != 10000)
            problems.add("engine / tank not back after wearing again");

        /* A backpack with a jetpack gets the auto slots. */
        gear.removeItem(1, 1);
        gear.setItem(1,
            mod.workling.AllItems.ANDESIUM_BACKPACK_WITH_JETPACK.asStack());
        // The combined backpack must report 17 + 4 = 21 slots, unlike the bare jetpack's 0, and
        // open gear slot 23 together with the engine and tank slots.
        if (mod.workling.content.equipment.backpack.PlayerGear.capacity(player) != 17 + 4)
            problems.add("andesium backpack with jetpack has "
                + mod.workling.content.equipment.backpack.PlayerGear.capacity(player) + " slots");
        if (!mod.workling.content.equipment.backpack.PlayerGear.isOpenGearSlot(player,
            23)
            || !engineSlot.isActive() || !tankSlot.isActive())
            problems.add("andesium backpack with jetpack: auto slots not open");

        /* Food still does not go in the engine slot... */
        if (engineSlot.mayPlace(new ItemStack(net.minecraft.world.item.Items.BREAD)))
            problems.add("food in the engine slot");

        /* ...and an ordinary backpack is not a jetpack. */
        gear.removeItem(1, 1);
        gear.setItem(1,
            mod.workling.AllItems.ANDESIUM_BACKPACK.asStack());
        // With a plain backpack worn, the engine slot stops filtering (bread is accepted) and
        // Jetpack.worn returns null.
        if (!engineSlot.mayPlace(new ItemStack(net.minecraft.world.item.Items.BREAD))
            || Jetpack.worn(player) != null)
            problems.add("plain andesium backpack treated as a jetpack");
        finish(helper, problems);
    }

    /* -------- flight height, speed and modes -------- */

    @GameTest(template = "empty_platform", timeoutTicks = 20)
    public static void jetpackFlightHeightAndFuel(final WorklingGameTestHelper helper) {
        final List<String> problems = new java.util.ArrayList<>();
        // Expected heights are indexed by engine ordinal, so the order of the JetpackEngine
        // constants must match. The array has five entries, so a sixth constant would index past
        // its end.
        final int[] expected = {5, 8, 12, 16, 24};

        for (final JetpackEngine engine : JetpackEngine.values()) {
            if (engine.maxHeight != expected[engine.ordinal()]) problems.add(engine + " height " + engine.maxHeight);

            /* Climbing straight up settles at the engine's height, above two different ground levels. */
            for (final double ground : new double[]{0.0, 3.0}) {
                // Simulates 400 ticks of straight-up thrust, feeding each returned vertical
                // velocity back in and passing the height above the given ground. Settling within
                // 0.4 of maxHeight for both ground 0 and ground 3 shows the curve depends on
                // height above ground, not on absolute y.
                double y = ground;
                double vy = 0;
                for (int tick = 0; tick < 400; tick++) {
                    final double height = y - ground;
                    final net.minecraft.world.phys.Vec3 v = Jetpack.velocity(
                        Jetpack.Mode.THRUST, engine, new net.minecraft.world.phys.Vec3(0, vy, 0),
                        0f, 0f, 0f, height, false, tick, false);
                    y += v.y;
                    vy = v.y;
                }
                final double settled = y - ground;
                if (Math.abs(settled - engine.maxHeight) > 0.4)
                    problems.add(engine + " settles at " + String.format("%.2f", settled) + " above ground " + ground);
            }

            /* Well above its height the engine sinks. */
            net.minecraft.world.phys.Vec3 high = Jetpack.velocity(
                Jetpack.Mode.THRUST, engine, net.minecraft.world.phys.Vec3.ZERO, 0f, 0f, 0f,
                engine.maxHeight + 6, false, 0, false);
            // Starting from rest at maxHeight + 6, the returned vertical velocity must be
            // negative.
            if (high.y >= 0) problems.add(engine + " climbs above its height");

            /* Hovering holds the height within a small amplitude; redstone holds it still. */
            for (int tick = 0; tick < 40; tick++) {
                // Each tick starts hover from a falling velocity of -0.5 at height 3. The result
                // must stay within the tolerance, and the redstone engine must return exactly 0.
                final net.minecraft.world.phys.Vec3 hover = Jetpack.velocity(
                    Jetpack.Mode.HOVER, engine, new net.minecraft.world.phys.Vec3(0, -0.5, 0),
                    0f, 0f, 0f, 3.0, false, tick, false);
                if (Math.abs(hover.y) > 0.035001000000000004 || engine == JetpackEngine.REDSTONE && hover.y != 0)
                    problems.add(engine + " hover vy " + hover.y);
            }

            /* Forward speed at full forward input. */
            net.minecraft.world.phys.Vec3 v = net.minecraft.world.phys.Vec3.ZERO;
            // Sixty ticks of full forward input at the engine's own height, with velocity fed back
            // each tick. The horizontal speed plus 0.02 must come within 0.01 of engine.speed.
            for (int tick = 0; tick < 60; tick++)
                v = Jetpack.velocity(Jetpack.Mode.THRUST, engine, v,
                    0f, 0f, 1f, engine.maxHeight, false, tick, false);
            final double speed = Math.sqrt(v.x * v.x + v.z * v.z) + 0.02;
            if (Math.abs(speed - engine.speed) > 0.01)
                problems.add(engine + " speed " + speed + " vs " + engine.speed);
        }

        /* Speeds relative to sprinting. */
        if (!(JetpackEngine.STEAM.speed > 0.2158 && JetpackEngine.STEAM.speed < 0.2806)) problems.add("steam speed");
        // These percentages belong to ordinals 1 to 4, so percent[i - 1] pairs the second constant
        // with 105 and the fifth with 150; ordinal 0 is skipped.
        final int[] percent = {105, 115, 130, 150};
        for (int i = 1; i < 5; i++)
            if (JetpackEngine.values()[i].speedPercentOfSprint() != percent[i - 1])
                problems.add(JetpackEngine.values()[i] + " " + JetpackEngine.values()[i].speedPercentOfSprint() + "%");

        /* Height above ground: a 2-block pillar under the player. */
        final ServerLevel level = helper.getLevel();
        // Stone at relative y 1 and 2 forms a pillar whose top surface is at relative y 3. Feet at
        // y 7 are therefore 7 - 3 = 4 above it.
        helper.setBlock(new net.minecraft.core.BlockPos(1, 1, 1), net.minecraft.world.level.block.Blocks.STONE);
        helper.setBlock(new net.minecraft.core.BlockPos(1, 2, 1), net.minecraft.world.level.block.Blocks.STONE);
        final net.minecraft.world.phys.Vec3 feet = net.minecraft.world.phys.Vec3.atBottomCenterOf(
            helper.absolutePos(new net.minecraft.core.BlockPos(1, 7, 1)));
        final double h = Jetpack.heightAboveGround(level, feet, 30);
        if (Math.abs(h - 4.0) > 1e-6) problems.add("height over a 2-block pillar " + h);
        /* A quarter block above the top of the pillar. */
        final net.minecraft.world.phys.Vec3 slab = net.minecraft.world.phys.Vec3.atBottomCenterOf(
            helper.absolutePos(new net.minecraft.core.BlockPos(1, 3, 1))).add(0, 0.25, 0);
        // Feet at the bottom of relative y 3, raised by 0.25, sit exactly 0.25 above the pillar's
        // top.
        if (Math.abs(Jetpack.heightAboveGround(level, slab, 30) - 0.25) > 1e-6)
            problems.add("height just above the pillar");

        /* Flying needs an engine and a tank of its fuel. */
        final net.minecraft.world.entity.player.Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        final net.minecraft.world.Container gear = mod.workling.content.equipment.backpack.PlayerGear.container(player);
        gear.setItem(1,
            mod.workling.AllItems.JETPACK.asStack());
        // mode takes the SPACE and SHIFT states in that order, as the messages show. With no
        // engine, even SPACE gives OFF.
        if (Jetpack.mode(player, true, false) != Jetpack.Mode.OFF) problems.add("flies with no engine");

        gear.setItem(24,
            mod.workling.AllItems.STEAM_JETPACK_ENGINE.asStack());
        gear.setItem(25,
            mod.workling.AllItems.FUEL_TANK.asStack());
        // An engine with an empty tank still gives OFF.
        if (Jetpack.mode(player, true, false) != Jetpack.Mode.OFF) problems.add("flies with an empty tank");

        /* The steam engine runs on water only. */
        gear.setItem(25,
            fullTank(mod.workling.AllFluids.SOUL_ESSENCE.get()));
        // Soul essence in the steam engine's tank also gives OFF; only water lets steam fly.
        if (Jetpack.mode(player, true, false) != Jetpack.Mode.OFF) problems.add("steam engine flies on soul essence");
        gear.setItem(25,
            fullTank(net.minecraft.world.level.material.Fluids.WATER));
        if (Jetpack.mode(player, true, false) != Jetpack.Mode.THRUST)
            problems.add("steam engine with water does not fly");
        // Without SPACE on the ground, a fuelled engine stays OFF.
        if (Jetpack.mode(player, false, false) != Jetpack.Mode.OFF) problems.add("works without SPACE");

        /* Shift in the air: hovering. */
        player.setOnGround(false);
        // In the air, SHIFT gives HOVER whether SPACE is held or not.
        if (Jetpack.mode(player, false, true) != Jetpack.Mode.HOVER
            || Jetpack.mode(player, true, true) != Jetpack.Mode.HOVER)
            problems.add("SHIFT in the air does not hover");
        /* On the ground shift is sneaking, not hovering. */
        player.setOnGround(true);
        // On the ground, SHIFT alone gives OFF instead of hovering.
        if (Jetpack.mode(player, false, true) != Jetpack.Mode.OFF) problems.add("hovers on the ground");

        finish(helper, problems);
    }

    /* -------- fuel run times -------- */

    @GameTest(template = "empty_platform", timeoutTicks = 20)
    public static void jetpackFuelConsumption(final WorklingGameTestHelper helper) {
        final List<String> problems = new java.util.ArrayList<>();
        // Full-tank run times in seconds, by engine ordinal; fullTankTicks must equal seconds *
        // 20, e.g. 320 s gives 6400 ticks.
        final int[] seconds = {320, 240, 240, 200, 160};

        for (final JetpackEngine engine : JetpackEngine.values()) {
            if (engine.fullTankTicks != seconds[engine.ordinal()] * 20)
                problems.add(engine + " lasts " + engine.fullTankTicks + " ticks");

            final net.minecraft.world.entity.player.Player player = helper.makeMockPlayer(GameType.SURVIVAL);
            final net.minecraft.world.Container gear = mod.workling.content.equipment.backpack.PlayerGear.container(player);
            gear.setItem(1,
                mod.workling.AllItems.JETPACK.asStack());
            gear.setItem(24,
                Jetpack.engineStack(engine));
            gear.setItem(25,
                fullTank(engine.fuel()));
            // forget is called before the first burn and again after each engine's run, so every
            // engine starts from the same state for this player.
            Jetpack.forget(player);

            /* Half the run time burns half the tank. */
            int burnt = 0;
            // Burning one tick at a time for half of fullTankTicks must use 5000 of the 10000,
            // with a tolerance of 1. For example, 6400 full ticks means 3200 ticks burn 5000.
            // Usable fuel must then also read 5000.
            for (int tick = 0; tick < engine.fullTankTicks / 2; tick++)
                burnt += Jetpack.burn(player, engine, 1);
            if (Math.abs(burnt - 5000) > 1
                || Math.abs(Jetpack.usableFuel(player)
                    - 5000) > 1)
                problems.add(engine + " half time burnt " + burnt + ", left "
                    + Jetpack.usableFuel(player));

            // Burning continues five ticks past the full run time. The tank must read 0, and mode
            // must fall back to OFF even with SPACE held.
            for (int tick = engine.fullTankTicks / 2; tick < engine.fullTankTicks + 5; tick++)
                Jetpack.burn(player, engine, 1);
            if (Jetpack.usableFuel(player) != 0
                || Jetpack.mode(player, true, false) != Jetpack.Mode.OFF)
                problems.add(engine + " still flies after its full time: "
                    + Jetpack.usableFuel(player));
            Jetpack.forget(player);
        }

        /* Fuel burns only while SPACE is held. */
        final net.minecraft.world.entity.player.Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        final net.minecraft.world.Container gear = mod.workling.content.equipment.backpack.PlayerGear.container(player);
        gear.setItem(1,
            mod.workling.AllItems.JETPACK.asStack());
        gear.setItem(24,
            mod.workling.AllItems.SOUL_JETPACK_ENGINE.asStack());
        gear.setItem(25,
            fullTank(mod.workling.AllFluids.SOUL_ESSENCE.get()));
        Jetpack.forget(player);

        // Ten ticks of work without SPACE must leave the full 10000.
        for (int tick = 0; tick < 10; tick++) Jetpack.work(player, false, false);
        if (Jetpack.usableFuel(player) != 10000)
            problems.add("burnt fuel without SPACE: " + Jetpack.usableFuel(player));

        /* The fall distance resets while the engine fires. */
        player.fallDistance = 10;
        Jetpack.Mode mode = Jetpack.Mode.OFF;
        // Ten ticks with SPACE held must return THRUST on the last tick. They must leave 9969 of
        // the soul essence and reset the fall distance set to 10 just before to 0.
        for (int tick = 0; tick < 10; tick++)
            mode = Jetpack.work(player, true, false);
        if (mode != Jetpack.Mode.THRUST) problems.add("server mode " + mode);
        if (Jetpack.usableFuel(player) != 9969)
            problems.add("soul burnt in 10 ticks: "
                + (10000 - Jetpack.usableFuel(player)));
        if (player.fallDistance != 0) problems.add("fall distance " + player.fallDistance);
        Jetpack.forget(player);
        finish(helper, problems);
    }
}
