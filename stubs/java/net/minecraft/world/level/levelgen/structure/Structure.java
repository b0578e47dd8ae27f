// Plain stand-in of Minecraft's Structure for running the mod here.
package net.minecraft.world.level.levelgen.structure;

public abstract class Structure {
}
