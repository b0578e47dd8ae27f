// Plain stand-in of Minecraft's Button for running the mod here: a widget pressed by a left click, or by Enter or
// Space while focused; subclasses draw its contents.
package net.minecraft.client.gui.components;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public abstract class Button extends AbstractWidget {
    public static final CreateNarration DEFAULT_NARRATION = Supplier::get;
    protected final OnPress onPress;

    /**
     * The narration argument is dropped here; Minecraft's Button keeps it for the narrator.
     */
    protected Button(int x, int y, int width, int height, Component message, OnPress onPress, CreateNarration narration) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    public void onPress() {
        onPress.onPress(this);
    }

    @Override
    public void onClick(MouseButtonEvent event, boolean doubleClick) {
        onPress();
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        int key = event.key();
        // Minecraft also presses on keypad Enter and plays the click sound; this stub takes only
        // Enter and Space, silently.
        if (!isActive() || key != InputConstants.KEY_RETURN && key != InputConstants.KEY_SPACE) {
            return false;
        }
        onPress();
        return true;
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        extractContents(graphics, mouseX, mouseY, partialTick);
    }

    protected abstract void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick);

    public interface OnPress {
        void onPress(Button button);
    }

    public interface CreateNarration {
        MutableComponent createNarrationMessage(Supplier<MutableComponent> defaultMessage);
    }

    /** The usual button: a grey box, lighter while hovered or focused, with its message centred. */
    public static class Plain extends Button {
        public Plain(int x, int y, int width, int height, Component message, OnPress onPress) {
            super(x, y, width, height, message, onPress, DEFAULT_NARRATION);
        }

        @Override
        protected void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
            boolean lit = isActive() && (isHovered() || isFocused());
            // Drawn with flat fills, where Minecraft blits its button sprites.
            graphics.fill(getX(), getY(), getX() + width, getY() + height, !isActive() ? 0xFF2C2C2C : lit ? 0xFF8A8A8A : 0xFF6B6B6B);
            graphics.outline(getX(), getY(), width, height, lit ? 0xFFFFFFFF : 0xFF000000);
            graphics.centeredText(Minecraft.getInstance().font, getMessage(), getX() + width / 2, getY() + (height - 8) / 2,
                    isActive() ? 0xFFFFFFFF : 0xFFA0A0A0);
        }
    }
}
