// Stand-in for the mechanical crafter's recipe, from the larger program: a shaped recipe.
package mod.workling.content.kinetics.crafter;

import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.item.crafting.ShapedRecipePattern;

public class MechanicalCraftingRecipe extends ShapedRecipe {
    public MechanicalCraftingRecipe(CommonInfo info, CraftingBookInfo book, ShapedRecipePattern pattern, ItemStackTemplate result) {
        super(info, book, pattern, result);
    }
}
