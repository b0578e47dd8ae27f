// Plain stand-in of Minecraft's LandRandomPos for running the mod here: a random spot on the ground within the
// range, in the half towards (or away from) a point; null when the mob cannot walk.
package net.minecraft.world.entity.ai.util;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

public final class LandRandomPos {
    private LandRandomPos() {
    }

    public static Vec3 getPosTowards(PathfinderMob mob, int range, int yRange, Vec3 towards) {
        return pick(mob, range, towards.subtract(mob.position()));
    }

    public static Vec3 getPosAway(PathfinderMob mob, int range, int yRange, Vec3 from) {
        return pick(mob, range, mob.position().subtract(from));
    }

    private static Vec3 pick(PathfinderMob mob, int range, Vec3 direction) {
        Vec3 dir = direction.multiply(1, 0, 1).normalize();
        RandomSource random = mob.getRandom();
        for (int i = 0; i < 10; i++) {
            Vec3 step = new Vec3(random.nextInt(2 * range + 1) - range, 0, random.nextInt(2 * range + 1) - range);
            if (dir.lengthSqr() > 0 && step.x * dir.x + step.z * dir.z <= 0) {
                continue;
            }
            int x = (int) Math.floor(mob.getX() + step.x);
            int z = (int) Math.floor(mob.getZ() + step.z);
            return new Vec3(x + 0.5, mob.level().getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z), z + 0.5);
        }
        return null;
    }
}
