// Plain stand-in of Minecraft's HeightProvider for running the mod here.
package net.minecraft.world.level.levelgen.heightproviders;

import com.mojang.serialization.Codec;

public interface HeightProvider {
    Codec<HeightProvider> CODEC = Codec.STRING.dispatch(HeightProvider::type,
            type -> type.equals(UniformHeight.TYPE) ? UniformHeight.CODEC : null);

    String type();
}
