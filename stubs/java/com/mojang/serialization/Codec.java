// Plain stand-in of DataFixerUpper's Codec for running the mod here.
package com.mojang.serialization;

import com.google.common.base.Suppliers;
import com.mojang.datafixers.util.Either;
import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

/** Turns values of A into a serialized form T of some DynamicOps and back. */
public interface Codec<A> {
    <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix);

    <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input);

    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
        return encode(input, ops, ops.empty());
    }

    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        return decode(ops, input).map(Pair::getFirst);
    }

    Codec<Boolean> BOOL = new Codec<>() {
        public <T> DataResult<T> encode(Boolean input, DynamicOps<T> ops, T prefix) {
            return ops.mergeToPrimitive(prefix, ops.createBoolean(input));
        }

        public <T> DataResult<Pair<Boolean, T>> decode(DynamicOps<T> ops, T input) {
            return ops.getBooleanValue(input).map(b -> Pair.of(b, ops.empty()));
        }
    };
    Codec<String> STRING = new Codec<>() {
        public <T> DataResult<T> encode(String input, DynamicOps<T> ops, T prefix) {
            return ops.mergeToPrimitive(prefix, ops.createString(input));
        }

        public <T> DataResult<Pair<String, T>> decode(DynamicOps<T> ops, T input) {
            return ops.getStringValue(input).map(s -> Pair.of(s, ops.empty()));
        }
    };
    Codec<Byte> BYTE = numeric(Number::byteValue);
    Codec<Short> SHORT = numeric(Number::shortValue);
    Codec<Integer> INT = numeric(Number::intValue);
    Codec<Long> LONG = numeric(Number::longValue);
    Codec<Float> FLOAT = numeric(Number::floatValue);
    Codec<Double> DOUBLE = numeric(Number::doubleValue);

    private static <N extends Number> Codec<N> numeric(Function<Number, N> cast) {
        return new Codec<>() {
            public <T> DataResult<T> encode(N input, DynamicOps<T> ops, T prefix) {
                return ops.mergeToPrimitive(prefix, ops.createNumeric(input));
            }

            public <T> DataResult<Pair<N, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getNumberValue(input).map(n -> Pair.of(cast.apply(n), ops.empty()));
            }
        };
    }

    static Codec<Integer> intRange(int min, int max) {
        return INT.validate(range(min, max));
    }

    static Codec<Float> floatRange(float min, float max) {
        return FLOAT.validate(range(min, max));
    }

    private static <N extends Number & Comparable<N>> Function<N, DataResult<N>> range(N min, N max) {
        return v -> v.compareTo(min) >= 0 && v.compareTo(max) <= 0 ? DataResult.success(v)
                : DataResult.error(() -> "Value " + v + " outside of range [" + min + ":" + max + "]", v);
    }

    static <A> Codec<A> unit(A value) {
        return MapCodec.unit(value).codec();
    }

    static <A> Codec<A> lazyInitialized(Supplier<Codec<A>> delegate) {
        Supplier<Codec<A>> codec = Suppliers.memoize(delegate::get);
        return new Codec<>() {
            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
                return codec.get().encode(input, ops, prefix);
            }

            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
                return codec.get().decode(ops, input);
            }
        };
    }

    /** Decodes with the first codec that succeeds; encodes left values with first, right with second. */
    static <F, S> Codec<Either<F, S>> either(Codec<F> first, Codec<S> second) {
        return new Codec<>() {
            public <T> DataResult<T> encode(Either<F, S> input, DynamicOps<T> ops, T prefix) {
                return input.map(f -> first.encode(f, ops, prefix), s -> second.encode(s, ops, prefix));
            }

            public <T> DataResult<Pair<Either<F, S>, T>> decode(DynamicOps<T> ops, T input) {
                DataResult<Pair<F, T>> a = first.decode(ops, input);
                if (a.isSuccess()) {
                    return a.map(p -> Pair.of(Either.<F, S>left(p.getFirst()), p.getSecond()));
                }
                DataResult<Pair<S, T>> b = second.decode(ops, input);
                if (b.isSuccess()) {
                    return b.map(p -> Pair.of(Either.<F, S>right(p.getFirst()), p.getSecond()));
                }
                return DataResult.error(() -> "Failed to parse either. First: " + a.error().get().message()
                        + "; Second: " + b.error().get().message());
            }
        };
    }

    /** Encodes with primary; decodes with primary, else with alternative. */
    static <A> Codec<A> withAlternative(Codec<A> primary, Codec<? extends A> alternative) {
        return either(primary, alternative).xmap(e -> e.map(a -> a, a -> a), Either::left);
    }

    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> valueCodec) {
        return new Codec<>() {
            public <T> DataResult<T> encode(Map<K, V> input, DynamicOps<T> ops, T prefix) {
                List<Pair<T, T>> entries = new ArrayList<>();
                List<String> errors = new ArrayList<>();
                input.forEach((k, v) -> {
                    DataResult<T> key = keyCodec.encodeStart(ops, k);
                    DataResult<T> value = valueCodec.encodeStart(ops, v);
                    key.ifError(e -> errors.add(e.message()));
                    value.ifError(e -> errors.add(e.message()));
                    if (key.isSuccess() && value.isSuccess()) {
                        entries.add(Pair.of(key.getOrThrow(), value.getOrThrow()));
                    }
                });
                return DataResult.collect(ops.createMap(entries.stream()), errors)
                        .flatMap(map -> ops.mergeToPrimitive(prefix, map));
            }

            public <T> DataResult<Pair<Map<K, V>, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getMapValues(input).flatMap(s -> {
                    Map<K, V> map = new LinkedHashMap<>();
                    List<String> errors = new ArrayList<>();
                    s.forEach(e -> {
                        DataResult<K> key = keyCodec.parse(ops, e.getFirst());
                        DataResult<V> value = valueCodec.parse(ops, e.getSecond());
                        key.ifError(err -> errors.add(err.message()));
                        value.ifError(err -> errors.add(err.message()));
                        if (key.isSuccess() && value.isSuccess()) {
                            map.put(key.getOrThrow(), value.getOrThrow());
                        }
                    });
                    return DataResult.collect(Pair.of(Collections.unmodifiableMap(map), ops.empty()), errors);
                });
            }
        };
    }

    default Codec<List<A>> listOf() {
        return listOf(0, Integer.MAX_VALUE);
    }

    /** Lists whose size lies in min..max. */
    default Codec<List<A>> listOf(int min, int max) {
        Codec<A> self = this;
        return new Codec<>() {
            public <T> DataResult<T> encode(List<A> input, DynamicOps<T> ops, T prefix) {
                List<T> out = new ArrayList<>();
                List<String> errors = new ArrayList<>();
                checkSize(input.size(), errors);
                input.forEach(a -> self.encodeStart(ops, a).ifSuccess(out::add).ifError(e -> errors.add(e.message())));
                return DataResult.collect(ops.createList(out.stream()), errors)
                        .flatMap(t -> ops.mergeToPrimitive(prefix, t));
            }

            public <T> DataResult<Pair<List<A>, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getStream(input).flatMap(s -> {
                    List<A> out = new ArrayList<>();
                    List<String> errors = new ArrayList<>();
                    s.forEach(e -> self.parse(ops, e).ifSuccess(out::add).ifError(err -> errors.add(err.message())));
                    checkSize(out.size(), errors);
                    return DataResult.collect(Pair.of(List.copyOf(out), ops.empty()), errors);
                });
            }

            private void checkSize(int size, List<String> errors) {
                if (size < min || size > max) {
                    errors.add("List size " + size + " outside of range [" + min + "-" + max + "]");
                }
            }
        };
    }

    /** A required field holding this codec's value. */
    default MapCodec<A> fieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input) {
                T value = input.get(name);
                return value == null ? DataResult.error(() -> "No key " + name + " in " + input.keySet())
                        : self.parse(ops, value).mapError(e -> name + ": " + e);
            }

            public <T> DataResult<Map<String, T>> encode(A input, DynamicOps<T> ops, Map<String, T> out) {
                return self.encodeStart(ops, input).map(t -> {
                    out.put(name, t);
                    return out;
                });
            }
        };
    }

    /** An optional field: absent decodes as empty, empty is not written. A present bad value is an error. */
    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            public <T> DataResult<Optional<A>> decode(DynamicOps<T> ops, Map<String, T> input) {
                T value = input.get(name);
                // This stub treats a value equal to ops.empty() as absent, unlike DataFixerUpper,
                // where only a missing key gives empty and any present value is parsed.
                return value == null || value.equals(ops.empty()) ? DataResult.success(Optional.empty())
                        : self.parse(ops, value).map(Optional::of).mapError(e -> name + ": " + e);
            }

            public <T> DataResult<Map<String, T>> encode(Optional<A> input, DynamicOps<T> ops, Map<String, T> out) {
                return input.isEmpty() ? DataResult.success(out) : self.fieldOf(name).encode(input.get(), ops, out);
            }
        };
    }

    /** An optional field: absent decodes as the default, which is not written when encoding. */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return optionalFieldOf(name).xmap(o -> o.orElse(defaultValue),
                a -> Objects.equals(a, defaultValue) ? Optional.empty() : Optional.of(a));
    }

    default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to,
            Function<? super S, ? extends DataResult<? extends A>> from) {
        Codec<A> self = this;
        return new Codec<>() {
            public <T> DataResult<T> encode(S input, DynamicOps<T> ops, T prefix) {
                return from.apply(input).flatMap(a -> self.encode(a, ops, prefix));
            }

            public <T> DataResult<Pair<S, T>> decode(DynamicOps<T> ops, T input) {
                return self.decode(ops, input)
                        .flatMap(p -> to.apply(p.getFirst()).map(s -> Pair.<S, T>of(s, p.getSecond())));
            }
        };
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return flatXmap(a -> DataResult.success(to.apply(a)), s -> DataResult.success(from.apply(s)));
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to,
            Function<? super S, ? extends A> from) {
        return flatXmap(to, s -> DataResult.success(from.apply(s)));
    }

    default Codec<A> validate(Function<? super A, DataResult<A>> checker) {
        return flatXmap(checker, checker);
    }

    /** Values written as a map with their type under "type" beside the fields of the type's codec. */
    default <E> Codec<E> dispatch(Function<? super E, ? extends A> type,
            Function<? super A, ? extends MapCodec<? extends E>> codec) {
        return dispatch("type", type, codec);
    }

    default <E> Codec<E> dispatch(String typeKey, Function<? super E, ? extends A> type,
            Function<? super A, ? extends MapCodec<? extends E>> codec) {
        return dispatchMap(typeKey, type, codec).codec();
    }

    @SuppressWarnings("unchecked")
    default <E> MapCodec<E> dispatchMap(String typeKey, Function<? super E, ? extends A> type,
            Function<? super A, ? extends MapCodec<? extends E>> codec) {
        Codec<A> self = this;
        return new MapCodec<>() {
            public <T> DataResult<E> decode(DynamicOps<T> ops, Map<String, T> input) {
                T key = input.get(typeKey);
                if (key == null) {
                    return DataResult.error(() -> "Missing key " + typeKey + " in " + input.keySet());
                }
                return self.parse(ops, key).flatMap(a -> {
                    MapCodec<? extends E> c = codec.apply(a);
                    return c == null ? DataResult.error(() -> "Unknown " + typeKey + ": " + a)
                            : c.decode(ops, input).<E>map(e -> e);
                });
            }

            public <T> DataResult<Map<String, T>> encode(E input, DynamicOps<T> ops, Map<String, T> out) {
                A a = type.apply(input);
                return self.fieldOf(typeKey).encode(a, ops, out)
                        .flatMap(m -> ((MapCodec<E>) codec.apply(a)).encode(input, ops, m));
            }
        };
    }
}
