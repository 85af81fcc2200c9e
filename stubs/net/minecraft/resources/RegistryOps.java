// Stand-in for the game's registry-aware format operations: a format with the registries beside it.
package net.minecraft.resources;

import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import net.minecraft.core.HolderLookup;

/**
 * Every operation only forwards to the wrapped format; the registries are kept but consulted by
 * nothing here, while the game's class resolves registry owners and entry lookups through them.
 */
public class RegistryOps<T> implements DynamicOps<T> {
    private final DynamicOps<T> delegate;
    private final HolderLookup.Provider registries;

    private RegistryOps(DynamicOps<T> delegate, HolderLookup.Provider registries) {
        this.delegate = delegate;
        this.registries = registries;
    }

    public static <T> RegistryOps<T> create(DynamicOps<T> delegate, HolderLookup.Provider registries) {
        return new RegistryOps<>(delegate, registries);
    }

    public HolderLookup.Provider registries() {
        return registries;
    }

    @Override
    public T empty() {
        return delegate.empty();
    }

    @Override
    public T createString(String value) {
        return delegate.createString(value);
    }

    @Override
    public T createNumeric(Number value) {
        return delegate.createNumeric(value);
    }

    @Override
    public T createBoolean(boolean value) {
        return delegate.createBoolean(value);
    }

    @Override
    public T createList(Stream<T> values) {
        return delegate.createList(values);
    }

    @Override
    public T createMap(Map<String, T> entries) {
        return delegate.createMap(entries);
    }

    @Override
    public DataResult<String> getStringValue(T input) {
        return delegate.getStringValue(input);
    }

    @Override
    public DataResult<Number> getNumberValue(T input) {
        return delegate.getNumberValue(input);
    }

    @Override
    public DataResult<Boolean> getBooleanValue(T input) {
        return delegate.getBooleanValue(input);
    }

    @Override
    public DataResult<List<T>> getList(T input) {
        return delegate.getList(input);
    }

    @Override
    public DataResult<Map<String, T>> getMapEntries(T input) {
        return delegate.getMapEntries(input);
    }
}
