// Plain stand-in of Minecraft's MapItemSavedData for running the mod here: a map's centre, scale and dimension.
package net.minecraft.world.level.saveddata.maps;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.MapDecorations;
import net.minecraft.world.level.Level;

public class MapItemSavedData {
    public final int centerX;
    public final int centerZ;
    public final byte scale;
    public final ResourceKey<Level> dimension;
    public final boolean trackingPosition;
    public final boolean unlimitedTracking;

    public MapItemSavedData(int x, int z, byte scale, boolean trackingPosition, boolean unlimitedTracking,
            ResourceKey<Level> dimension) {
        // The centre snaps to the map grid of the scale, as a new map in that spot would.
        int size = 128 << scale;
        this.centerX = Math.floorDiv(x + 64, size) * size + size / 2 - 64;
        this.centerZ = Math.floorDiv(z + 64, size) * size + size / 2 - 64;
        this.scale = scale;
        this.dimension = dimension;
        this.trackingPosition = trackingPosition;
        this.unlimitedTracking = unlimitedTracking;
    }

    /** Marks the target on the map stack under the given key. */
    public static void addTargetDecoration(ItemStack stack, BlockPos target, String key,
            Holder<MapDecorationType> type) {
        Map<String, MapDecorations.Entry> entries = new LinkedHashMap<>(
                stack.getOrDefault(DataComponents.MAP_DECORATIONS, MapDecorations.EMPTY).decorations());
        entries.put(key, new MapDecorations.Entry(type, target.getX(), target.getZ(), 180.0F));
        stack.set(DataComponents.MAP_DECORATIONS, new MapDecorations(Map.copyOf(entries)));
    }
}
