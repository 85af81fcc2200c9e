// Stand-in for the game's tag key.
package net.minecraft.tags;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, Identifier location) {
    /**
     * Unlike the game, which interns tag keys so that equal keys are one instance, each call here
     * builds a new key, so compare keys with equals, not with ==.
     */
    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, Identifier location) {
        return new TagKey<>(registry, location);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TagKey<?> t && t.registry.identifier().equals(registry.identifier()) && t.location.equals(location);
    }

    @Override
    public int hashCode() {
        return registry.identifier().hashCode() * 31 + location.hashCode();
    }
}
