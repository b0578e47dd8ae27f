// Plain stand-in of Minecraft's RegistryCodecs for running the mod here.
package net.minecraft.core;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import java.util.List;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public final class RegistryCodecs {
    private RegistryCodecs() {
    }

    /**
     * A set of one registry's entries written as "#tag", one id or a list of ids. The entries are looked up
     * when read, so a set can name entries and tags loaded after it.
     */
    public static <E> Codec<HolderSet<E>> homogeneousList(ResourceKey<? extends Registry<E>> key) {
        Codec<List<Identifier>> one = Identifier.CODEC.xmap(List::of, List::getFirst);
        Codec<List<Identifier>> ids = Codec.withAlternative(Identifier.CODEC.listOf(), one);
        return Codec.either(TagKey.hashedCodec(key), ids).xmap(e -> e.map(tag -> tagSet(key, tag), list -> idSet(key, list)),
                set -> set instanceof HolderSet.Named<E> named ? Either.left(named.key())
                        : Either.right(set.stream().map(h -> h.unwrapKey().orElseThrow().identifier()).toList()));
    }

    private static <E> HolderSet<E> tagSet(ResourceKey<? extends Registry<E>> key, TagKey<E> tag) {
        return new HolderSet.Named<>(tag) {
            @Override
            public List<Holder<E>> contents() {
                return RegistryAccess.INSTANCE.lookupOrThrow(key).get(tag).map(HolderSet.Named::contents).orElse(List.of());
            }
        };
    }

    private static <E> HolderSet<E> idSet(ResourceKey<? extends Registry<E>> key, List<Identifier> ids) {
        return () -> {
            Registry<E> registry = RegistryAccess.INSTANCE.lookupOrThrow(key);
            return ids.stream().flatMap(id -> registry.get(id).stream()).<Holder<E>>map(h -> h).toList();
        };
    }
}
