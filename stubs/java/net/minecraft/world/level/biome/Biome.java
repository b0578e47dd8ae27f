// Plain stand-in of Minecraft's Biome for running the mod here.
package net.minecraft.world.level.biome;

public class Biome {
}
