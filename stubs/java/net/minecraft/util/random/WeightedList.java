// Plain stand-in of Minecraft's WeightedList for running the mod here.
package net.minecraft.util.random;

import com.mojang.serialization.Codec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class WeightedList<E> {
    private final List<Weighted<E>> items;

    private WeightedList(List<Weighted<E>> items) {
        this.items = List.copyOf(items);
    }

    /** The values, each with weight 1. */
    @SafeVarargs
    public static <E> WeightedList<E> of(E... values) {
        return new WeightedList<>(Arrays.stream(values).map(v -> new Weighted<>(v, 1)).toList());
    }

    public static <E> Builder<E> builder() {
        return new Builder<>();
    }

    public static <E> Codec<WeightedList<E>> codec(Codec<Weighted<E>> entry) {
        return entry.listOf().xmap(WeightedList::new, WeightedList::unwrap);
    }

    public List<Weighted<E>> unwrap() {
        return items;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof WeightedList<?> w && items.equals(w.items);
    }

    @Override
    public int hashCode() {
        return items.hashCode();
    }

    public static final class Builder<E> {
        private final List<Weighted<E>> items = new ArrayList<>();

        public Builder<E> add(E value, int weight) {
            // A negative weight is kept as given in this stub, whereas Minecraft's Weighted
            // rejects it with an exception.
            items.add(new Weighted<>(value, weight));
            return this;
        }

        public WeightedList<E> build() {
            return new WeightedList<>(items);
        }
    }
}
