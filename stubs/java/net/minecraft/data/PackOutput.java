// Plain stand-in of Minecraft's PackOutput for running the mod here: where generated files go.
package net.minecraft.data;

import java.nio.file.Path;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class PackOutput {
    private final Path outputFolder;

    public PackOutput(Path outputFolder) {
        this.outputFolder = outputFolder;
    }

    public PathProvider createPathProvider(Target target, String kind) {
        // Minecraft also has a REPORTS target that writes under reports; this stub has only two
        // targets, and any target but DATA_PACK goes under assets.
        return new PathProvider(outputFolder.resolve(target == Target.DATA_PACK ? "data" : "assets"), kind);
    }

    /** data/<namespace>/<registry folder>/<path>.json */
    public PathProvider createRegistryElementsPathProvider(ResourceKey<? extends Registry<?>> registry) {
        return createPathProvider(Target.DATA_PACK, Registries.elementsDirPath(registry));
    }

    public PathProvider createRegistryTagsPathProvider(ResourceKey<? extends Registry<?>> registry) {
        return createPathProvider(Target.DATA_PACK, Registries.tagsDirPath(registry));
    }

    public enum Target {
        DATA_PACK, RESOURCE_PACK
    }

    public record PathProvider(Path root, String kind) {
        public Path json(Identifier id) {
            return root.resolve(id.getNamespace()).resolve(kind).resolve(id.getPath() + ".json");
        }
    }
}
