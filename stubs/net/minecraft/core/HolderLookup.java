// Stand-in for the game's registry lookups.
package net.minecraft.core;

import java.util.Optional;

import com.mojang.serialization.DynamicOps;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;

public interface HolderLookup {
    interface Provider {
        /**
         * Reads the global built-in registries for every provider, where a game provider looks up
         * its own set.
         */
        default <T> Registry<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
            @SuppressWarnings("unchecked")
            Registry<T> registry = (Registry<T>) BuiltInRegistries.REGISTRIES.get(key);
            if (registry == null)
                throw new IllegalStateException("Missing registry: " + key);
            return registry;
        }

        default <T> Optional<Holder.Reference<T>> get(ResourceKey<T> key) {
            Registry<?> registry = BuiltInRegistries.REGISTRIES.values().stream()
                .filter(r -> r.key().identifier().equals(key.registry())).findFirst().orElse(null);
            @SuppressWarnings("unchecked")
            Registry<T> typed = (Registry<T>) registry;
            return typed == null ? Optional.empty() : typed.get(key);
        }

        default <V> RegistryOps<V> createSerializationContext(DynamicOps<V> ops) {
            return RegistryOps.create(ops, this);
        }
    }
}
