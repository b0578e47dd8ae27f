// Plain stand-in of Minecraft's Util for running the mod here.
package net.minecraft.util;

public final class Util {
    private Util() {
    }

    /** A millisecond clock for animations and timers. */
    public static long getMillis() {
        return System.nanoTime() / 1_000_000L;
    }
}
