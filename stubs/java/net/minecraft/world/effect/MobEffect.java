// Plain stand-in of Minecraft's MobEffect for running the mod here: a kind of effect, known by its registry holder.
package net.minecraft.world.effect;

public class MobEffect {
}
