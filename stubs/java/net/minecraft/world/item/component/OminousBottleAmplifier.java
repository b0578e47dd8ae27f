// Plain stand-in of Minecraft's OminousBottleAmplifier for running the mod here: the Bad Omen amplifier, 0 to 4.
package net.minecraft.world.item.component;

import com.mojang.serialization.Codec;

public record OminousBottleAmplifier(int value) {
    public static final Codec<OminousBottleAmplifier> CODEC =
            Codec.intRange(0, 4).xmap(OminousBottleAmplifier::new, OminousBottleAmplifier::value);
}
