// Stand-in for the game's registry holder: a value, and for registered values its key and tags.
package net.minecraft.core;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T value();

    boolean is(TagKey<T> tag);

    default boolean is(Holder<T> other) {
        return this == other || value() == other.value();
    }

    default boolean is(ResourceKey<T> key) {
        return unwrapKey().map(key::equals).orElse(false);
    }

    default Optional<ResourceKey<T>> unwrapKey() {
        return Optional.empty();
    }

    static <T> Holder<T> direct(T value) {
        return new Direct<>(value);
    }

    record Direct<T>(T value) implements Holder<T> {
        @Override
        public boolean is(TagKey<T> tag) {
            return false;
        }
    }

    class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private final T value;
        final Set<TagKey<T>> tags = new HashSet<>();

        public Reference(ResourceKey<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public T value() {
            return value;
        }

        public ResourceKey<T> key() {
            return key;
        }

        @Override
        public Optional<ResourceKey<T>> unwrapKey() {
            return Optional.of(key);
        }

        @Override
        public boolean is(TagKey<T> tag) {
            return tags.contains(tag);
        }

        /**
         * Hands out the mutable set itself, where the game's holder gives a stream of its tags.
         */
        public Set<TagKey<T>> tags() {
            return tags;
        }

        @Override
        public String toString() {
            return "Reference{" + key + "}";
        }
    }
}
