// Plain stand-in of Minecraft's Structure for running the mod here (a worldgen/structure data file).
package net.minecraft.world.level.levelgen.structure;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.Map;
import net.minecraft.core.HolderSet;
import net.minecraft.core.RegistryCodecs;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.structure.structures.JigsawStructure;

public interface Structure {
    /**
     * Only the jigsaw type has a codec in this stub, while Minecraft dispatches to every
     * registered structure type.
     */
    Codec<Structure> DIRECT_CODEC = Codec.STRING.dispatch(Structure::type,
            type -> type.equals("minecraft:jigsaw") ? JigsawStructure.CODEC : null);

    StructureSettings settings();

    String type();

    /** Where it may start, which mobs spawn in it, its generation step and how terrain meets it. */
    public record StructureSettings(HolderSet<Biome> biomes, Map<MobCategory, StructureSpawnOverride> spawnOverrides,
            GenerationStep.Decoration step, TerrainAdjustment terrainAdaptation) {
        public static final MapCodec<StructureSettings> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                RegistryCodecs.homogeneousList(Registries.BIOME).fieldOf("biomes").forGetter(StructureSettings::biomes),
                Codec.unboundedMap(MobCategory.CODEC, StructureSpawnOverride.CODEC).fieldOf("spawn_overrides")
                        .forGetter(StructureSettings::spawnOverrides),
                GenerationStep.Decoration.CODEC.fieldOf("step").forGetter(StructureSettings::step),
                TerrainAdjustment.CODEC.optionalFieldOf("terrain_adaptation", TerrainAdjustment.NONE)
                        .forGetter(StructureSettings::terrainAdaptation)
        ).apply(i, StructureSettings::new));

        public static class Builder {
            private final HolderSet<Biome> biomes;
            private Map<MobCategory, StructureSpawnOverride> spawnOverrides = Map.of();
            private GenerationStep.Decoration step = GenerationStep.Decoration.SURFACE_STRUCTURES;
            private TerrainAdjustment terrainAdaptation = TerrainAdjustment.NONE;

            public Builder(HolderSet<Biome> biomes) {
                this.biomes = biomes;
            }

            public Builder spawnOverrides(Map<MobCategory, StructureSpawnOverride> spawnOverrides) {
                this.spawnOverrides = spawnOverrides;
                return this;
            }

            public Builder generationStep(GenerationStep.Decoration step) {
                this.step = step;
                return this;
            }

            public Builder terrainAdapation(TerrainAdjustment terrainAdaptation) {
                this.terrainAdaptation = terrainAdaptation;
                return this;
            }

            public StructureSettings build() {
                return new StructureSettings(biomes, spawnOverrides, step, terrainAdaptation);
            }
        }
    }
}
