// Stand-in for the game's source of an item model's tint colour.
package net.minecraft.client.color.item;

import com.mojang.serialization.MapCodec;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public interface ItemTintSource {
    int calculate(ItemStack stack, ClientLevel level, LivingEntity owner);

    MapCodec<? extends ItemTintSource> type();
}
