// Stand-in for the game's numeric item-model property that picks a model by range.
package net.minecraft.client.renderer.item.properties.numeric;

import com.mojang.serialization.MapCodec;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.ItemOwner;
import net.minecraft.world.item.ItemStack;

public interface RangeSelectItemModelProperty {
    float get(ItemStack stack, ClientLevel level, ItemOwner owner, int seed);

    MapCodec<? extends RangeSelectItemModelProperty> type();
}
