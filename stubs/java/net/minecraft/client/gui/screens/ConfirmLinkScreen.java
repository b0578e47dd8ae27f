// Plain stand-in of Minecraft's ConfirmLinkScreen for running the mod here: shows the link and answers the callback
// with true for Yes, false for No or Escape.
package net.minecraft.client.gui.screens;

import it.unimi.dsi.fastutil.booleans.BooleanConsumer;
import java.net.URI;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

public class ConfirmLinkScreen extends Screen {
    private final BooleanConsumer callback;
    private final URI uri;
    private final boolean trusted;

    public ConfirmLinkScreen(BooleanConsumer callback, URI uri, boolean trusted) {
        super(Component.translatable(trusted ? "chat.link.confirmTrusted" : "chat.link.confirm"));
        this.callback = callback;
        this.uri = uri;
        this.trusted = trusted;
    }

    @Override
    protected void init() {
        // Minecraft's screen also has a button that copies the link; this stub offers only Yes and
        // No.
        addRenderableWidget(new Button.Plain(width / 2 - 155, height / 6 + 96, 150, 20, CommonComponents.GUI_YES, b -> callback.accept(true)));
        addRenderableWidget(new Button.Plain(width / 2 + 5, height / 6 + 96, 150, 20, CommonComponents.GUI_NO, b -> callback.accept(false)));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        int y = height / 6 + 10;
        graphics.centeredText(font, title, width / 2, y, 0xFFFFFFFF);
        for (Component line : font.split(Component.literal(uri.toString()), width - 40)) {
            graphics.centeredText(font, line, width / 2, y += font.lineHeight + 2, 0xFFA0A0A0);
        }
        if (!trusted) {
            graphics.centeredText(font, Component.translatable("chat.link.warning"), width / 2, y + 16, 0xFFFF6060);
        }
    }

    @Override
    public void onClose() {
        callback.accept(false);
    }
}
