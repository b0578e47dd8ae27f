// Plain stand-in of Minecraft's AgeableMob for running the mod here: babies have a negative age that grows to 0.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class AgeableMob extends PathfinderMob {
    private int age;

    protected AgeableMob(EntityType<? extends AgeableMob> type, Level level) {
        super(type, level);
    }

    /** A baby grows up in 20 minutes (24000 ticks). */
    public void setBaby(boolean baby) {
        age = baby ? -24000 : 0;
    }

    @Override
    public boolean isBaby() {
        return age < 0;
    }

    @Override
    public void tick() {
        super.tick();
        if (age < 0) {
            age++;
        }
    }
}
