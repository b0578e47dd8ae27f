// Plain stand-in of Minecraft's FloatTag for running the mod here.
package net.minecraft.nbt;

public record FloatTag(float value) implements NumericTag {
    public static FloatTag valueOf(float value) {
        return new FloatTag(value);
    }

    public Number box() {
        return value;
    }

    @Override
    public String toString() {
        return value + "f";
    }
}
