// Plain stand-in of Minecraft's MapDecorationTypes for running the mod here.
package net.minecraft.world.level.saveddata.maps;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class MapDecorationTypes {
    /**
     * Only red_x exists in this stub; Minecraft registers many more decoration types.
     */
    public static final Holder<MapDecorationType> RED_X = register("red_x");

    private MapDecorationTypes() {
    }

    private static Holder<MapDecorationType> register(String name) {
        Identifier id = Identifier.withDefaultNamespace(name);
        return Registry.registerForHolder(BuiltInRegistries.MAP_DECORATION_TYPE,
                ResourceKey.create(Registries.MAP_DECORATION_TYPE, id), new MapDecorationType(id, false, true));
    }
}
