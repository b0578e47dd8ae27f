// Plain stand-in of Minecraft's ByteTag for running the mod here.
package net.minecraft.nbt;

public record ByteTag(byte value) implements NumericTag {
    public static final ByteTag ZERO = new ByteTag((byte) 0);
    public static final ByteTag ONE = new ByteTag((byte) 1);

    public static ByteTag valueOf(boolean value) {
        return value ? ONE : ZERO;
    }

    public static ByteTag valueOf(byte value) {
        // Minecraft hands out a cached tag per byte value; this makes a new one each call.
        return new ByteTag(value);
    }

    public Number box() {
        return value;
    }

    @Override
    public String toString() {
        return value + "b";
    }
}
