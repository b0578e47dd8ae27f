// Plain stand-in of Minecraft's Style for running the mod here: colour (RGB), underline and font; unset parts
// inherit from the parent.
package net.minecraft.network.chat;

public record Style(Integer color, Boolean underlined, FontDescription font) {
    public static final Style EMPTY = new Style(null, null, null);

    public Style withColor(int rgb) {
        return new Style(rgb & 0xFFFFFF, underlined, font);
    }

    public Style withUnderlined(boolean underlined) {
        return new Style(color, underlined, font);
    }

    public Style withFont(FontDescription font) {
        return new Style(color, underlined, font);
    }

    public boolean isUnderlined() {
        return Boolean.TRUE.equals(underlined);
    }

    public Style applyTo(Style parent) {
        return new Style(color != null ? color : parent.color, underlined != null ? underlined : parent.underlined,
                font != null ? font : parent.font);
    }
}
