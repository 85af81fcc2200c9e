// Stand-in for the game's recipe manager. The stand-in loads no data packs, so it holds no
// recipes and finds none.
package net.minecraft.world.item.crafting;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class RecipeManager {
    private final Map<ResourceKey<Recipe<?>>, RecipeHolder<?>> recipes = new LinkedHashMap<>();

    public Optional<RecipeHolder<?>> byKey(ResourceKey<Recipe<?>> id) {
        return Optional.ofNullable(recipes.get(id));
    }

    /** The first recipe of the type that matches the input. */
    @SuppressWarnings("unchecked")
    public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input, Level level) {
        for (RecipeHolder<?> holder : recipes.values())
            if (holder.value().getType() == type && ((T) holder.value()).matches(input, level))
                return Optional.of((RecipeHolder<T>) holder);
        return Optional.empty();
    }
}
