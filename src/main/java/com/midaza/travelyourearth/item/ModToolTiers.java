/*
 * Defines the ruby tool material: blocks tagged incorrect for ruby tools, 1200 durability, 7.0
 * speed, 2.5 attack bonus, 18 enchantability.
 */
package com.midaza.travelyourearth.item;

import com.midaza.travelyourearth.tags.ModTags;

import net.minecraft.world.item.ToolMaterial;

public class ModToolTiers {
    public static final ToolMaterial RUBY = new ToolMaterial(
            ModTags.Blocks.INCORRECT_FOR_RUBY_TOOL,
            1200,
            7.0f,
            2.5f,
            18,
            ModTags.Items.RUBY_REPAIRABLE
    );
}
