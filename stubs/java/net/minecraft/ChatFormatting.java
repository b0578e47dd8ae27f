// Plain stand-in of Minecraft's ChatFormatting for running the mod here: the text colours the mod names.
package net.minecraft;

public enum ChatFormatting {
    RED(0xFF5555);

    private final int color;

    ChatFormatting(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
