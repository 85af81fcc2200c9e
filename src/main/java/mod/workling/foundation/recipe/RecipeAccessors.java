/*
 * Gives callers one result lookup across recipe kinds, tested in a fixed order.
 */
package mod.workling.foundation.recipe;

import mod.workling.content.processing.sequenced.SequencedAssemblyRecipe;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.Level;

/**
 * What recipes of different kinds make, read one way.
 */
public final class RecipeAccessors {
    private RecipeAccessors() {
    }

    /** The stack a recipe makes: a crafting recipe's from an empty grid, an assembly's final product; else empty. */
    public static ItemStack result(Recipe<?> recipe, Level level) {
        // This check runs before the CraftingRecipe test, so a type matching both would report its
        // assembly product.
        if (recipe instanceof SequencedAssemblyRecipe assembly)
            return assembly.getResultItem(level.registryAccess());
        if (recipe instanceof CraftingRecipe crafting)
            return crafting.assemble(CraftingInput.EMPTY);
        // Other kinds give EMPTY rather than null, so callers can simply test isEmpty.
        return ItemStack.EMPTY;
    }
}
