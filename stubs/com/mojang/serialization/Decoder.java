// Stand-in for the codec library's decoder.
package com.mojang.serialization;

import java.util.function.Function;

import com.mojang.datafixers.util.Pair;

public interface Decoder<A> {
    <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input);

    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        return decode(ops, input).map(Pair::getFirst);
    }

    default <B> Decoder<B> map(Function<? super A, ? extends B> f) {
        Decoder<A> self = this;
        return new Decoder<>() {
            @Override
            public <T> DataResult<Pair<B, T>> decode(DynamicOps<T> ops, T input) {
                return self.decode(ops, input).map(p -> Pair.of(f.apply(p.getFirst()), p.getSecond()));
            }
        };
    }
}
