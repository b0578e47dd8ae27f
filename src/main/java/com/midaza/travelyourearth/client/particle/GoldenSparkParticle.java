package com.midaza.travelyourearth.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.RandomSource;

/** A golden spark of a brave cowardice hit: flies out, steps through its four sprites and fades out. */
public class GoldenSparkParticle extends SingleQuadParticle {
    private final SpriteSet sprites;

    GoldenSparkParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd, SpriteSet sprites) {
        super(level, x, y, z, sprites.first());
        this.sprites = sprites;
        // CowardiceEvents sends count 0, so the delta arrives as the velocity: each spark flies
        // outward from the target's centre. Strong drag stops it within a couple of blocks.
        this.xd = xd;
        this.yd = yd;
        this.zd = zd;
        this.friction = 0.5f;
        this.lifetime = 12;
    }

    @Override
    public void tick() {
        super.tick();
        // golden_spark_0 to _3 in order over the life, while the alpha falls to 0.
        this.setSpriteFromAge(this.sprites);
        this.alpha = 1f - (float) this.age / this.lifetime;
    }

    @Override
    protected Layer getLayer() {
        return Layer.TRANSLUCENT;
    }

    public record Provider(SpriteSet sprites) implements ParticleProvider<SimpleParticleType> {
        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                                       double xd, double yd, double zd, RandomSource random) {
            return new GoldenSparkParticle(level, x, y, z, xd, yd, zd, this.sprites);
        }
    }
}
