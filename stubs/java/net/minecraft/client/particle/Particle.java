// Plain stand-in of Minecraft's Particle for running the mod here: each tick it ages (dying past its lifetime),
// falls by its gravity, moves and slows by its friction.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

public abstract class Particle {
    public double x, y, z, xd, yd, zd;
    public int age, lifetime;
    protected float gravity, friction = 0.98f;
    protected boolean removed;

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void tick() {
        if (age++ >= lifetime) {
            remove();
            return;
        }
        yd -= 0.04 * gravity;
        x += xd;
        y += yd;
        z += zd;
        xd *= friction;
        yd *= friction;
        zd *= friction;
    }

    public void remove() {
        removed = true;
    }

    public boolean isAlive() {
        return !removed;
    }
}
