// Plain stand-in of Minecraft's Behavior for running the mod here: a brain task that starts when its conditions hold,
// then ticks each brain tick until it can't go on or its time (a random span between min and max ticks) is up, and stops.
package net.minecraft.world.entity.ai.behavior;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

public abstract class Behavior<E extends LivingEntity> {
    private final int minDuration;
    private final int maxDuration;
    private boolean running;
    private long endTimestamp;

    protected Behavior(int minDuration, int maxDuration) {
        this.minDuration = minDuration;
        this.maxDuration = maxDuration;
    }

    /** One brain tick: a stopped task tries to start, a running one ticks or stops. */
    public void run(ServerLevel level, E owner, long time) {
        if (!running) {
            if (checkExtraStartConditions(level, owner)) {
                running = true;
                endTimestamp = time + minDuration + level.getRandom().nextInt(maxDuration + 1 - minDuration);
                start(level, owner, time);
            }
        } else if (time <= endTimestamp && canStillUse(level, owner, time)) {
            tick(level, owner, time);
        } else {
            running = false;
            stop(level, owner, time);
        }
    }

    protected abstract boolean checkExtraStartConditions(ServerLevel level, E owner);

    protected abstract boolean canStillUse(ServerLevel level, E owner, long time);

    protected abstract void start(ServerLevel level, E owner, long time);

    protected abstract void tick(ServerLevel level, E owner, long time);

    protected abstract void stop(ServerLevel level, E owner, long time);
}
