// Plain stand-in of Minecraft's BannerPattern for running the mod here.
package net.minecraft.world.level.block.entity;

import net.minecraft.resources.Identifier;

public record BannerPattern(Identifier assetId, String translationKey) {
}
