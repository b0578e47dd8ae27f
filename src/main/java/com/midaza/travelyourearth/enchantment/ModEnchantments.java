/*
 * Builds resource keys for enchantments that are defined in data files. A key names an enchantment
 * but holds none, so code must resolve it through the enchantment registry to use it.
 */
package com.midaza.travelyourearth.enchantment;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.enchantment.Enchantment;

/**
 * Keys of the data-driven enchantments in data/travelyourearth/enchantment.
 */
public class ModEnchantments {
    public static final ResourceKey<Enchantment> BANISHMENT = create("banishment");
    public static final ResourceKey<Enchantment> HARPOON = create("harpoon");
    public static final ResourceKey<Enchantment> COWARDICE = create("cowardice");

    /**
     * Example: create("cowardice") gives travelyourearth:cowardice in the enchantment registry.
     */
    private static ResourceKey<Enchantment> create(String name) {
        return ResourceKey.create(Registries.ENCHANTMENT, Identifier.fromNamespaceAndPath("travelyourearth", name));
    }
}
