// Plain stand-in of Minecraft's PoiTypes for running the mod here: the vanilla point-of-interest kinds the mod asks for.
package net.minecraft.world.entity.ai.village.poi;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class PoiTypes {
    public static final ResourceKey<PoiType> HOME = register("home");
    public static final ResourceKey<PoiType> MEETING = register("meeting");

    private PoiTypes() {
    }

    private static ResourceKey<PoiType> register(String name) {
        ResourceKey<PoiType> key = ResourceKey.create(Registries.POINT_OF_INTEREST_TYPE, Identifier.withDefaultNamespace(name));
        Registry.register(BuiltInRegistries.POINT_OF_INTEREST_TYPE, key, new PoiType());
        return key;
    }
}
