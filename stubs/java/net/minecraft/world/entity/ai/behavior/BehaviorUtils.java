// Plain stand-in of Minecraft's BehaviorUtils for running the mod here.
package net.minecraft.world.entity.ai.behavior;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public final class BehaviorUtils {
    private BehaviorUtils() {
    }

    /** Drops the stack from the thrower's chest height, flying towards the spot. */
    public static void throwItem(LivingEntity thrower, ItemStack stack, Vec3 towards) {
        ItemEntity item = new ItemEntity(thrower.level(), thrower.getX(), thrower.getEyeY() - 0.3, thrower.getZ(), stack);
        item.setDeltaMovement(towards.subtract(item.position()).normalize().scale(0.3));
        thrower.level().addFreshEntity(item);
    }
}
