// Plain stand-in of Minecraft's TextureAtlasSprite for running the mod here: a sprite is its texture's name.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.Identifier;

public record TextureAtlasSprite(Identifier name) {}
