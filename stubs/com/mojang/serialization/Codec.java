// Stand-in for the codec library's codec: the shapes the mod's code uses, really encoded and
// decoded through any DynamicOps.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

import com.mojang.datafixers.util.Pair;

public interface Codec<A> extends Encoder<A>, Decoder<A> {
    Codec<String> STRING = new Primitive<>(Primitive.STRING, null);
    Codec<Boolean> BOOL = new Primitive<>(Primitive.BOOL, null);
    Codec<Integer> INT = new Primitive<>(Primitive.NUMBER, Number::intValue);
    Codec<Long> LONG = new Primitive<>(Primitive.NUMBER, Number::longValue);
    Codec<Float> FLOAT = new Primitive<>(Primitive.NUMBER, Number::floatValue);
    Codec<Double> DOUBLE = new Primitive<>(Primitive.NUMBER, Number::doubleValue);
    Codec<Byte> BYTE = new Primitive<>(Primitive.NUMBER, Number::byteValue);
    Codec<Short> SHORT = new Primitive<>(Primitive.NUMBER, Number::shortValue);

    /** Strings, booleans and numbers, each written as the format's own primitive. */
    final class Primitive<A> implements Codec<A> {
        static final int STRING = 0;
        static final int BOOL = 1;
        static final int NUMBER = 2;

        private final int kind;
        private final Function<Number, A> fromNumber;

        Primitive(int kind, Function<Number, A> fromNumber) {
            this.kind = kind;
            this.fromNumber = fromNumber;
        }

