// Stand-in for the processing recipes of the larger program (pressing, deploying and so on).
package mod.workling.content.processing.recipe;

import java.util.List;

import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeInput;

public abstract class ProcessingRecipe<I extends RecipeInput, P> implements Recipe<I> {
    /** The item passing through first, then any others used up. */
    public abstract List<Ingredient> getIngredients();
}
