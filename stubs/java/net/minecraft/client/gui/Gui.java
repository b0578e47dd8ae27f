// Plain stand-in of Minecraft's Gui for running the mod here: sets the client's screen.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public class Gui {
    private final Minecraft minecraft;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** Shows the screen, laid out at the client's GUI size; null shows none. */
    public void setScreen(Screen screen) {
        minecraft.screen = screen;
        if (screen != null) {
            screen.init(minecraft.guiWidth, minecraft.guiHeight);
        }
    }
}
