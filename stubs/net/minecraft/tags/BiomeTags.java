// Stand-in for the game's biome tags.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.biome.Biome;

public final class BiomeTags {
    private BiomeTags() {}

    public static final TagKey<Biome> IS_OCEAN = TagKey.create(Registries.BIOME, Identifier.withDefaultNamespace("is_ocean"));
    public static final TagKey<Biome> IS_RIVER = TagKey.create(Registries.BIOME, Identifier.withDefaultNamespace("is_river"));
}
