// Plain stand-in of DataFixerUpper's DynamicOps for running the mod here.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.IntStream;
import java.util.stream.Stream;

/** Reads and builds values of one serialized form (JSON, NBT). */
public interface DynamicOps<T> {
    T empty();

    T createNumeric(Number value);

    T createBoolean(boolean value);

    T createString(String value);

    T createList(Stream<T> values);

    T createMap(Stream<Pair<T, T>> entries);

    DataResult<Number> getNumberValue(T input);

    DataResult<String> getStringValue(T input);

    DataResult<Stream<T>> getStream(T input);

    DataResult<Stream<Pair<T, T>>> getMapValues(T input);

    default T createInt(int value) {
        return createNumeric(value);
    }

    default T createIntList(IntStream values) {
        return createList(values.mapToObj(this::createInt));
    }

    default T createMap(Map<T, T> map) {
        return createMap(map.entrySet().stream().map(e -> Pair.of(e.getKey(), e.getValue())));
    }

    default DataResult<Boolean> getBooleanValue(T input) {
        return getNumberValue(input).map(n -> n.byteValue() != 0);
    }

    default DataResult<IntStream> getIntStream(T input) {
        return getStream(input).flatMap(s -> {
            List<T> list = s.toList();
            return list.stream().allMatch(e -> getNumberValue(e).isSuccess())
                    ? DataResult.success(list.stream().mapToInt(e -> getNumberValue(e).getOrThrow().intValue()))
                    : DataResult.error(() -> "Not a list of numbers: " + input);
        });
    }

    /** The entries of a map value under their string keys, in order. */
    default DataResult<Map<String, T>> getMap(T input) {
        // DataFixerUpper's getMap gives a MapLike keyed by values of T; here keys must be strings,
        // the first that is not fails the whole map, and a repeated key keeps its last value.
        return getMapValues(input).flatMap(s -> {
            Map<String, T> map = new LinkedHashMap<>();
            for (Pair<T, T> e : (Iterable<Pair<T, T>>) s::iterator) {
                DataResult<String> key = getStringValue(e.getFirst());
                if (key.isError()) {
                    return DataResult.error(() -> "Map key is not a string: " + e.getFirst());
                }
                map.put(key.getOrThrow(), e.getSecond());
            }
            return DataResult.success(map);
        });
    }

    default DataResult<T> get(T input, String key) {
        return getMap(input).flatMap(m -> m.containsKey(key) ? DataResult.success(m.get(key))
                : DataResult.error(() -> "No element " + key + " in the map " + input));
    }

    /** The same value in another serialized form: maps, lists, strings and numbers as they are. */
    default <U> U convertTo(DynamicOps<U> out, T input) {
        DataResult<Stream<Pair<T, T>>> map = getMapValues(input);
        if (map.isSuccess()) {
            return out.createMap(map.getOrThrow().map(e -> Pair.of(convertTo(out, e.getFirst()), convertTo(out, e.getSecond()))));
        }
        DataResult<Stream<T>> list = getStream(input);
        if (list.isSuccess()) {
            return out.createList(list.getOrThrow().map(e -> convertTo(out, e)));
        }
        // A boolean has no step of its own here and becomes the number 1 or 0 through
        // getNumberValue, while DataFixerUpper's JsonOps converts a JSON boolean with
        // createBoolean.
        DataResult<String> string = getStringValue(input);
        return string.isSuccess() ? out.createString(string.getOrThrow())
                : getNumberValue(input).map(out::createNumeric).result().orElseGet(out::empty);
    }

    default DataResult<T> mergeToPrimitive(T prefix, T value) {
        return Objects.equals(prefix, empty()) ? DataResult.success(value)
                : DataResult.error(() -> "Cannot append the primitive " + value + " to " + prefix, prefix);
    }

    default DataResult<T> mergeToMap(T map, T key, T value) {
        if (Objects.equals(map, empty())) {
            return DataResult.success(createMap(Stream.of(Pair.of(key, value))));
        }
        return getMapValues(map).map(s -> createMap(Stream.concat(s, Stream.of(Pair.of(key, value)))));
    }

    default T remove(T input, String key) {
        return getMapValues(input)
                .map(s -> createMap(s.filter(e -> !getStringValue(e.getFirst()).result().equals(Optional.of(key)))))
                .result().orElse(input);
    }
}
