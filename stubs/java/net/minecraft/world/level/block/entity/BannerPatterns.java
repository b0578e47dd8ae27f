// Plain stand-in of Minecraft's BannerPatterns for running the mod here: the vanilla patterns the ominous banner uses.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class BannerPatterns {
    public static final ResourceKey<BannerPattern> STRIPE_BOTTOM = register("stripe_bottom");
    public static final ResourceKey<BannerPattern> STRIPE_CENTER = register("stripe_center");
    public static final ResourceKey<BannerPattern> STRIPE_MIDDLE = register("stripe_middle");
    public static final ResourceKey<BannerPattern> RHOMBUS_MIDDLE = register("rhombus");
    public static final ResourceKey<BannerPattern> HALF_HORIZONTAL = register("half_horizontal");
    public static final ResourceKey<BannerPattern> CIRCLE_MIDDLE = register("circle");
    public static final ResourceKey<BannerPattern> BORDER = register("border");

    private BannerPatterns() {
    }

    /**
     * Called once for each key when the class loads, so the pattern goes into the shared registry
     * here. Minecraft's class only makes the keys and registers the patterns in a separate
     * bootstrap step.
     */
    private static ResourceKey<BannerPattern> register(String name) {
        Identifier id = Identifier.withDefaultNamespace(name);
        ResourceKey<BannerPattern> key = ResourceKey.create(Registries.BANNER_PATTERN, id);
        Registry.register(RegistryAccess.INSTANCE.lookupOrThrow(Registries.BANNER_PATTERN), key,
                new BannerPattern(id, "block.minecraft.banner." + name));
        return key;
    }
}
