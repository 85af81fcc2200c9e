/*
 * Reads the shipped jetpack recipe JSON files from the classpath, decodes each one with the
 * serializer named by its "type" field, and crafts with it. The tests check that a fuel tank's
 * fluid and a backpack's items end up in the jetpack's CONTAINER component. contents reads that
 * component into a 24-slot list so that slots such as Jetpack.TANK_CONTENT_INDEX can be checked.
 */
package mod.workling.content.equipment.jetpack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import mod.workling.AllItems;
import mod.workling.StandInMod;

import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.fluids.FluidStack;

import org.junit.jupiter.api.Test;

/** The shipped jetpack recipes, read through their registered serializer, carry a tank's fuel and a pack's items into the jetpack. */
class JetpackRecipeTest {

    /**
     * Calls StandInMod.load first so the serializer registry is filled. It then parses the named
     * file, looks up the serializer by the file's "type" identifier and decodes the whole object
     * with it; getOrThrow turns a decode error into an exception that fails the test.
     */
    private static Recipe<?> recipe(String name) throws Exception {
        StandInMod.load();
        try (var in = JetpackRecipeTest.class.getResourceAsStream("/data/workling/recipe/" + name + ".json")) {
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            var serializer = BuiltInRegistries.RECIPE_SERIALIZER.getValue(Identifier.parse(json.get("type").getAsString()));
            // codec() gives a MapCodec, and its own codec() turns that into a plain Codec that
            // JsonOps can parse.
            return serializer.codec().codec().parse(JsonOps.INSTANCE, json).getOrThrow();
        }
    }

    /**
     * The stack must carry a CONTAINER component, or get returns null and the copy throws.
     * Unfilled slots stay EMPTY.
     */
    private static NonNullList<ItemStack> contents(ItemStack stack) {
        NonNullList<ItemStack> list = NonNullList.withSize(24, ItemStack.EMPTY);
        stack.get(DataComponents.CONTAINER).copyInto(list);
        return list;
    }

    @Test
    void aJetpackCraftedFromAFuelledTankKeepsTheFuel() throws Exception {
        JetpackRecipe recipe = (JetpackRecipe) recipe("jetpack");
        ItemStack tank = AllItems.FUEL_TANK.asStack();
        // 300 is the amount that must still be in the tank inside the assembled jetpack.
        FuelTankItem.setFuel(tank, new FluidStack(Fluids.WATER, 300));
        ItemStack c = AllItems.JETPACK_CHASSIS.asStack(), l = AllItems.LEATHER_STRIPS.asStack(), t = AllItems.JETPACK_TURBINE.asStack();
        // Grid by rows: chassis top middle; strips on either side of the tank in the middle;
        // turbines in both bottom corners.
        CraftingInput input = CraftingInput.of(3, 3, List.of(ItemStack.EMPTY, c, ItemStack.EMPTY, l, tank, l, t, ItemStack.EMPTY, t));

        assertTrue(recipe.matches(input, null));
        ItemStack jetpack = recipe.assemble(input);
        assertTrue(AllItems.JETPACK.isIn(jetpack));
        // The tank stored at TANK_CONTENT_INDEX still holds the full 300.
        assertEquals(300, FuelTankItem.fuel(contents(jetpack).get(Jetpack.TANK_CONTENT_INDEX)).getAmount());
    }

    @Test
    void aPackKeepsItsItemsAndNoFreeSlotMeansNoMatch() throws Exception {
        JetpackRecipe recipe = (JetpackRecipe) recipe("andesium_backpack_with_jetpack");
        ItemStack pack = AllItems.ANDESIUM_BACKPACK.asStack();
        // Every slot starts as a diamond, then slot 5 and the tank slot are emptied, so the
        // diamond in the engine slot needs somewhere to go.
        NonNullList<ItemStack> stored = NonNullList.withSize(24, new ItemStack(net.minecraft.world.item.Items.DIAMOND));
        stored.set(5, ItemStack.EMPTY);
        stored.set(Jetpack.TANK_CONTENT_INDEX, ItemStack.EMPTY);
        pack.set(DataComponents.CONTAINER, net.minecraft.world.item.component.ItemContainerContents.fromItems(stored));
        ItemStack c = AllItems.JETPACK_CHASSIS.asStack(), t = AllItems.JETPACK_TURBINE.asStack(), e = ItemStack.EMPTY;
        // Same shape as the jetpack grid, but the backpack replaces the tank in the centre, the
        // strips are gone and a fresh fuel tank sits between the turbines.
        CraftingInput input = CraftingInput.of(3, 3, List.of(e, c, e, e, pack, e, t, AllItems.FUEL_TANK.asStack(), t));

        // The item in the engine slot (22) moves to the one free slot; the tank takes slot 23.
        NonNullList<ItemStack> kept = contents(recipe.assemble(input));
        // The three checks, in order: slot 5 now holds the moved diamond, the engine slot is empty
        // and the tank slot is filled.
        assertEquals(List.of(true, true, false), List.of(kept.get(5).is(net.minecraft.world.item.Items.DIAMOND), kept.get(Jetpack.ENGINE_CONTENT_INDEX).isEmpty(),
            kept.get(Jetpack.TANK_CONTENT_INDEX).isEmpty()));

        // With slot 5 full again, only the tank slot is free, so the engine-slot diamond has
        // nowhere to go and the recipe no longer matches.
        stored.set(5, new ItemStack(net.minecraft.world.item.Items.DIAMOND));
        pack.set(DataComponents.CONTAINER, net.minecraft.world.item.component.ItemContainerContents.fromItems(stored));
        assertFalse(recipe.matches(CraftingInput.of(3, 3, List.of(e, c, e, e, pack, e, t, AllItems.FUEL_TANK.asStack(), t)), null));
    }
}
