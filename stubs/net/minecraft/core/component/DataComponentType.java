// Stand-in for the game's data component type.
package net.minecraft.core.component;

public class DataComponentType<T> {
    private final Object codec;
    private final Object streamCodec;

    protected DataComponentType(Object codec, Object streamCodec) {
        this.codec = codec;
        this.streamCodec = streamCodec;
    }

    public static <T> Builder<T> builder() {
        return new Builder<>();
    }

    public boolean isTransient() {
        return codec == null;
    }

    public static class Builder<T> {
        private Object codec;
        private Object streamCodec;

        public Builder<T> persistent(Object codec) {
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

        public DataComponentType<T> build() {
            return new DataComponentType<>(codec, streamCodec);
        }
    }
}
