/*
 * Generates entity type tags for banishment sensitivity and for pot capacity, sorting vanilla mobs
 * into tiers of 8, 4, 2 and 1, plus a tag for entities that cannot enter a pot at all. Ids go into
 * raw builders unchecked, so a mistyped or unknown id only shows up when the tags load.
 */
package com.midaza.travelyourearth.datagen;

import com.midaza.travelyourearth.tags.ModTags;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.PackOutput;
import net.minecraft.data.tags.TagsProvider;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagBuilder;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;

public class ModEntityTypeTagsProvider extends TagsProvider<EntityType<?>> {

    public ModEntityTypeTagsProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider) {
        super(output, Registries.ENTITY_TYPE, lookupProvider, "travelyourearth");
    }

    @Override
    protected void addTags(HolderLookup.Provider registries) {
        // Mixes a tag reference with single ids: every entity in the vanilla raiders tag counts,
        // plus villagers, wandering traders and zombie villagers.
        getOrCreateRawBuilder(ModTags.EntityTypes.SENSITIVE_TO_BANISHMENT)
                .addTag(Identifier.withDefaultNamespace("raiders"))
                .addElement(Identifier.withDefaultNamespace("villager"))
                .addElement(Identifier.withDefaultNamespace("wandering_trader"))
                .addElement(Identifier.withDefaultNamespace("zombie_villager"));

        // Pot capacity per vanilla entity type
        vanilla(ModTags.EntityTypes.POT_CAPACITY_8,
                "bat", "silverfish", "endermite", "bee", "vex",
                "allay", "cod", "salmon", "tropical_fish", "pufferfish", "tadpole");
        // Each tier is a separate call, so an id written into two capacity lists would belong to
        // both tags.
        vanilla(ModTags.EntityTypes.POT_CAPACITY_4,
                "chicken", "rabbit", "fox", "cat", "ocelot", "parrot", "frog",
                "axolotl", "armadillo", "turtle", "squid", "glow_squid",
                "cave_spider", "slime", "magma_cube", "villager", "copper_golem", "sulfur_cube");
        vanilla(ModTags.EntityTypes.POT_CAPACITY_2,
                "cow", "mooshroom", "pig", "sheep", "goat", "wolf", "llama",
                "trader_llama", "panda", "polar_bear", "dolphin", "strider", "nautilus",
                "zombie", "husk", "drowned", "zombie_villager", "zombified_piglin",
                "skeleton", "stray", "bogged", "parched", "wither_skeleton", "spider",
                "creeper", "enderman", "blaze", "breeze", "guardian", "phantom",
                "witch", "pillager", "vindicator", "evoker", "illusioner", "piglin", "piglin_brute",
                "hoglin", "zoglin", "creaking", "zombie_nautilus", "wandering_trader");
        vanilla(ModTags.EntityTypes.POT_CAPACITY_1,
                "ravager", "iron_golem", "snow_golem", "warden",
                "elder_guardian", "shulker", "horse", "donkey", "mule", "skeleton_horse",
                "zombie_horse", "camel", "camel_husk", "sniffer", "ghast", "happy_ghast", "giant");

        // Wither and ender dragon get no capacity tier and are excluded explicitly.
        vanilla(ModTags.EntityTypes.CANNOT_ENTER_POT, "wither", "ender_dragon");
    }

    /**
     * Adds each id under the minecraft namespace, so "bee" becomes minecraft:bee; calling it twice
     * with the same tag appends to one builder, since getOrCreateRawBuilder reuses it.
     */
    private void vanilla(TagKey<EntityType<?>> tag, String... ids) {
        TagBuilder builder = getOrCreateRawBuilder(tag);
        for (String id : ids) {
            builder.addElement(Identifier.withDefaultNamespace(id));
        }
    }
}
