// Plain stand-in of Minecraft's MultiLineEditBox for running the mod here: an EditBox wrapped over lines, with Enter for
// a new line, a character limit with its counter below, a placeholder shown while empty and scrolling.
package net.minecraft.client.gui.components;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.util.Util;

/**
 * Unlike Minecraft, where this box is a scrolling text area of its own, this stub builds on
 * EditBox, so it has no selection, no Up and Down moves between lines and no scroll bar.
 */
public class MultiLineEditBox extends EditBox {
    private int scroll;

    private MultiLineEditBox(Font font, int x, int y, int width, int height, Component placeholder, Component message) {
        super(font, x, y, width, height, message);
        hint = placeholder;
        maxLength = Integer.MAX_VALUE;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void setCharacterLimit(int limit) {
        setMaxLength(limit);
    }

    public void setValueListener(Consumer<String> listener) {
        setResponder(listener);
    }

    /** Also keeps the cursor's line in view. */
    @Override
    protected void edit(String before, String add, String after) {
        super.edit(before, add, after);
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
    public boolean keyPressed(KeyEvent event) {
        // Keypad Enter, which Minecraft also takes for a new line, falls through to EditBox here
        // and is not handled.
        if (isActive() && isFocused() && event.key() == InputConstants.KEY_RETURN) {
            edit(value.substring(0, cursor), "\n", value.substring(cursor));
            return true;
        }
        return super.keyPressed(event);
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
        if (maxLength < Integer.MAX_VALUE) {
            Component count = Component.translatable("gui.multiLineEditBox.character_limit", value.length(), maxLength);
            graphics.text(font, count, x + width - font.width(count), y + height + 4, 0xFFA0A0A0);
        }
        if (value.isEmpty() && !isFocused()) {
            graphics.textWithWordWrap(font, hint, x + 4, y + 4, width - 8, 0xCCE0E0E0);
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
