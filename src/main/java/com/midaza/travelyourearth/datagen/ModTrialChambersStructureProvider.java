/*
 * Produces one structure file at datagen time: once the registry lookup is ready it builds the
 * structure, encodes it and writes it at the vanilla trial_chambers id, so the generated pack
 * replaces the game's own definition.
 */
package com.midaza.travelyourearth.datagen;

import com.midaza.travelyourearth.worldgen.ModTrialChambers;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.world.level.levelgen.structure.BuiltinStructures;
import net.minecraft.world.level.levelgen.structure.Structure;

/**
 * Writes the Trial Chambers structure JSON built by {@link ModTrialChambers}
 * under the vanilla trial_chambers structure id.
 */
public class ModTrialChambersStructureProvider implements DataProvider {

    private final PackOutput.PathProvider structures;
    private final CompletableFuture<HolderLookup.Provider> registries;

    public ModTrialChambersStructureProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> registries) {
        this.structures = output.createRegistryElementsPathProvider(Registries.STRUCTURE);
        this.registries = registries;
    }

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        // Nothing runs until the lookup future completes; a missing biome or template pool
        // registry makes lookupOrThrow throw, which fails the returned future instead of writing a
        // file.
        return registries.thenCompose(lookup -> {
            Structure trialChambers = ModTrialChambers.createTrialChambers(
                    lookup.lookupOrThrow(Registries.BIOME),
                    lookup.lookupOrThrow(Registries.TEMPLATE_POOL));
            // The lookup lets holder references inside the structure encode as ids, and saveStable
            // writes through the cache.
            return DataProvider.saveStable(cache, lookup, Structure.DIRECT_CODEC, trialChambers,
                    this.structures.json(BuiltinStructures.TRIAL_CHAMBERS.identifier()));
        });
    }

    @Override
    public String getName() {
        return "Trial Chambers structure (parched spawner)";
    }
}
