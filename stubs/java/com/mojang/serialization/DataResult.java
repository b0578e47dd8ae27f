// Plain stand-in of DataFixerUpper's DataResult for running the mod here.
package com.mojang.serialization;

import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

/** A value, or an error message with perhaps a partial value. */
public final class DataResult<R> {
    /**
     * The library's DataResult also carries a Lifecycle with every result, but this stub keeps
     * none. It tells success from error only by a null message.
     */
    private final Optional<R> value;
    private final Supplier<String> message;

    private DataResult(Optional<R> value, Supplier<String> message) {
        this.value = value;
        this.message = message;
    }

    public static <R> DataResult<R> success(R value) {
        return new DataResult<>(Optional.of(value), null);
    }

    public static <R> DataResult<R> error(Supplier<String> message) {
        return new DataResult<>(Optional.empty(), message);
    }

    public static <R> DataResult<R> error(Supplier<String> message, R partial) {
        return new DataResult<>(Optional.of(partial), message);
    }

    /** The value with the collected error messages, if any. */
    public static <R> DataResult<R> collect(R value, List<String> errors) {
        return errors.isEmpty() ? success(value) : error(() -> String.join("; ", errors), value);
    }

    /**
     * This record has no lifecycle component, unlike the library's Error record, so only the
     * message and the partial value are kept.
     */
    public record Error<R>(Supplier<String> messageSupplier, Optional<R> partialResult) {
        public String message() {
            return messageSupplier.get();
        }
    }

    public boolean isSuccess() {
        return message == null;
    }

    public boolean isError() {
        return message != null;
    }

    public Optional<R> result() {
        return isSuccess() ? value : Optional.empty();
    }

    public Optional<Error<R>> error() {
        return isError() ? Optional.of(new Error<>(message, value)) : Optional.empty();
    }

    public R getOrThrow() {
        return getOrThrow(IllegalStateException::new);
    }

    public <E extends Throwable> R getOrThrow(Function<String, E> exception) throws E {
        if (isError()) {
            throw exception.apply(message.get());
        }
        return value.get();
    }

    public <T> DataResult<T> map(Function<? super R, ? extends T> fn) {
        return new DataResult<>(value.map(fn), message);
    }

    public <T> DataResult<T> flatMap(Function<? super R, DataResult<T>> fn) {
        if (value.isEmpty()) {
            return error(message);
        }
        DataResult<T> next = fn.apply(value.get());
        if (isSuccess()) {
            return next;
        }
        Supplier<String> both = () -> message.get() + "; " + next.message.get();
        return new DataResult<>(next.value, next.isSuccess() ? message : both);
    }

    public DataResult<R> mapError(UnaryOperator<String> fn) {
        return isSuccess() ? this : new DataResult<>(value, () -> fn.apply(message.get()));
    }

    public DataResult<R> ifSuccess(Consumer<? super R> consumer) {
        result().ifPresent(consumer);
        return this;
    }

    public DataResult<R> ifError(Consumer<? super Error<R>> consumer) {
        error().ifPresent(consumer);
        return this;
    }

    @Override
    public String toString() {
        return isSuccess() ? "DataResult.Success[" + value.get() + "]"
                : "DataResult.Error['" + message.get() + "'" + value.map(v -> ": " + v).orElse("") + "]";
    }
}
