/*
 * Registers one map-decoration type for trail ruins under the mod's namespace, with creation
 * deferred until register attaches the register to the mod event bus.
 */
package com.midaza.travelyourearth.map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.saveddata.maps.MapDecorationType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Map-decoration types this mod registers.
 */
public class ModMapDecorations {

    /**
     * The supplier given for each entry runs only after this register is attached to the bus, not
     * when the class loads.
     */
    public static final DeferredRegister<MapDecorationType> MAP_DECORATIONS =
            DeferredRegister.create(Registries.MAP_DECORATION_TYPE, "travelyourearth");

    /**
     * The map marker for trail ruins.
     */
    public static final DeferredHolder<MapDecorationType, MapDecorationType> TRAIL_RUINS =
            MAP_DECORATIONS.register("trail_ruins",
                    () -> new MapDecorationType(
                            Identifier.fromNamespaceAndPath("travelyourearth", "trail_ruins"),
                            true, false));

    /**
     * Must be called before registration events fire; without it, TRAIL_RUINS stays unbound.
     */
    public static void register(IEventBus modEventBus) {
        MAP_DECORATIONS.register(modEventBus);
    }
}
