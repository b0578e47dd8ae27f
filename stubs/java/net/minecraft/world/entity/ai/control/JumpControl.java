// Plain stand-in of Minecraft's JumpControl for running the mod here: a jump asked for is done on the next tick.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

public class JumpControl {
    private boolean jump;
    private int jumps;

    public void jump() {
        jump = true;
    }

    /** How many jumps the mob has made. */
    public int jumps() {
        return jumps;
    }

    public void tick(Mob mob) {
        if (jump && mob.onGround()) {
            jumps++;
        }
        jump = false;
    }
}
