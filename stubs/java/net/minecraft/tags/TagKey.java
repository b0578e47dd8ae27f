// Plain stand-in of Minecraft's TagKey for running the mod here.
package net.minecraft.tags;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, Identifier location) {
    /**
     * A new key each call, unlike Minecraft, which interns tag keys; equal keys still compare
     * equal as records.
     */
    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, Identifier location) {
        return new TagKey<>(registry, location);
    }

    /** A tag written as "#namespace:path". */
    public static <T> Codec<TagKey<T>> hashedCodec(ResourceKey<? extends Registry<T>> registry) {
        return Codec.STRING.comapFlatMap(s -> {
            Identifier id = s.startsWith("#") ? Identifier.tryParse(s.substring(1)) : null;
            return id == null ? DataResult.error(() -> "Not a tag id: " + s) : DataResult.success(create(registry, id));
        }, tag -> "#" + tag.location());
    }

    public boolean isFor(ResourceKey<? extends Registry<?>> other) {
        return registry == other;
    }

    @Override
    public String toString() {
        return "TagKey[" + registry.identifier() + " / " + location + "]";
    }
}
