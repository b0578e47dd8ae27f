/*
 * Generates the banner pattern tag that holds the mod's rebellion pattern, using a raw builder
 * that records the pattern's id directly rather than resolving it through the registry lookup.
 */
package com.midaza.travelyourearth.datagen;

import com.midaza.travelyourearth.banner.ModBannerPatterns;
import com.midaza.travelyourearth.tags.ModTags;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.PackOutput;
import net.minecraft.data.tags.TagsProvider;
import net.minecraft.world.level.block.entity.BannerPattern;

public class ModBannerPatternTagsProvider extends TagsProvider<BannerPattern> {

    public ModBannerPatternTagsProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider) {
        super(output, Registries.BANNER_PATTERN, lookupProvider, "travelyourearth");
    }

    @Override
    protected void addTags(HolderLookup.Provider registries) {
        // The id is not checked here, so the pattern must exist in the banner pattern registry
        // when tags load.
        getOrCreateRawBuilder(ModTags.BannerPatterns.PATTERN_ITEM_REBELLION)
                .addElement(ModBannerPatterns.REBELLION.identifier());
    }
}
