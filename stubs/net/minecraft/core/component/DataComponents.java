// Stand-in for the game's data component types (those the mod's code names).
package net.minecraft.core.component;

import com.mojang.serialization.Codec;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.component.CustomData;

public final class DataComponents {
    private DataComponents() {}

    /**
     * A plain INT codec checks no range on load, whereas the game limits stack size to 1 through
     * 99 and requires positive max damage and non-negative damage.
     */
    public static final DataComponentType<Integer> MAX_STACK_SIZE = register("max_stack_size", Codec.INT);
    public static final DataComponentType<Integer> MAX_DAMAGE = register("max_damage", Codec.INT);
    public static final DataComponentType<Integer> DAMAGE = register("damage", Codec.INT);
    public static final DataComponentType<CustomData> CUSTOM_DATA = register("custom_data", CustomData.CODEC);
    public static final DataComponentType<Boolean> ENCHANTMENT_GLINT_OVERRIDE = register("enchantment_glint_override", Codec.BOOL);
    public static final DataComponentType<net.minecraft.world.item.component.ItemContainerContents> CONTAINER = register("container",
        net.minecraft.world.item.component.ItemContainerContents.CODEC);
    public static final DataComponentType<net.minecraft.world.food.FoodProperties> FOOD = register("food",
        com.mojang.serialization.codecs.RecordCodecBuilder.create(i -> i.group(
            Codec.INT.fieldOf("nutrition").forGetter(net.minecraft.world.food.FoodProperties::nutrition),
            Codec.FLOAT.fieldOf("saturation").forGetter(net.minecraft.world.food.FoodProperties::saturation),
            Codec.BOOL.optionalFieldOf("can_always_eat", false).forGetter(net.minecraft.world.food.FoodProperties::canAlwaysEat)
        ).apply(i, net.minecraft.world.food.FoodProperties::new)));
    /** Not saved by the stand-in: items carry it from their properties. */
    public static final DataComponentType<net.minecraft.world.item.component.ItemAttributeModifiers> ATTRIBUTE_MODIFIERS = register("attribute_modifiers", null);
    public static final DataComponentType<net.minecraft.world.item.enchantment.Enchantable> ENCHANTABLE = register("enchantable",
        Codec.INT.xmap(net.minecraft.world.item.enchantment.Enchantable::new, net.minecraft.world.item.enchantment.Enchantable::value));
    /** Not saved by the stand-in: items carry it from their properties. */
    public static final DataComponentType<net.minecraft.world.item.equipment.Equippable> EQUIPPABLE = register("equippable", null);

    /**
     * Saves only the plain string, so any style is lost, unlike the game's codec for full text
     * components.
     */
    public static final DataComponentType<net.minecraft.network.chat.Component> CUSTOM_NAME = register("custom_name",
        Codec.STRING.xmap(net.minecraft.network.chat.Component::literal, net.minecraft.network.chat.Component::getString));

    private static <T> DataComponentType<T> register(String name, Codec<T> codec) {
        return Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, name, DataComponentType.<T>builder().persistent(codec).build());
    }
}
