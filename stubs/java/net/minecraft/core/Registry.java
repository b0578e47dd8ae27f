// Plain stand-in of Minecraft's Registry for running the mod here.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Registry<T> extends HolderLookup.RegistryLookup<T>, Iterable<T> {
    @Override
    ResourceKey<? extends Registry<T>> key();

    Identifier getKey(T value);

    Optional<ResourceKey<T>> getResourceKey(T value);

    T getValue(Identifier id);

    Optional<Holder.Reference<T>> get(Identifier id);

    Holder<T> wrapAsHolder(T value);

    Set<Identifier> keySet();

    Holder.Reference<T> register(ResourceKey<T> key, T value);

    void bindTag(TagKey<T> tag, java.util.List<Holder<T>> contents);

    default T getValue(ResourceKey<T> key) {
        return get(key).map(Holder.Reference::value).orElse(null);
    }

    default boolean containsKey(Identifier id) {
        return keySet().contains(id);
    }

    default Stream<T> stream() {
        return listElements().map(Holder.Reference::value);
    }

    @Override
    default java.util.Iterator<T> iterator() {
        return stream().iterator();
    }

    default Codec<T> byNameCodec() {
        return Identifier.CODEC.comapFlatMap(id -> {
            T value = getValue(id);
            return value == null ? DataResult.error(() -> "Unknown registry key in " + key() + ": " + id)
                    : DataResult.success(value);
        }, this::getKey);
    }

    default Codec<Holder<T>> holderByNameCodec() {
        // A holder with no key makes encoding throw from orElseThrow here, whereas vanilla's codec
        // returns an error result for an unregistered holder.
        return Identifier.CODEC.comapFlatMap(id -> get(id).<DataResult<Holder<T>>>map(DataResult::success)
                .orElseGet(() -> DataResult.error(() -> "Unknown registry key in " + key() + ": " + id)),
                h -> h.unwrapKey().orElseThrow().identifier());
    }

    static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
        registry.register(ResourceKey.create(registry.key(), id), value);
        return value;
    }

    static <V, T extends V> T register(Registry<V> registry, String id, T value) {
        return register(registry, Identifier.parse(id), value);
    }

    static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
        registry.register(key, value);
        return value;
    }

    static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, ResourceKey<T> key, T value) {
        return registry.register(key, value);
    }
}
