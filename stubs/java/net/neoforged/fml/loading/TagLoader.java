// Plain stand-in of the game's tag loading for running the mod here: binds every registry's tags from the
// data/<namespace>/tags/<registry>/ JSON files on the classpath.
package net.neoforged.fml.loading;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;

public final class TagLoader {
    private TagLoader() {
    }

    public static void loadAll() {
        BuiltInRegistries.REGISTRY.stream().forEach(TagLoader::load);
    }

    /** Reads the registry's tag files; unknown entries and missing nested tags are left out. */
    public static <T> void load(Registry<T> registry) {
        Map<Identifier, List<JsonElement>> files = DataResources.list("data", Registries.tagsDirPath(registry.key()));
        Map<Identifier, List<String>> raw = new HashMap<>();
        files.forEach((id, jsons) -> {
            List<String> values = new ArrayList<>();
            for (JsonElement json : jsons) {
                JsonObject obj = json.getAsJsonObject();
                if (obj.has("replace") && obj.get("replace").getAsBoolean()) {
                    values.clear();
                }
                for (JsonElement value : obj.getAsJsonArray("values")) {
                    values.add(value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString());
                }
            }
            raw.put(id, values);
        });
        for (Identifier id : raw.keySet()) {
            Set<Holder<T>> contents = new LinkedHashSet<>();
            resolve(registry, raw, id, contents, new LinkedHashSet<>());
            registry.bindTag(TagKey.create(registry.key(), id), new ArrayList<>(contents));
        }
    }

    private static <T> void resolve(Registry<T> registry, Map<Identifier, List<String>> raw, Identifier tag,
            Set<Holder<T>> out, Set<Identifier> visiting) {
        if (!visiting.add(tag)) {
            return;
        }
        for (String value : raw.getOrDefault(tag, List.of())) {
            if (value.startsWith("#")) {
                resolve(registry, raw, Identifier.parse(value.substring(1)), out, visiting);
            } else {
                // An id missing from the registry is dropped without notice, even when its entry
                // is not marked "required": false; the game's own tag loading fails the whole tag
                // in that case and logs it.
                registry.get(Identifier.parse(value)).ifPresent(out::add);
            }
        }
    }
}
