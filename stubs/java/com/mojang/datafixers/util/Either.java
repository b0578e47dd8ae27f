// Plain stand-in of DataFixerUpper's Either for running the mod here.
package com.mojang.datafixers.util;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * Unlike DataFixerUpper's Either, an abstract class with Left and Right subclasses that implements
 * App, this stub is one final class holding two Optionals.
 */
public final class Either<L, R> {
    private final Optional<L> left;
    private final Optional<R> right;

    private Either(Optional<L> left, Optional<R> right) {
        this.left = left;
        this.right = right;
    }

    public static <L, R> Either<L, R> left(L value) {
        return new Either<>(Optional.of(value), Optional.empty());
    }

    public static <L, R> Either<L, R> right(R value) {
        return new Either<>(Optional.empty(), Optional.of(value));
    }

    public Optional<L> left() {
        return left;
    }

    public Optional<R> right() {
        return right;
    }

    public <T> T map(Function<? super L, ? extends T> l, Function<? super R, ? extends T> r) {
        return left.isPresent() ? l.apply(left.get()) : r.apply(right.get());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Either<?, ?> e && left.equals(e.left) && right.equals(e.right);
    }

    @Override
    public int hashCode() {
        return left.hashCode() * 31 + right.hashCode();
    }

    @Override
    public String toString() {
        return left.map(l -> "Left[" + l + "]").orElseGet(() -> "Right[" + right.get() + "]");
    }
}
