// Plain stand-in of Minecraft's Brain for running the mod here: memories that may expire, and the activity the
// owner's schedule gives for the time of day.
package net.minecraft.world.entity.ai;

import java.util.HashMap;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Optional;
import java.util.TreeMap;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.schedule.Activity;

public class Brain<E extends LivingEntity> {
    private static final class Memory {
        final Object value;
        long ttl;

        Memory(Object value, long ttl) {
            this.value = value;
            this.ttl = ttl;
        }
    }

    private final Map<MemoryModuleType<?>, Memory> memories = new HashMap<>();
    private final NavigableMap<Integer, Activity> schedule = new TreeMap<>();
    private Activity activity = Activity.IDLE;

    /** The schedule: from each time of day (0 to 23999) on, the activity until the next entry. */
    public void setSchedule(Map<Integer, Activity> entries) {
        schedule.clear();
        schedule.putAll(entries);
    }

    @SuppressWarnings("unchecked")
    public <U> Optional<U> getMemory(MemoryModuleType<U> type) {
        Memory memory = memories.get(type);
        return memory == null ? Optional.empty() : Optional.of((U) memory.value);
    }

    public <U> void setMemory(MemoryModuleType<U> type, U value) {
        setMemoryWithExpiry(type, value, Long.MAX_VALUE);
    }

    public <U> void setMemoryWithExpiry(MemoryModuleType<U> type, U value, long ticks) {
        if (value == null) {
            eraseMemory(type);
        } else {
            memories.put(type, new Memory(value, ticks));
        }
    }

    public <U> void eraseMemory(MemoryModuleType<U> type) {
        memories.remove(type);
    }

    public boolean isActive(Activity activity) {
        return this.activity == activity;
    }

    /** One tick: memories count down and are forgotten at 0; the activity follows the schedule. */
    public void tick(long dayTime) {
        memories.values().removeIf(m -> m.ttl != Long.MAX_VALUE && --m.ttl <= 0);
        Map.Entry<Integer, Activity> entry = schedule.floorEntry((int) (dayTime % 24000L));
        if (entry == null && !schedule.isEmpty()) {
            entry = schedule.lastEntry();
        }
        if (entry != null) {
            activity = entry.getValue();
        }
    }
}
