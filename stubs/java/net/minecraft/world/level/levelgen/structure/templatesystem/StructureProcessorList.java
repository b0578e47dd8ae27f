// Plain stand-in of Minecraft's StructureProcessorList for running the mod here.
package net.minecraft.world.level.levelgen.structure.templatesystem;

public class StructureProcessorList {
}
