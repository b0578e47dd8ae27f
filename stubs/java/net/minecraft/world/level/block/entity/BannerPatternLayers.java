// Plain stand-in of Minecraft's BannerPatternLayers for running the mod here: the patterns laid on a banner, bottom first.
package net.minecraft.world.level.block.entity;

import com.mojang.serialization.Codec;
import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;

public record BannerPatternLayers(List<Layer> layers) {
    public static final Codec<BannerPatternLayers> CODEC =
            Layer.CODEC.listOf().xmap(BannerPatternLayers::new, BannerPatternLayers::layers);

    public record Layer(Holder<BannerPattern> pattern) {
        public static final Codec<Layer> CODEC = Codec.lazyInitialized(() -> RegistryAccess.INSTANCE
                .<BannerPattern>lookupOrThrow(Registries.BANNER_PATTERN).holderByNameCodec()
                .fieldOf("pattern").codec().xmap(Layer::new, Layer::pattern));
    }
}
