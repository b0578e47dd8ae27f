// Plain stand-in of Minecraft's EntityGetter for running the mod here: what can be asked for entities (the Level).
package net.minecraft.world.level;

public interface EntityGetter {
}
