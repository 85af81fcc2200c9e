// Stand-in for one step of a sequenced assembly, from the larger program.
package mod.workling.content.processing.sequenced;

import mod.workling.content.processing.recipe.ProcessingRecipe;

public class SequencedRecipe<T extends ProcessingRecipe<?, ?>> {
    private final T recipe;

    public SequencedRecipe(T recipe) {
        this.recipe = recipe;
    }

    public T getRecipe() {
        return recipe;
    }
}
