// Plain stand-in of Minecraft's UniformHeight for running the mod here.
package net.minecraft.world.level.levelgen.heightproviders;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.world.level.levelgen.VerticalAnchor;

/** Any Y from the lower to the upper anchor, both included, equally likely. */
public record UniformHeight(VerticalAnchor minInclusive, VerticalAnchor maxInclusive) implements HeightProvider {
    static final String TYPE = "minecraft:uniform";
    static final MapCodec<UniformHeight> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            VerticalAnchor.CODEC.fieldOf("min_inclusive").forGetter(UniformHeight::minInclusive),
            VerticalAnchor.CODEC.fieldOf("max_inclusive").forGetter(UniformHeight::maxInclusive)
    ).apply(i, UniformHeight::new));

    public static UniformHeight of(VerticalAnchor minInclusive, VerticalAnchor maxInclusive) {
        return new UniformHeight(minInclusive, maxInclusive);
    }

    @Override
    public String type() {
        return TYPE;
    }
}
