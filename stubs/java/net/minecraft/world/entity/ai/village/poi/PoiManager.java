// Plain stand-in of Minecraft's PoiManager for running the mod here: the level's points of interest by position,
// each with its kind and whether a villager holds it.
package net.minecraft.world.entity.ai.village.poi;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;

public class PoiManager {
    public enum Occupancy { HAS_SPACE, IS_OCCUPIED, ANY }

    private record Poi(Holder<PoiType> type, boolean taken) {}

    private final Map<BlockPos, Poi> pois = new HashMap<>();

    public void add(BlockPos pos, Holder<PoiType> type) {
        pois.put(pos, new Poi(type, false));
    }

    /** Marks the POI as held by a villager; false when it is missing or already held. */
    public boolean take(BlockPos pos) {
        Poi poi = pois.get(pos);
        if (poi == null || poi.taken()) {
            return false;
        }
        pois.put(pos, new Poi(poi.type(), true));
        return true;
    }

    public boolean release(BlockPos pos) {
        Poi poi = pois.get(pos);
        if (poi == null || !poi.taken()) {
            return false;
        }
        pois.put(pos, new Poi(poi.type(), false));
        return true;
    }

    public Optional<BlockPos> findClosest(Predicate<Holder<PoiType>> type, BlockPos origin, int distance,
            Occupancy occupancy) {
        return pois.entrySet().stream()
                .filter(e -> type.test(e.getValue().type()))
                .filter(e -> occupancy == Occupancy.ANY || e.getValue().taken() == (occupancy == Occupancy.IS_OCCUPIED))
                .filter(e -> e.getKey().distSqr(origin) <= (double) distance * distance)
                .min(Comparator.comparingDouble(e -> e.getKey().distSqr(origin)))
                .map(Map.Entry::getKey);
    }
}
