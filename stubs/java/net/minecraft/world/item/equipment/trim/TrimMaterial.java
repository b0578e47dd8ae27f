// Plain stand-in of Minecraft's TrimMaterial for running the mod here.
package net.minecraft.world.item.equipment.trim;

public class TrimMaterial {
}
