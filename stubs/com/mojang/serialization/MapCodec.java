// Stand-in for the codec library's map codec: encodes into and decodes from the fields of a map.
package com.mojang.serialization;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public abstract class MapCodec<A> {
    public abstract <T> void encode(A input, DynamicOps<T> ops, Map<String, T> out);

    public abstract <T> DataResult<A> decode(DynamicOps<T> ops, MapLike<T> input);

    public static <A> MapCodec<A> unit(A value) {
        return new MapCodec<>() {
            @Override
            public <T> void encode(A input, DynamicOps<T> ops, Map<String, T> out) {
            }

            @Override
            public <T> DataResult<A> decode(DynamicOps<T> ops, MapLike<T> input) {
                return DataResult.success(value);
            }
        };
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(getter, this);
    }

    public <B> MapCodec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
        MapCodec<A> self = this;
        return new MapCodec<>() {
            @Override
            public <T> void encode(B input, DynamicOps<T> ops, Map<String, T> out) {
                self.encode(from.apply(input), ops, out);
            }

            @Override
            public <T> DataResult<B> decode(DynamicOps<T> ops, MapLike<T> input) {
                return self.decode(ops, input).map(to);
            }
        };
    }

    public <B> MapCodec<B> flatXmap(Function<? super A, ? extends DataResult<? extends B>> to, Function<? super B, ? extends DataResult<? extends A>> from) {
        MapCodec<A> self = this;
        return new MapCodec<>() {
            @Override
            public <T> void encode(B input, DynamicOps<T> ops, Map<String, T> out) {
                // A failed reverse mapping throws IllegalStateException here. The library returns
                // an error result instead. Only the codec() wrapper turns the throw back into an
                // error.
                self.encode(from.apply(input).getOrThrow(), ops, out);
            }

            @Override
            public <T> DataResult<B> decode(DynamicOps<T> ops, MapLike<T> input) {
                return self.decode(ops, input).flatMap(a -> {
                    DataResult<? extends B> b = to.apply(a);
                    return b.isError() ? DataResult.error(() -> b.errorMessage().orElse("")) : DataResult.success(b.getOrThrow());
                });
            }
        };
    }

    public Codec<A> codec() {
        MapCodec<A> self = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
                Map<String, T> out = new LinkedHashMap<>();
                if (prefix != null && !prefix.equals(ops.empty())) {
                    DataResult<Map<String, T>> existing = ops.getMapEntries(prefix);
                    if (existing.isError())
                        return DataResult.error(() -> "Not a map: " + prefix);
                    out.putAll(existing.getOrThrow());
                }
                // The catch exists because field encoders in these stubs throw rather than return
                // errors.
                try {
                    self.encode(input, ops, out);
                } catch (IllegalStateException e) {
                    return DataResult.error(e::getMessage);
                }
                return DataResult.success(ops.createMap(out));
            }

            @Override
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getMap(input).flatMap(map -> self.decode(ops, map)).map(a -> Pair.of(a, input));
            }
        };
    }
}
