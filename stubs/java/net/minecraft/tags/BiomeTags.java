// Plain stand-in of Minecraft's BiomeTags for running the mod here.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.biome.Biome;

public final class BiomeTags {
    public static final TagKey<Biome> HAS_TRIAL_CHAMBERS =
            TagKey.create(Registries.BIOME, Identifier.withDefaultNamespace("has_structure/trial_chambers"));

    private BiomeTags() {
    }
}
