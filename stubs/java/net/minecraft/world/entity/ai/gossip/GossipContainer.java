// Plain stand-in of Minecraft's GossipContainer for running the mod here: gossip values per player and kind.
package net.minecraft.world.entity.ai.gossip;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

public class GossipContainer {
    private final Map<UUID, EnumMap<GossipType, Integer>> gossips = new HashMap<>();

    /** Adds to the gossip, capped at its kind's maximum. */
    public void add(UUID target, GossipType type, int value) {
        EnumMap<GossipType, Integer> values = gossips.computeIfAbsent(target, t -> new EnumMap<>(GossipType.class));
        values.put(type, Math.max(0, Math.min(type.max, values.getOrDefault(type, 0) + value)));
    }

    public int get(UUID target, GossipType type) {
        return gossips.getOrDefault(target, new EnumMap<>(GossipType.class)).getOrDefault(type, 0);
    }

    /** The sum of each kind's value times its weight. */
    public int getReputation(UUID target, Predicate<GossipType> types) {
        int sum = 0;
        for (Map.Entry<GossipType, Integer> e : gossips.getOrDefault(target, new EnumMap<>(GossipType.class)).entrySet()) {
            if (types.test(e.getKey())) {
                sum += e.getKey().weight * e.getValue();
            }
        }
        return sum;
    }

    public void putAll(GossipContainer other) {
        other.gossips.forEach((id, values) -> gossips.put(id, new EnumMap<>(values)));
    }
}
