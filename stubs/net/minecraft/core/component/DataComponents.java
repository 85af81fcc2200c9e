// Stand-in for the game's data component types (those the mod's code names).
package net.minecraft.core.component;

import com.mojang.serialization.Codec;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.component.CustomData;

public final class DataComponents {
    private DataComponents() {}

    public static final DataComponentType<Integer> MAX_STACK_SIZE = register("max_stack_size", Codec.INT);
    public static final DataComponentType<Integer> MAX_DAMAGE = register("max_damage", Codec.INT);
    public static final DataComponentType<Integer> DAMAGE = register("damage", Codec.INT);
    public static final DataComponentType<CustomData> CUSTOM_DATA = register("custom_data", CustomData.CODEC);

    public static final DataComponentType<net.minecraft.network.chat.Component> CUSTOM_NAME = register("custom_name",
        Codec.STRING.xmap(net.minecraft.network.chat.Component::literal, net.minecraft.network.chat.Component::getString));

    private static <T> DataComponentType<T> register(String name, Codec<T> codec) {
        return Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, name, DataComponentType.<T>builder().persistent(codec).build());
    }
}
