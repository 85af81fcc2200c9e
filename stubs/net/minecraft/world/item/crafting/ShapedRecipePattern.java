// Stand-in for the game's shaped crafting pattern: rows of key characters, each an ingredient or
// a space for an empty cell. It matches a grid of its own size, as drawn or mirrored.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;

public final class ShapedRecipePattern {
    private record Data(Map<String, Ingredient> key, List<String> pattern) {
    }

    private static final MapCodec<Data> DATA = RecordCodecBuilder.mapCodec(i -> i.group(
        Codec.unboundedMap(Codec.STRING, Ingredient.CODEC).fieldOf("key").forGetter(Data::key),
        Codec.STRING.listOf().fieldOf("pattern").forGetter(Data::pattern)
    ).apply(i, Data::new));
    public static final MapCodec<ShapedRecipePattern> MAP_CODEC = DATA.flatXmap(ShapedRecipePattern::unpack, p -> DataResult.success(p.data));
    public static final StreamCodec<RegistryFriendlyByteBuf, ShapedRecipePattern> STREAM_CODEC = ByteBufCodecs.fromCodec(MAP_CODEC.codec());

    private final Data data;
    private final int width;
    private final int height;
    private final List<Optional<Ingredient>> ingredients;

    private ShapedRecipePattern(Data data, int width, int height, List<Optional<Ingredient>> ingredients) {
        this.data = data;
        this.width = width;
        this.height = height;
        this.ingredients = ingredients;
    }

    private static DataResult<ShapedRecipePattern> unpack(Data data) {
        int height = data.pattern().size();
        int width = height == 0 ? 0 : data.pattern().get(0).length();
        List<Optional<Ingredient>> ingredients = new ArrayList<>();
        for (String row : data.pattern()) {
            if (row.length() != width)
                return DataResult.error(() -> "Pattern rows differ in width");
            for (char c : row.toCharArray()) {
                // A space looks up the key like any other symbol, so a " " entry would fill the
                // empty cells; the game rejects such a key, along with unused keys, an empty
                // pattern and more than three rows or columns, and none of these is checked here.
                Ingredient ingredient = data.key().get(String.valueOf(c));
                if (c != ' ' && ingredient == null)
                    return DataResult.error(() -> "Pattern uses undefined key '" + c + "'");
                ingredients.add(Optional.ofNullable(ingredient));
            }
        }
        // Blank rows and columns at the border are kept here, while the game trims them off before
        // it stores the pattern.
        return DataResult.success(new ShapedRecipePattern(data, width, height, ingredients));
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }

    public boolean matches(CraftingInput input) {
        return input.width() == width && input.height() == height && (matches(input, false) || matches(input, true));
    }

    private boolean matches(CraftingInput input, boolean mirrored) {
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                Optional<Ingredient> ingredient = ingredients.get((mirrored ? width - 1 - x : x) + y * width);
                ItemStack stack = input.getItem(x, y);
                if (ingredient.isPresent() ? !ingredient.get().test(stack) : !stack.isEmpty())
                    return false;
            }
        }
        return true;
    }
}
