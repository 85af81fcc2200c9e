// Stand-in for the game's shaped crafting recipe: a pattern and the stack it makes.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.level.Level;

public class ShapedRecipe implements CraftingRecipe {
    public static final MapCodec<ShapedRecipe> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
        CommonInfo.MAP_CODEC.forGetter(r -> r.info),
        CraftingBookInfo.MAP_CODEC.forGetter(r -> r.book),
        ShapedRecipePattern.MAP_CODEC.forGetter(r -> r.pattern),
        ItemStackTemplate.CODEC.fieldOf("result").forGetter(r -> r.result)
    ).apply(i, ShapedRecipe::new));
    public static final StreamCodec<RegistryFriendlyByteBuf, ShapedRecipe> STREAM_CODEC = StreamCodec.composite(
        CommonInfo.STREAM_CODEC, r -> r.info, CraftingBookInfo.STREAM_CODEC, r -> r.book,
        ShapedRecipePattern.STREAM_CODEC, r -> r.pattern, ItemStackTemplate.STREAM_CODEC, r -> r.result, ShapedRecipe::new);
    public static final RecipeSerializer<ShapedRecipe> SERIALIZER = new RecipeSerializer<>(MAP_CODEC, STREAM_CODEC);

    private final CommonInfo info;
    private final CraftingBookInfo book;
    /** Package-private in the game; a subclass reaches it through an access transformer. */
    protected final ShapedRecipePattern pattern;
    private final ItemStackTemplate result;

    public ShapedRecipe(CommonInfo info, CraftingBookInfo book, ShapedRecipePattern pattern, ItemStackTemplate result) {
        this.info = info;
        this.book = book;
        this.pattern = pattern;
        this.result = result;
    }

    @Override
    public boolean matches(CraftingInput input, Level level) {
        return pattern.matches(input);
    }

    @Override
    public ItemStack assemble(CraftingInput input) {
        return result.create();
    }

    @Override
    public RecipeSerializer<ShapedRecipe> getSerializer() {
        return SERIALIZER;
    }
}
