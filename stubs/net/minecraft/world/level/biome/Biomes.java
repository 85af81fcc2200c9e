// Stand-in for the game's built-in biomes, with the ocean and river tags bound.
package net.minecraft.world.level.biome;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.BiomeTags;

public final class Biomes {
    private Biomes() {}

    public static final Registry<Biome> REGISTRY = BuiltInRegistries.create(Registries.BIOME);
    /**
     * The game's Biomes holds only keys and loads biomes from data; here each is a holder
     * registered locally.
     */
    public static final Holder.Reference<Biome> PLAINS = add("plains");
    public static final Holder.Reference<Biome> OCEAN = add("ocean");
    public static final Holder.Reference<Biome> RIVER = add("river");

    static {
        REGISTRY.bindTag(BiomeTags.IS_OCEAN, OCEAN.value());
        REGISTRY.bindTag(BiomeTags.IS_RIVER, RIVER.value());
    }

    private static Holder.Reference<Biome> add(String name) {
        return REGISTRY.add(Identifier.withDefaultNamespace(name), new Biome(name));
    }
}
