// Plain stand-in of Minecraft's MobEffectCategory for running the mod here.
package net.minecraft.world.effect;

public enum MobEffectCategory {
    BENEFICIAL, HARMFUL, NEUTRAL
}
