// Plain stand-in of Minecraft's TextAlignment for running the mod here.
package net.minecraft.client.gui;

public enum TextAlignment {
    LEFT, CENTER, RIGHT;

    /** The left edge of a text of this width anchored at x. */
    public int calculateLeft(int x, int width) {
        return this == LEFT ? x : this == CENTER ? x - width / 2 : x - width;
    }
}
