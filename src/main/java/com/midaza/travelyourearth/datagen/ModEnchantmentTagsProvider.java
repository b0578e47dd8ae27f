/*
 * Generates two enchantment tags that decide which enchantments cannot be combined, using raw
 * builders that write ids without checking them against the registry.
 */
package com.midaza.travelyourearth.datagen;

import com.midaza.travelyourearth.enchantment.ModEnchantments;
import com.midaza.travelyourearth.tags.ModTags;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.PackOutput;
import net.minecraft.data.tags.TagsProvider;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.EnchantmentTags;
import net.minecraft.world.item.enchantment.Enchantment;

public class ModEnchantmentTagsProvider extends TagsProvider<Enchantment> {

    public ModEnchantmentTagsProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider) {
        super(output, Registries.ENCHANTMENT, lookupProvider, "travelyourearth");
    }

    @Override
    protected void addTags(HolderLookup.Provider registries) {
        // Vanilla damage enchantments use this tag as their exclusive set, so adding Banishment
        // makes it clash with sharpness, smite and bane of arthropods.
        getOrCreateRawBuilder(EnchantmentTags.DAMAGE_EXCLUSIVE)
                .addElement(ModEnchantments.BANISHMENT.identifier());

        // Any enchantment that uses this tag as its exclusive set cannot be combined with
        // knockback.
        getOrCreateRawBuilder(ModTags.Enchantments.HARPOON_EXCLUSIVE)
                .addElement(Identifier.withDefaultNamespace("knockback"));
    }
}
