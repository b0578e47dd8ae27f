/*
 * Builds the registry key travelyourearth:ruby in the trim-material registry, which code uses to
 * refer to the ruby armor trim material.
 */
package com.midaza.travelyourearth.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.equipment.trim.TrimMaterial;

public class ModTrimMaterials {
    public static final ResourceKey<TrimMaterial> RUBY = ResourceKey.create(
            Registries.TRIM_MATERIAL,
            Identifier.fromNamespaceAndPath("travelyourearth", "ruby")
    );
}
