// Plain stand-in of Minecraft's VerticalAnchor for running the mod here: an absolute Y.
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.Codec;

public record VerticalAnchor(int y) {
    public static final Codec<VerticalAnchor> CODEC =
            Codec.INT.fieldOf("absolute").xmap(VerticalAnchor::new, VerticalAnchor::y).codec();

    public static VerticalAnchor absolute(int y) {
        return new VerticalAnchor(y);
    }
}
