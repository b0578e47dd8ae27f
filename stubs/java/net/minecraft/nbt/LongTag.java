// Plain stand-in of Minecraft's LongTag for running the mod here.
package net.minecraft.nbt;

public record LongTag(long value) implements NumericTag {
    public static LongTag valueOf(long value) {
        return new LongTag(value);
    }

    public Number box() {
        return value;
    }

    @Override
    public String toString() {
        return value + "L";
    }
}
