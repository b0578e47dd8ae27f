/*
 * Describes the golden spark sprite set for datagen: four textures, travelyourearth:golden_spark_0
 * through golden_spark_3, listed in that order because reverse is false.
 */
package com.midaza.travelyourearth.datagen;

import com.midaza.travelyourearth.particle.ModParticles;

import net.minecraft.data.PackOutput;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.client.data.ParticleDescriptionProvider;

public class ModParticleDescriptionProvider extends ParticleDescriptionProvider {

    public ModParticleDescriptionProvider(PackOutput output) {
        super(output);
    }

    @Override
    protected void addDescriptions() {
        spriteSet(ModParticles.GOLDEN_SPARK.get(),
                Identifier.fromNamespaceAndPath("travelyourearth", "golden_spark"), 4, false);
    }
}
