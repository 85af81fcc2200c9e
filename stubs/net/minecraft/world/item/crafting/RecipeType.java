// Stand-in for the game's recipe type.
package net.minecraft.world.item.crafting;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public interface RecipeType<T extends Recipe<?>> {
    RecipeType<CraftingRecipe> CRAFTING = Registry.register(BuiltInRegistries.RECIPE_TYPE, "crafting", simple(Identifier.withDefaultNamespace("crafting")));

    static <T extends Recipe<?>> RecipeType<T> simple(Identifier id) {
        return new RecipeType<>() {
            @Override
            public String toString() {
                return id.toString();
            }
        };
    }
}
