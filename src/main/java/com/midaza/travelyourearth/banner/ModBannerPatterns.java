/*
 * Declares the mod's banner pattern keys and registers each one during datapack bootstrap,
 * building the pattern from its key's identifier so the key, asset id and translation key always
 * match.
 */
package com.midaza.travelyourearth.banner;

import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.entity.BannerPattern;

public class ModBannerPatterns {

    public static final ResourceKey<BannerPattern> REBELLION = create("rebellion");

    public static void bootstrap(BootstrapContext<BannerPattern> context) {
        register(context, REBELLION);
    }

    private static ResourceKey<BannerPattern> create(String name) {
        return ResourceKey.create(Registries.BANNER_PATTERN, Identifier.fromNamespaceAndPath("travelyourearth", name));
    }

    private static void register(BootstrapContext<BannerPattern> context, ResourceKey<BannerPattern> key) {
        Identifier id = key.identifier();
        // The identifier doubles as the asset id, and the translation key is derived from it, so
        // REBELLION yields "block.travelyourearth.banner.rebellion".
        context.register(key, new BannerPattern(id, "block." + id.getNamespace() + ".banner." + id.getPath()));
    }
}
