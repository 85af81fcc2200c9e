// Stand-in for the sequenced assembly recipe of the larger program: an ingredient led through a
// sequence of processing steps as a transitional item.
package mod.workling.content.processing.sequenced;

import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeInput;

public abstract class SequencedAssemblyRecipe implements Recipe<RecipeInput> {
    public abstract Ingredient getIngredient();

    public abstract ItemStack getTransitionalItem();

    public abstract List<SequencedRecipe<?>> getSequence();

    public abstract ItemStack getResultItem(HolderLookup.Provider registries);
}
