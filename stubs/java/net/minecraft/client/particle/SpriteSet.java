// Plain stand-in of Minecraft's SpriteSet for running the mod here: the sprites a particle description lists, in order.
package net.minecraft.client.particle;

import java.util.List;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public record SpriteSet(List<TextureAtlasSprite> sprites) {
    public TextureAtlasSprite get(int age, int lifetime) {
        return sprites.get(age * (sprites.size() - 1) / lifetime);
    }

    public TextureAtlasSprite first() {
        return sprites.get(0);
    }
}
