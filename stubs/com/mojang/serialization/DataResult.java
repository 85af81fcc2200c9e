// Stand-in for the codec library's result: a value, or an error message.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

public final class DataResult<R> {
    private final R value;
    private final String error;

    private DataResult(R value, String error) {
        this.value = value;
        this.error = error;
    }

    public static <R> DataResult<R> success(R value) {
        return new DataResult<>(value, null);
    }

    public static <R> DataResult<R> error(Supplier<String> message) {
        // Reads the message at once; the library keeps the supplier and reads it only when asked.
        return new DataResult<>(null, message.get());
    }

    public boolean isSuccess() {
        return error == null;
    }

    public boolean isError() {
        return error != null;
    }

    public Optional<R> result() {
        return isSuccess() ? Optional.ofNullable(value) : Optional.empty();
    }

    public Optional<String> errorMessage() {
        return Optional.ofNullable(error);
    }

    /**
     * Errors never hold a partial value here, so this is empty on error; the library can return
     * one.
     */
    public Optional<R> resultOrPartial(Consumer<String> onError) {
        if (error != null)
            onError.accept(error);
        return result();
    }

    public Optional<R> resultOrPartial() {
        return result();
    }

    public R getOrThrow() {
        return getOrThrow(IllegalStateException::new);
    }

    public <E extends Throwable> R getOrThrow(Function<String, E> exception) throws E {
        if (error != null)
            throw exception.apply(error);
        return value;
    }

    public R getPartialOrThrow() {
        return getOrThrow();
    }

    public <T> DataResult<T> map(Function<? super R, ? extends T> f) {
        return error == null ? success(f.apply(value)) : new DataResult<>(null, error);
    }

    public <T> DataResult<T> flatMap(Function<? super R, DataResult<T>> f) {
        return error == null ? f.apply(value) : new DataResult<>(null, error);
    }

    public R orElse(R other) {
        return error == null ? value : other;
    }

    public DataResult<R> mapError(Function<String, String> f) {
        return error == null ? this : new DataResult<>(null, f.apply(error));
    }

    @Override
    public String toString() {
        return error == null ? "DataResult.Success[" + value + "]" : "DataResult.Error['" + error + "']";
    }
}
