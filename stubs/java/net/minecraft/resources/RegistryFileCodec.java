// Plain stand-in of Minecraft's RegistryFileCodec for running the mod here: a registry entry written by its id
// (or, when it has none, inline).
package net.minecraft.resources;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;

public final class RegistryFileCodec {
    private RegistryFileCodec() {
    }

    public static <E> Codec<Holder<E>> create(ResourceKey<? extends Registry<E>> registry, Codec<E> direct) {
        Codec<Holder<E>> byId = ResourceKey.codec(registry).comapFlatMap(key -> RegistryAccess.INSTANCE
                .<E>lookupOrThrow(registry).get(key).<DataResult<Holder<E>>>map(DataResult::success)
                .orElseGet(() -> DataResult.error(() -> "Missing " + key)), h -> h.unwrapKey().orElseThrow());
        return Codec.either(byId, direct).xmap(e -> e.map(h -> h, Holder::direct),
                h -> h.unwrapKey().isPresent() ? Either.left(h) : Either.right(h.value()));
    }
}
