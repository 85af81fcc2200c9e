// Stand-in for the game's data component type: persistent ones carry the codec that saves them.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;

public class DataComponentType<T> {
    private final Codec<T> codec;
    private final Object streamCodec;

    protected DataComponentType(Codec<T> codec, Object streamCodec) {
        this.codec = codec;
        this.streamCodec = streamCodec;
    }

    public static <T> Builder<T> builder() {
        return new Builder<>();
    }

    public Codec<T> codec() {
        return codec;
    }

    public boolean isTransient() {
        return codec == null;
    }

    @Override
    public String toString() {
        var id = net.minecraft.core.registries.BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(this);
        return id == null ? super.toString() : id.toString();
    }

    public static class Builder<T> {
        private Codec<T> codec;
        private Object streamCodec;

        public Builder<T> persistent(Codec<T> codec) {
            this.codec = codec;
            return this;
        }

        public Builder<T> networkSynchronized(Object streamCodec) {
            this.streamCodec = streamCodec;
            return this;
        }

        public Builder<T> cacheEncoding() {
            return this;
        }

        /**
         * Builds even with no codec and no stream codec, which the game's builder refuses; the
         * stub's unsaved component types depend on this.
         */
        public DataComponentType<T> build() {
            return new DataComponentType<>(codec, streamCodec);
        }
    }
}
