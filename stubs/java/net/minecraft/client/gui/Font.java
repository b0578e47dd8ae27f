// Plain stand-in of Minecraft's Font for running the mod here: the default font's glyph advances (6 pixels for most,
// less for narrow glyphs), a 9-pixel line and word wrapping.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;

public class Font {
    public final int lineHeight = 9;

    public static int charWidth(int c) {
        return switch (c) {
            case '!', '\'', ',', '.', ':', ';', 'i', '|' -> 2;
            case '`', 'l' -> 3;
            case ' ', '"', '(', ')', '*', 'I', '[', ']', 't', '{', '}' -> 4;
            case '<', '>', 'f', 'k' -> 5;
            case '@', '~' -> 7;
            default -> 6;
        };
    }

    public int width(String text) {
        return text.codePoints().map(Font::charWidth).sum();
    }

    public int width(Component text) {
        return width(text.getString());
    }

    /** The longest start of the text that fits in the width. */
    public String plainSubstrByWidth(String text, int maxWidth) {
        int w = 0;
        for (int i = 0; i < text.length(); i++) {
            w += charWidth(text.charAt(i));
            if (w > maxWidth) {
                return text.substring(0, i);
            }
        }
        return text;
    }

    /** Start and end index of each line when the text is wrapped at spaces (or mid-word) to the width and at '\n'. */
    public List<int[]> lineRanges(String text, int maxWidth) {
        List<int[]> lines = new ArrayList<>();
        int start = 0;
        int space = -1;
        int w = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\n') {
                lines.add(new int[]{start, i});
                start = i + 1;
                space = -1;
                w = 0;
                continue;
            }
            if (c == ' ') {
                space = i;
            }
            w += charWidth(c);
            if (w > maxWidth && i > start) {
                int end = space > start ? space : i;
                lines.add(new int[]{start, end});
                start = space > start ? end + 1 : end;
                space = -1;
                w = width(text.substring(start, i + 1));
            }
        }
        lines.add(new int[]{start, text.length()});
        return lines;
    }

    /** The text wrapped to the width, each line keeping the styles of its pieces. */
    public List<Component> split(Component text, int maxWidth) {
        StringBuilder plain = new StringBuilder();
        List<Style> styles = new ArrayList<>();
        text.visit((style, piece) -> {
            plain.append(piece);
            piece.chars().forEach(c -> styles.add(style));
        }, Style.EMPTY);
        List<Component> lines = new ArrayList<>();
        for (int[] range : lineRanges(plain.toString(), maxWidth)) {
            MutableComponent line = Component.empty();
            for (int i = range[0]; i < range[1];) {
                int j = i;
                while (j < range[1] && styles.get(j).equals(styles.get(i))) {
                    j++;
                }
                Style style = styles.get(i);
                line.append(Component.literal(plain.substring(i, j)).withStyle(s -> style));
                i = j;
            }
            lines.add(line);
        }
        return lines;
    }
}