        @Override
        public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
            if (input == null)
                return DataResult.error(() -> "Cannot encode null");
            // This ignores prefix and writes every number with createNumeric. The library's
            // primitive codecs merge into the prefix and call the typed creator, such as createInt
            // for INT and createByte for BYTE, so a format that keeps number types apart may get a
            // different tag here.
            return DataResult.success(kind == STRING ? ops.createString((String) input)
                : kind == BOOL ? ops.createBoolean((Boolean) input) : ops.createNumeric((Number) input));
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
            DataResult<A> value = kind == STRING ? (DataResult<A>) ops.getStringValue(input)
                : kind == BOOL ? (DataResult<A>) ops.getBooleanValue(input) : ops.getNumberValue(input).map(fromNumber);
            // The remainder returned is the input itself, where the library's primitive codecs
            // return ops.empty().
            return value.map(a -> Pair.of(a, input));
        }
    }

    static <A> Codec<A> of(Encoder<A> encoder, Decoder<A> decoder) {
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
                return encoder.encode(input, ops, prefix);
            }

            @Override
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
                return decoder.decode(ops, input);
            }
        };
    }

    static <A> Codec<A> unit(A value) {
        return MapCodec.unit(value).codec();
    }

    /** A map whose keys encode as strings. */
    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> valueCodec) {
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encode(Map<K, V> input, DynamicOps<T> ops, T prefix) {
                Map<String, T> out = new LinkedHashMap<>();
                for (Map.Entry<K, V> e : input.entrySet()) {
                    // Each key must encode to a format string or the whole map fails, where the
                    // library passes encoded keys to the format as they are.
                    DataResult<String> key = keyCodec.encodeStart(ops, e.getKey()).flatMap(ops::getStringValue);
                    DataResult<T> value = valueCodec.encodeStart(ops, e.getValue());
                    if (key.isError() || value.isError())
                        return DataResult.error(() -> "Cannot encode map entry " + e);
                    out.put(key.getOrThrow(), value.getOrThrow());
                }
                return DataResult.success(ops.createMap(out));
            }

            @Override
            public <T> DataResult<Pair<Map<K, V>, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getMapEntries(input).flatMap(entries -> {
                    Map<K, V> map = new LinkedHashMap<>();
                    for (Map.Entry<String, T> e : entries.entrySet()) {
                        DataResult<K> key = keyCodec.parse(ops, ops.createString(e.getKey()));
                        DataResult<V> value = valueCodec.parse(ops, e.getValue());
                        if (key.isError() || value.isError())
                            return DataResult.error(() -> "Cannot decode map entry " + e.getKey());
                        map.put(key.getOrThrow(), value.getOrThrow());
                    }
                    return DataResult.success(Pair.of(map, input));
                });
            }
        };
    }

    static <A> Codec<List<A>> list(Codec<A> element) {
        return element.listOf();
    }

    default Codec<List<A>> listOf() {
        Codec<A> self = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encode(List<A> input, DynamicOps<T> ops, T prefix) {
                List<T> out = new ArrayList<>();
                for (A a : input) {
                    DataResult<T> r = self.encodeStart(ops, a);
                    if (r.isError())
                        return r;
                    out.add(r.getOrThrow());
                }
                return DataResult.success(ops.createList(out.stream()));
            }

            @Override
            public <T> DataResult<Pair<List<A>, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getList(input).flatMap(elements -> {
                    List<A> out = new ArrayList<>();
                    for (T t : elements) {
                        DataResult<A> r = self.parse(ops, t);
                        // Decoding stops at the first bad element and keeps nothing, where the
                        // library's list codec goes on and returns the elements that did decode as
                        // a partial result.
                        if (r.isError())
                            return DataResult.error(() -> r.errorMessage().orElse(""));
                        out.add(r.getOrThrow());
                    }
                    return DataResult.success(Pair.of(List.copyOf(out), input));
                });
            }
        };
    }

    default <B> Codec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
        return comapFlatMap(a -> DataResult.success(to.apply(a)), from);
    }

    default <B> Codec<B> comapFlatMap(Function<? super A, ? extends DataResult<? extends B>> to, Function<? super B, ? extends A> from) {
        return flatXmap(to, b -> DataResult.success(from.apply(b)));
    }

    default <B> Codec<B> flatXmap(Function<? super A, ? extends DataResult<? extends B>> to, Function<? super B, ? extends DataResult<? extends A>> from) {
        Codec<A> self = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encode(B input, DynamicOps<T> ops, T prefix) {
                DataResult<? extends A> a = from.apply(input);
                return a.isError() ? DataResult.error(() -> a.errorMessage().orElse("")) : self.encode(a.getOrThrow(), ops, prefix);
            }

            @Override
            public <T> DataResult<Pair<B, T>> decode(DynamicOps<T> ops, T input) {
                return self.decode(ops, input).flatMap(p -> {
                    DataResult<? extends B> b = to.apply(p.getFirst());
                    return b.isError() ? DataResult.error(() -> b.errorMessage().orElse("")) : DataResult.success(Pair.of(b.getOrThrow(), p.getSecond()));
                });
            }
        };
    }

    default MapCodec<A> fieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            @Override
            public <T> void encode(A input, DynamicOps<T> ops, Map<String, T> out) {
                // An encode error throws here through getOrThrow, as it does in optionalFieldOf,
                // where the library reports it in the returned result.
                out.put(name, self.encodeStart(ops, input).getOrThrow());
            }

            @Override
            public <T> DataResult<A> decode(DynamicOps<T> ops, MapLike<T> input) {
                T value = input.get(name);
                if (value == null)
                    return DataResult.error(() -> "No key " + name + " in MapLike");
                return self.parse(ops, value);
            }
        };
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            @Override
            public <T> void encode(Optional<A> input, DynamicOps<T> ops, Map<String, T> out) {
                input.ifPresent(a -> out.put(name, self.encodeStart(ops, a).getOrThrow()));
            }

            @Override
            public <T> DataResult<Optional<A>> decode(DynamicOps<T> ops, MapLike<T> input) {
                T value = input.get(name);
                if (value == null)
                    return DataResult.success(Optional.empty());
                return self.parse(ops, value).map(Optional::of);
            }
        };
    }

    default MapCodec<A> optionalFieldOf(String name, A fallback) {
        return optionalFieldOf(name).xmap(o -> o.orElse(fallback), a -> Optional.ofNullable(a).filter(v -> !v.equals(fallback)));
    }
}
