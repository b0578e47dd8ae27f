// Plain stand-in of Minecraft's StructureTemplatePool for running the mod here.
package net.minecraft.world.level.levelgen.structure.pools;

public class StructureTemplatePool {
}
