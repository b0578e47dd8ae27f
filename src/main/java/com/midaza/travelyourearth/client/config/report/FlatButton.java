package com.midaza.travelyourearth.client.config.report;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/** A flat rectangle button with centred text, like the options screen's footer buttons. */
public class FlatButton extends Button {
    private static final int FLAT_COLOR = 0x60000000;
    private static final int FLAT_HOVER_COLOR = 0x80383838;
    private static final int FLAT_TEXT_DISABLED = 0xFF8A8A8A;

    private int textColor = 0xFFFFFFFF;

    public FlatButton(int x, int y, int width, int height, Component message, Button.OnPress onPress) {
        super(x, y, width, height, message, onPress, DEFAULT_NARRATION);
    }

    /** Colours the text while the button is active, e.g. a green Send. */
    public FlatButton withTextColor(int color) {
        this.textColor = color;
        return this;
    }

    @Override
    public void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        int x = getX(), y = getY();
        // Hover only lights an active button, so a locked Next stays flat.
        boolean lit = active && isHovered();
        graphics.fill(x, y, x + width, y + height, lit ? FLAT_HOVER_COLOR : FLAT_COLOR);
        graphics.centeredText(Minecraft.getInstance().font, getMessage(),
                x + width / 2, y + (height - 8) / 2, active ? textColor : FLAT_TEXT_DISABLED);
    }
}
