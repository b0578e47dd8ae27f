// Plain stand-in of Minecraft's EditBox for running the mod here: a one-line text field with a cursor, a length limit,
// a hint shown while empty and a responder told of every change; it takes typing while focused.
package net.minecraft.client.gui.components;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.function.Consumer;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Util;

public class EditBox extends AbstractWidget {
    protected final Font font;
    protected String value = "";
    protected int cursor;
    /** The first character shown, so that the cursor stays in view. */
    private int displayPos;
    protected int maxLength = 32;
    protected Component hint;
    private Consumer<String> responder = value -> {
    };

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setHint(Component hint) {
        this.hint = hint;
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String text) {
        edit("", text, "");
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) {
            setValue(value);
        }
    }

    /** Puts add, cut to the length limit, between before and after, the cursor just past it, and tells the responder. */
    protected void edit(String before, String add, String after) {
        add = add.substring(0, Math.max(0, Math.min(add.length(), maxLength - before.length() - after.length())));
        value = before + add + after;
        cursor = before.length() + add.length();
        responder.accept(value);
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        int c = event.codepoint();
        // The same characters as Minecraft's allowed chat characters are refused, but this stub
        // has no editable flag and no selection, so typing never replaces selected text.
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
        // Only these keys are handled; Minecraft also has Shift selection and Ctrl copy, cut,
        // paste, select all and word-wise moves, none of which exist here.
        switch (event.key()) {
            case InputConstants.KEY_BACKSPACE -> {
                if (cursor > 0) {
                    edit(value.substring(0, cursor - 1), "", value.substring(cursor));
                }
            }
            case InputConstants.KEY_DELETE -> {
                if (cursor < value.length()) {
                    edit(value.substring(0, cursor), "", value.substring(cursor + 1));
                }
            }
            case InputConstants.KEY_LEFT -> cursor = Math.max(0, cursor - 1);
            case InputConstants.KEY_RIGHT -> cursor = Math.min(value.length(), cursor + 1);
            case InputConstants.KEY_HOME -> cursor = 0;
            case InputConstants.KEY_END -> cursor = value.length();
            default -> {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onClick(MouseButtonEvent event, boolean doubleClick) {
        cursor = displayPos + font.plainSubstrByWidth(value.substring(displayPos), (int) event.x() - getX() - 4).length();
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        int x = getX();
        int y = getY();
        int textY = y + (height - 8) / 2;
        graphics.fill(x, y, x + width, y + height, isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
        graphics.fill(x + 1, y + 1, x + width - 1, y + height - 1, 0xFF000000);
        if (value.isEmpty() && hint != null && !isFocused()) {
            graphics.text(font, hint, x + 4, textY, 0xFFFFFFFF);
        }
        displayPos = Math.min(Math.min(displayPos, cursor), value.length());
        while (font.width(value.substring(displayPos, cursor)) > width - 8) {
            displayPos++;
        }
        graphics.text(font, font.plainSubstrByWidth(value.substring(displayPos), width - 8), x + 4, textY, 0xFFE0E0E0);
        // Blinks by the clock alone, where Minecraft counts from the moment of focus, and a cursor
        // at the end is a bar here rather than Minecraft's underscore.
        if (isFocused() && Util.getMillis() / 300 % 2 == 0) {
            int cursorX = x + 4 + font.width(value.substring(displayPos, cursor));
            graphics.fill(cursorX, textY - 1, cursorX + 1, textY + 9, 0xFFD0D0D0);
        }
    }
}
