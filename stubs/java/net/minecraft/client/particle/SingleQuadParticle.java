// Plain stand-in of Minecraft's SingleQuadParticle for running the mod here: one sprite with an alpha.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public abstract class SingleQuadParticle extends Particle {
    public TextureAtlasSprite sprite;
    public float alpha = 1f;

    protected SingleQuadParticle(ClientLevel level, double x, double y, double z, TextureAtlasSprite sprite) {
        super(level, x, y, z);
        this.sprite = sprite;
    }

    public void setSpriteFromAge(SpriteSet sprites) {
        if (!removed) {
            sprite = sprites.get(age, lifetime);
        }
    }

    protected abstract Layer getLayer();

    public enum Layer { TRANSLUCENT }
}
