// Plain stand-in of Minecraft's JumpControl for running the mod here: a jump asked for is done on the next tick.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

public class JumpControl {
    private boolean jump;

    public void jump() {
        jump = true;
    }

    /** A mob on the ground leaps up. */
    public void tick(Mob mob) {
        if (jump && mob.onGround()) {
            mob.push(0, 0.42, 0);
        }
        jump = false;
    }
}
