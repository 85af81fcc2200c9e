// Stand-in for the codec library's format operations.
package com.mojang.serialization;

import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public interface DynamicOps<T> {
    T empty();

    T createString(String value);

    T createNumeric(Number value);

    default T createInt(int value) {
        return createNumeric(value);
    }

    default T createLong(long value) {
        return createNumeric(value);
    }

    default T createFloat(float value) {
        return createNumeric(value);
    }

    default T createDouble(double value) {
        return createNumeric(value);
    }

    default T createByte(byte value) {
        return createNumeric(value);
    }

    default T createShort(short value) {
        return createNumeric(value);
    }

    T createBoolean(boolean value);

    T createList(Stream<T> values);

    /** A map with string keys, in the given order. */
    T createMap(Map<String, T> entries);

    DataResult<String> getStringValue(T input);

    DataResult<Number> getNumberValue(T input);

    DataResult<Boolean> getBooleanValue(T input);

    DataResult<List<T>> getList(T input);

    /**
     * Keys come back as Java strings; the library's DynamicOps reads map keys as values of type T.
     */
    DataResult<Map<String, T>> getMapEntries(T input);

    default DataResult<MapLike<T>> getMap(T input) {
        return getMapEntries(input).map(m -> m::get);
    }
}
