// Stand-in for the game's built-in registries. Every registry is listed in REGISTRIES, so the
// stand-in loader can fire a registration event for each and count its entries.
package net.minecraft.core.registries;

import java.util.LinkedHashMap;
import java.util.Map;


import com.mojang.serialization.MapCodec;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.gametest.framework.GameTestInstance;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.Bootstrap;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluid;

public final class BuiltInRegistries {
    private BuiltInRegistries() {}

    public static final Map<ResourceKey<?>, Registry<?>> REGISTRIES = new LinkedHashMap<>();

    public static final Registry<DataComponentType<?>> DATA_COMPONENT_TYPE = create(Registries.DATA_COMPONENT_TYPE);
    public static final Registry<Fluid> FLUID = create(Registries.FLUID);
    public static final Registry<Block> BLOCK = create(Registries.BLOCK);
    // Entity types before items, which may name them (boats, spawn eggs).
    public static final Registry<EntityType<?>> ENTITY_TYPE = create(Registries.ENTITY_TYPE);
    public static final Registry<Item> ITEM = create(Registries.ITEM);
    public static final Registry<net.minecraft.world.level.block.entity.BlockEntityType<?>> BLOCK_ENTITY_TYPE = create(Registries.BLOCK_ENTITY_TYPE);
    public static final Registry<ParticleType<?>> PARTICLE_TYPE = create(Registries.PARTICLE_TYPE);
    public static final Registry<MapCodec<? extends GameTestInstance>> TEST_INSTANCE_TYPE = create(Registries.TEST_INSTANCE_TYPE);
    public static final Registry<net.minecraft.world.inventory.MenuType<?>> MENU = create(Registries.MENU);
    public static final Registry<net.minecraft.world.item.CreativeModeTab> CREATIVE_MODE_TAB = create(Registries.CREATIVE_MODE_TAB);
    public static final Registry<net.minecraft.sounds.SoundEvent> SOUND_EVENT = create(Registries.SOUND_EVENT);
    public static final Registry<net.minecraft.world.item.crafting.RecipeType<?>> RECIPE_TYPE = create(Registries.RECIPE_TYPE);
    public static final Registry<net.minecraft.world.item.crafting.RecipeSerializer<?>> RECIPE_SERIALIZER = create(Registries.RECIPE_SERIALIZER);

    /**
     * The game fills each built-in registry from a bootstrap; here the registry starts empty and
     * is only listed in REGISTRIES for later registration.
     */
    public static <T> Registry<T> create(ResourceKey<? extends Registry<T>> key) {
        Registry<T> registry = new Registry<>(key);
        REGISTRIES.put(key, registry);
        return registry;
    }

    @SuppressWarnings("unchecked")
    public static <T> Registry<T> get(ResourceKey<? extends Registry<T>> key) {
        return (Registry<T>) REGISTRIES.get(key);
    }

    static {
        Bootstrap.bootStrap();
    }
}
