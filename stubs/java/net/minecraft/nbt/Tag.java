// Plain stand-in of Minecraft's Tag for running the mod here.
package net.minecraft.nbt;

/** One NBT value; toString gives its SNBT text. */
public interface Tag {
}
