/*
 * Defines tag keys grouped by registry, built by two helpers that differ only in namespace: mod()
 * uses travelyourearth and common() uses c. A key names a tag but holds no members. What belongs
 * to each tag comes from tag data files, and a tag with no file is empty.
 */
package com.midaza.travelyourearth.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BannerPattern;
import net.minecraft.world.level.levelgen.structure.Structure;

/**
 * Tag keys of this mod; "c" tags are the common ones other mods share.
 */
public class ModTags {
    public static class Blocks {
        public static final TagKey<Block> INCORRECT_FOR_RUBY_TOOL = mod(Registries.BLOCK, "incorrect_for_ruby_tool");
        /**
         * Gives c:ores/ruby; the slash puts the file in an ores subfolder of the block tag folder.
         */
        public static final TagKey<Block> ORES_RUBY = common(Registries.BLOCK, "ores/ruby");
        public static final TagKey<Block> STORAGE_BLOCKS_RUBY = common(Registries.BLOCK, "storage_blocks/ruby");
    }

    public static class Items {
        /**
         * ModItems' armour uses this tag directly, and ModLoadingTest expects the ruby tools to
         * carry it as well.
         */
        public static final TagKey<Item> RUBY_REPAIRABLE = mod(Registries.ITEM, "ruby_repairable");
    }

    public static class BannerPatterns {
        /**
         * The rebellion banner pattern item's PROVIDES_BANNER_PATTERNS component points here.
         */
        public static final TagKey<BannerPattern> PATTERN_ITEM_REBELLION =
                mod(Registries.BANNER_PATTERN, "pattern_item/rebellion");
    }

    public static class Enchantments {
        public static final TagKey<Enchantment> HARPOON_EXCLUSIVE = mod(Registries.ENCHANTMENT, "harpoon_exclusive");
    }

    public static class EntityTypes {
        /**
         * Entity type tags hold entity types, so these keys are checked against an entity's type.
         */
        public static final TagKey<EntityType<?>> SENSITIVE_TO_BANISHMENT =
                mod(Registries.ENTITY_TYPE, "sensitive_to_banishment");
        public static final TagKey<EntityType<?>> POT_CAPACITY_1 = mod(Registries.ENTITY_TYPE, "pot_capacity_1");
        public static final TagKey<EntityType<?>> POT_CAPACITY_2 = mod(Registries.ENTITY_TYPE, "pot_capacity_2");
        public static final TagKey<EntityType<?>> POT_CAPACITY_4 = mod(Registries.ENTITY_TYPE, "pot_capacity_4");
        public static final TagKey<EntityType<?>> POT_CAPACITY_8 = mod(Registries.ENTITY_TYPE, "pot_capacity_8");
        public static final TagKey<EntityType<?>> CANNOT_ENTER_POT = mod(Registries.ENTITY_TYPE, "cannot_enter_pot");
    }

    public static class Structures {
        /**
         * Tags rather than single structure keys, so each one can list several structures.
         */
        public static final TagKey<Structure> ON_TRAIL_RUINS_MAPS = mod(Registries.STRUCTURE, "on_trail_ruins_maps");
        public static final TagKey<Structure> ON_ANCIENT_CITY_MAPS = mod(Registries.STRUCTURE, "on_ancient_city_maps");
    }

    /**
     * Generic over the registry key, so one helper builds keys for blocks, items, entity types and
     * the rest. TagKey.create ties the tag to its registry, so a block tag and an item tag with
     * the same path stay separate.
     */
    private static <T> TagKey<T> mod(net.minecraft.resources.ResourceKey<? extends net.minecraft.core.Registry<T>> registry,
            String name) {
        return TagKey.create(registry, Identifier.fromNamespaceAndPath("travelyourearth", name));
    }

    /**
     * Example: common(Registries.BLOCK, "storage_blocks/ruby") gives c:storage_blocks/ruby.
     */
    private static <T> TagKey<T> common(net.minecraft.resources.ResourceKey<? extends net.minecraft.core.Registry<T>> registry,
            String name) {
        return TagKey.create(registry, Identifier.fromNamespaceAndPath("c", name));
    }
}
