// Stand-in for the game's registry: ids to values and back, with holders and tags.
package net.minecraft.core;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public class Registry<T> implements Iterable<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    public static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
        registry.add(id, value);
        return value;
    }

    public static <V, T extends V> T register(Registry<V> registry, String id, T value) {
        return register(registry, Identifier.parse(id), value);
    }

    public static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
        return register(registry, key.identifier(), value);
    }

    public Holder.Reference<T> add(Identifier id, T value) {
        if (byId.containsKey(id))
            throw new IllegalStateException("Duplicate registration " + id + " in " + key.identifier());
        Holder.Reference<T> holder = new Holder.Reference<>(ResourceKey.create(key, id), value);
        byId.put(id, holder);
        byValue.put(value, holder);
        return holder;
    }

    public Identifier getKey(T value) {
        Holder.Reference<T> holder = byValue.get(value);
        return holder == null ? null : holder.key().identifier();
    }

    public Optional<ResourceKey<T>> getResourceKey(T value) {
        return Optional.ofNullable(byValue.get(value)).map(Holder.Reference::key);
    }

    public T getValue(Identifier id) {
        Holder.Reference<T> holder = byId.get(id);
        // An unknown id gives null in every registry here; in the game a defaulted registry, such
        // as those of blocks and items, gives its default value instead.
        return holder == null ? null : holder.value();
    }

    public T getValue(ResourceKey<T> key) {
        return getValue(key.identifier());
    }

    public Optional<T> getOptional(Identifier id) {
        return Optional.ofNullable(getValue(id));
    }

    public Optional<Holder.Reference<T>> get(Identifier id) {
        return Optional.ofNullable(byId.get(id));
    }

    public Optional<Holder.Reference<T>> get(ResourceKey<T> key) {
        return get(key.identifier());
    }

    public Holder<T> wrapAsHolder(T value) {
        Holder.Reference<T> holder = byValue.get(value);
        return holder != null ? holder : Holder.direct(value);
    }

    public boolean containsKey(Identifier id) {
        return byId.containsKey(id);
    }

    public Set<Identifier> keySet() {
        return byId.keySet();
    }

    public Stream<T> stream() {
        return byId.values().stream().map(Holder.Reference::value);
    }

    public Collection<Holder.Reference<T>> holders() {
        return byId.values();
    }

    public int size() {
        return byId.size();
    }

    @Override
    public java.util.Iterator<T> iterator() {
        return stream().iterator();
    }

    /** Adds the values to the tag; the game loads tags from data, the stand-in binds them here. */
    @SafeVarargs
    public final void bindTag(TagKey<T> tag, T... values) {
        for (T value : values) {
            Holder.Reference<T> holder = byValue.get(value);
            if (holder != null)
                holder.tags.add(tag);
        }
    }

    public boolean isIn(TagKey<T> tag, T value) {
        Holder.Reference<T> holder = byValue.get(value);
        return holder != null && holder.is(tag);
    }

    public Stream<T> getTagValues(TagKey<T> tag) {
        return byId.values().stream().filter(h -> h.is(tag)).map(Holder.Reference::value);
    }
}
