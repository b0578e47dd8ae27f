// Plain stand-in of NeoForge's ParticleDescriptionProvider for running the mod here: writes
// assets/<namespace>/particles/<particle>.json {"textures": [...]}.
package net.neoforged.neoforge.client.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.Identifier;

public abstract class ParticleDescriptionProvider implements DataProvider {
    private final PackOutput.PathProvider particlesPath;
    private final Map<Identifier, JsonArray> descriptions = new LinkedHashMap<>();

    protected ParticleDescriptionProvider(PackOutput output) {
        this.particlesPath = output.createPathProvider(PackOutput.Target.RESOURCE_PACK, "particles");
    }

    protected abstract void addDescriptions();

    /** The textures baseName_0 .. baseName_(n-1), in descending order when reversed. */
    protected void spriteSet(ParticleType<?> type, Identifier baseName, int numOfTextures, boolean reverse) {
        // Only this numbered form of spriteSet exists here; NeoForge also offers overloads that
        // take listed texture ids.
        JsonArray textures = new JsonArray();
        for (int i = 0; i < numOfTextures; i++) {
            textures.add(baseName + "_" + (reverse ? numOfTextures - 1 - i : i));
        }
        Identifier id = BuiltInRegistries.PARTICLE_TYPE.getKey(type);
        if (descriptions.putIfAbsent(id, textures) != null) {
            throw new IllegalArgumentException(id + " already has a particle description");
        }
    }

    @Override
    public CompletableFuture<?> run(CachedOutput output) {
        descriptions.clear();
        addDescriptions();
        return CompletableFuture.allOf(descriptions.entrySet().stream().map(e -> {
            JsonObject json = new JsonObject();
            json.add("textures", e.getValue());
            return DataProvider.saveStable(output, json, particlesPath.json(e.getKey()));
        }).toArray(CompletableFuture[]::new));
    }

    @Override
    public String getName() {
        return "Particle Descriptions";
    }
}
