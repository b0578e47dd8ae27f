// Plain stand-in of Minecraft's NumericTag for running the mod here.
package net.minecraft.nbt;

public interface NumericTag extends Tag {
    Number box();
}
