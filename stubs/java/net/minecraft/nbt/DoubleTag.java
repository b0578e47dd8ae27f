// Plain stand-in of Minecraft's DoubleTag for running the mod here.
package net.minecraft.nbt;

public record DoubleTag(double value) implements NumericTag {
    public static DoubleTag valueOf(double value) {
        return new DoubleTag(value);
    }

    public Number box() {
        return value;
    }

    @Override
    public String toString() {
        return value + "d";
    }
}
