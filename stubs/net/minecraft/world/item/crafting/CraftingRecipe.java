// Stand-in for the game's crafting-table recipe.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public interface CraftingRecipe extends Recipe<CraftingInput> {
    @Override
    default RecipeType<CraftingRecipe> getType() {
        return RecipeType.CRAFTING;
    }

    /** Where the recipe book files the recipe. */
    record CraftingBookInfo(String category, String group) {
        public static final MapCodec<CraftingBookInfo> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Codec.STRING.optionalFieldOf("category", "misc").forGetter(CraftingBookInfo::category),
            Codec.STRING.optionalFieldOf("group", "").forGetter(CraftingBookInfo::group)
        ).apply(i, CraftingBookInfo::new));
        public static final StreamCodec<RegistryFriendlyByteBuf, CraftingBookInfo> STREAM_CODEC = ByteBufCodecs.fromCodec(MAP_CODEC.codec());
    }
}
