// Stand-in for the game's recipe.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public interface Recipe<T extends RecipeInput> {
    boolean matches(T input, Level level);

    /**
     * Takes no registry lookup, unlike the game's assemble, which also receives one.
     */
    ItemStack assemble(T input);

    RecipeSerializer<? extends Recipe<T>> getSerializer();

    RecipeType<? extends Recipe<T>> getType();

    /** What every recipe has: whether unlocking it shows a toast. */
    record CommonInfo(boolean showNotification) {
        public static final MapCodec<CommonInfo> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Codec.BOOL.optionalFieldOf("show_notification", true).forGetter(CommonInfo::showNotification)
        ).apply(i, CommonInfo::new));
        public static final StreamCodec<RegistryFriendlyByteBuf, CommonInfo> STREAM_CODEC = ByteBufCodecs.fromCodec(MAP_CODEC.codec());
    }
}
