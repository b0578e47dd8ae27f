// Plain stand-in of Minecraft's PathNavigation for running the mod here: the mob walks straight at its goal over the
// flat ground, 0.25 blocks a tick times the speed, until it is within a block.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    private final Mob mob;
    private Entity targetEntity;
    private Vec3 targetPos;
    private double speed;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    public boolean moveTo(Entity entity, double speed) {
        targetEntity = entity;
        targetPos = null;
        this.speed = speed;
        return true;
    }

    public boolean moveTo(double x, double y, double z, double speed) {
        targetEntity = null;
        targetPos = new Vec3(x, y, z);
        this.speed = speed;
        return true;
    }

    public void stop() {
        targetEntity = null;
        targetPos = null;
    }

    public boolean isDone() {
        return goal() == null;
    }

    /** Where the mob is walking to, or null when it stands. */
    public Vec3 goal() {
        return targetEntity != null ? targetEntity.position() : targetPos;
    }

    public void tick() {
        Vec3 goal = goal();
        if (goal == null) {
            return;
        }
        Vec3 way = goal.subtract(mob.position()).multiply(1, 0, 1);
        if (way.length() <= 1.0) {
            stop();
            return;
        }
        mob.setPos(mob.position().add(way.normalize().scale(Math.min(way.length(), 0.25 * speed))));
    }
}
