// Plain stand-in of Minecraft's MultiLineEditBox for running the mod here: a wrapped text area with a cursor, Enter for
// a new line, a character limit with its counter below, a placeholder shown while empty, a value listener and scrolling.
package net.minecraft.client.gui.components;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.util.Util;

public class MultiLineEditBox extends AbstractWidget {
    private final Font font;
    private final Component placeholder;
    private String value = "";
    private int cursor;
    private int limit = Integer.MAX_VALUE;
    private int scroll;
    private Consumer<String> listener = value -> {
    };

    private MultiLineEditBox(Font font, int x, int y, int width, int height, Component placeholder, Component message) {
        super(x, y, width, height, message);
        this.font = font;
        this.placeholder = placeholder;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void setCharacterLimit(int limit) {
        this.limit = limit;
    }

    public void setValueListener(Consumer<String> listener) {
        this.listener = listener;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String text) {
        value = text.length() > limit ? text.substring(0, limit) : text;
        cursor = value.length();
        listener.accept(value);
    }

    private void edit(String before, String add, String after) {
        add = add.substring(0, Math.max(0, Math.min(add.length(), limit - before.length() - after.length())));
        value = before + add + after;
        cursor = before.length() + add.length();
        listener.accept(value);
        // Keeps the cursor's line in view.
        int line = cursorLine(lines()) * font.lineHeight;
        scroll = Mth.clamp(scroll, line + font.lineHeight - (height - 8), line);
    }

    private List<int[]> lines() {
        return font.lineRanges(value, width - 8);
    }

    private int cursorLine(List<int[]> lines) {
        for (int i = 0; i < lines.size(); i++) {
            if (cursor <= lines.get(i)[1]) {
                return i;
            }
        }
        return lines.size() - 1;
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        int c = event.codepoint();
        if (!isActive() || !isFocused() || c < ' ' || c == 127 || c == '§') {
            return false;
        }
        edit(value.substring(0, cursor), Character.toString(c), value.substring(cursor));
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (!isActive() || !isFocused()) {
            return false;
        }
        switch (event.key()) {
            case InputConstants.KEY_RETURN, InputConstants.KEY_NUMPADENTER -> edit(value.substring(0, cursor), "\n", value.substring(cursor));
            case InputConstants.KEY_BACKSPACE -> edit(value.substring(0, Math.max(0, cursor - 1)), "", value.substring(cursor));
            case InputConstants.KEY_DELETE -> edit(value.substring(0, cursor), "", value.substring(Math.min(value.length(), cursor + 1)));
            case InputConstants.KEY_LEFT -> cursor = Math.max(0, cursor - 1);
            case InputConstants.KEY_RIGHT -> cursor = Math.min(value.length(), cursor + 1);
            default -> {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        scroll = Mth.clamp(scroll - (int) (scrollY * font.lineHeight), 0, Math.max(0, lines().size() * font.lineHeight - (height - 8)));
        return true;
    }

    @Override
    public void onClick(MouseButtonEvent event, boolean doubleClick) {
        List<int[]> lines = lines();
        int[] line = lines.get(Mth.clamp(((int) event.y() - getY() - 4 + scroll) / font.lineHeight, 0, lines.size() - 1));
        cursor = line[0] + font.plainSubstrByWidth(value.substring(line[0], line[1]), (int) event.x() - getX() - 4).length();
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        int x = getX();
        int y = getY();
        graphics.fill(x, y, x + width, y + height, isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
        graphics.fill(x + 1, y + 1, x + width - 1, y + height - 1, 0xFF000000);
        if (limit < Integer.MAX_VALUE) {
            Component count = Component.translatable("gui.multiLineEditBox.character_limit", value.length(), limit);
            graphics.text(font, count, x + width - font.width(count), y + height + 4, 0xFFA0A0A0);
        }
        if (value.isEmpty() && !isFocused()) {
            graphics.textWithWordWrap(font, placeholder, x + 4, y + 4, width - 8, 0xCCE0E0E0);
            return;
        }
        graphics.enableScissor(x + 1, y + 1, x + width - 1, y + height - 1);
        List<int[]> lines = lines();
        int current = cursorLine(lines);
        for (int i = 0; i < lines.size(); i++) {
            int[] line = lines.get(i);
            int lineY = y + 4 + i * font.lineHeight - scroll;
            graphics.text(font, value.substring(line[0], line[1]), x + 4, lineY, 0xFFE0E0E0);
            if (i == current && isFocused() && Util.getMillis() / 300 % 2 == 0) {
                int cursorX = x + 4 + font.width(value.substring(line[0], Math.min(cursor, line[1])));
                graphics.fill(cursorX, lineY - 1, cursorX + 1, lineY + 9, 0xFFD0D0D0);
            }
        }
        graphics.disableScissor();
    }

    public static class Builder {
        private int x;
        private int y;
        private Component placeholder = Component.empty();

        public Builder setX(int x) {
            this.x = x;
            return this;
        }

        public Builder setY(int y) {
            this.y = y;
            return this;
        }

        public Builder setPlaceholder(Component placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        public MultiLineEditBox build(Font font, int width, int height, Component message) {
            return new MultiLineEditBox(font, x, y, width, height, placeholder, message);
        }
    }
}
