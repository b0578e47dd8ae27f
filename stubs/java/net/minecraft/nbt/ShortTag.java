// Plain stand-in of Minecraft's ShortTag for running the mod here.
package net.minecraft.nbt;

public record ShortTag(short value) implements NumericTag {
    public static ShortTag valueOf(short value) {
        return new ShortTag(value);
    }

    public Number box() {
        return value;
    }

    @Override
    public String toString() {
        return value + "s";
    }
}
