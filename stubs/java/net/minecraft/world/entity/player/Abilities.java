// Plain stand-in of Minecraft's Abilities for running the mod here.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean mayfly;
    public boolean instabuild;
}
