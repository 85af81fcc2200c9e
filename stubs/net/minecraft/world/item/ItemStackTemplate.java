// Stand-in for the game's template of a stack a recipe makes: an item and a count.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;

public record ItemStackTemplate(Item item, int count) {
    private static final Codec<Item> ITEM = Codec.STRING.flatXmap(s -> {
        Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(s));
        return item == null ? DataResult.error(() -> "Unknown item " + s) : DataResult.success(item);
    }, item -> DataResult.success(BuiltInRegistries.ITEM.getKey(item).toString()));
    public static final Codec<ItemStackTemplate> CODEC = RecordCodecBuilder.create(i -> i.group(
        ITEM.fieldOf("id").forGetter(ItemStackTemplate::item),
        Codec.INT.optionalFieldOf("count", 1).forGetter(ItemStackTemplate::count)
    ).apply(i, ItemStackTemplate::new));
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStackTemplate> STREAM_CODEC = ByteBufCodecs.fromCodec(CODEC);

    public ItemStack create() {
        return new ItemStack(item, count);
    }
}
