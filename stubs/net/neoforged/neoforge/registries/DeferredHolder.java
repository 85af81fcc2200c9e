// Stand-in for the loader's holder of a value registered later.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final ResourceKey<? extends Registry<R>> registryKey;
    private final Identifier id;

    protected DeferredHolder(ResourceKey<? extends Registry<R>> registryKey, Identifier id) {
        this.registryKey = registryKey;
        this.id = id;
    }

    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<? extends Registry<R>> registryKey, Identifier id) {
        return new DeferredHolder<>(registryKey, id);
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        // The value is looked up again on every call, where NeoForge binds a holder once and keeps
        // it; a value that is missing throws, as in NeoForge.
        Registry<R> registry = BuiltInRegistries.get(registryKey);
        R value = registry == null ? null : registry.getValue(id);
        if (value == null)
            throw new NullPointerException("Trying to access unbound value: " + id);
        return (T) value;
    }

    public T value() {
        return get();
    }

    public boolean isBound() {
        Registry<R> registry = BuiltInRegistries.get(registryKey);
        return registry != null && registry.containsKey(id);
    }

    public Identifier getId() {
        return id;
    }

    public ResourceKey<R> getKey() {
        return ResourceKey.create(registryKey, id);
    }
}
