/*
 * Fills two structure tags, one per map kind, each with a single vanilla structure: trail ruins
 * and ancient city. The ids are written raw, so they must match structures present when tags load.
 */
package com.midaza.travelyourearth.datagen;

import com.midaza.travelyourearth.tags.ModTags;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.PackOutput;
import net.minecraft.data.tags.TagsProvider;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.levelgen.structure.Structure;

public class ModStructureTagsProvider extends TagsProvider<Structure> {

    public ModStructureTagsProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider) {
        super(output, Registries.STRUCTURE, lookupProvider, "travelyourearth");
    }

    @Override
    protected void addTags(HolderLookup.Provider registries) {
        // Naming the minecraft namespace explicitly yields the same id that withDefaultNamespace
        // gives in the other tag providers.
        getOrCreateRawBuilder(ModTags.Structures.ON_TRAIL_RUINS_MAPS)
                .addElement(Identifier.fromNamespaceAndPath("minecraft", "trail_ruins"));
        getOrCreateRawBuilder(ModTags.Structures.ON_ANCIENT_CITY_MAPS)
                .addElement(Identifier.fromNamespaceAndPath("minecraft", "ancient_city"));
    }
}
