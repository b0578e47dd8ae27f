// Plain stand-in of Minecraft's Instrument for running the mod here.
package net.minecraft.world.item;

public class Instrument {
}
