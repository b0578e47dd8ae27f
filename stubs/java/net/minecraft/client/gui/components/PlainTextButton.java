// Plain stand-in of Minecraft's PlainTextButton for running the mod here: its message as text, underlined while hovered.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public class PlainTextButton extends Button {
    private final Font font;

    public PlainTextButton(int x, int y, int width, int height, Component message, OnPress onPress, Font font) {
        super(x, y, width, height, message, onPress, DEFAULT_NARRATION);
        this.font = font;
    }

    @Override
    protected void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Minecraft underlines on hover or focus alone; here the button must also be active.
        Component text = isActive() && (isHovered() || isFocused())
                ? getMessage().copy().withStyle(s -> s.withUnderlined(true)) : getMessage();
        graphics.text(font, text, getX(), getY(), 0xFFFFFFFF);
    }
}
