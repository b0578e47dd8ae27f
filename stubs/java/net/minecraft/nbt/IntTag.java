// Plain stand-in of Minecraft's IntTag for running the mod here.
package net.minecraft.nbt;

public record IntTag(int value) implements NumericTag {
    public static IntTag valueOf(int value) {
        return new IntTag(value);
    }

    public Number box() {
        return value;
    }

    @Override
    public String toString() {
        return value + "";
    }
}
