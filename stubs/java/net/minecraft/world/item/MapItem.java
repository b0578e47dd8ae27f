// Plain stand-in of Minecraft's MapItem for running the mod here.
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

public class MapItem extends Item {
    public MapItem(Properties properties) {
        super(properties);
    }

    /** Makes new map data centred near x, z and ties the stack to it. */
    public static void applyNewSavedData(ServerLevel level, ItemStack stack, int x, int z, int scale,
            boolean trackingPosition, boolean unlimitedTracking) {
        MapId id = level.getFreeMapId();
        level.setMapData(id, new MapItemSavedData(x, z, (byte) scale, trackingPosition, unlimitedTracking,
                level.dimension()));
        stack.set(DataComponents.MAP_ID, id);
    }

    public static void renderBiomePreviewMap(ServerLevel level, ItemStack stack) {
        // The stand-in world has no biomes to draw on the map.
    }
}
