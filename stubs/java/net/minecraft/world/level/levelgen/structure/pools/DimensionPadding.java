// Plain stand-in of Minecraft's DimensionPadding for running the mod here: blocks kept free at the world's
// bottom and top.
package net.minecraft.world.level.levelgen.structure.pools;

import com.mojang.serialization.Codec;

public record DimensionPadding(int padding) {
    public static final DimensionPadding ZERO = new DimensionPadding(0);
    public static final Codec<DimensionPadding> CODEC = Codec.INT.xmap(DimensionPadding::new, DimensionPadding::padding);
}
