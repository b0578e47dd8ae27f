// Plain stand-in of Minecraft's MapDecorations component for running the mod here.
package net.minecraft.world.item.component;

import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.world.level.saveddata.maps.MapDecorationType;

public record MapDecorations(Map<String, Entry> decorations) {
    public static final MapDecorations EMPTY = new MapDecorations(Map.of());

    public record Entry(Holder<MapDecorationType> type, double x, double z, float rotation) {}
}
