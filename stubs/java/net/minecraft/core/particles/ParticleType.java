// Plain stand-in of Minecraft's ParticleType for running the mod here.
package net.minecraft.core.particles;

public abstract class ParticleType<T extends ParticleOptions> {
}
