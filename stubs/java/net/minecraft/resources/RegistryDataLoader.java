// Plain stand-in of Minecraft's RegistryDataLoader for running the mod here: fills a data-driven registry from the
// data/<namespace>/<registry>/<path>.json files on the classpath (the last file of an id wins).
package net.minecraft.resources;

import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.neoforged.fml.loading.DataResources;

public final class RegistryDataLoader {
    private RegistryDataLoader() {
    }

    public static <T> void load(ResourceKey<? extends Registry<T>> key, Codec<T> codec) {
        Registry<T> registry = RegistryAccess.INSTANCE.lookupOrThrow(key);
        DataResources.list("data", Registries.elementsDirPath(key)).forEach((id, files) -> {
            JsonElement json = files.getLast();
            T value = codec.parse(JsonOps.INSTANCE, json).getOrThrow(e -> new IllegalStateException(
                    "Bad " + key.identifier() + " entry " + id + ": " + e));
            Registry.register(registry, ResourceKey.create(key, id), value);
        });
    }
}
