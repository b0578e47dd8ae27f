package com.midaza.travelyourearth.client;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

/** Drives the current screen as a player would: clicks at widget positions, typing, and drawn frames. */
public final class ScreenDriver {
    public static final Minecraft MC = Minecraft.getInstance();

    /** Loads the mod for the client in a fresh game dir and opens its config screen at 640x360, as the mods list would. */
    static void openConfig() throws IOException {
        if (!ModLoader.isLoaded()) {
            System.setProperty("travelyourearth.gameDir", Files.createTempDirectory("tye-client").toString());
            ModLoader.load(Dist.CLIENT);
        }
        ModContainer mod = ModList.get().getModContainerById("travelyourearth").orElseThrow();
        MC.guiWidth = 640;
        MC.guiHeight = 360;
        MC.gui.setScreen(mod.getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(mod, null));
    }

    static List<AbstractWidget> widgets(String message) {
        return MC.screen.children().stream().map(c -> (AbstractWidget) c)
                .filter(w -> w.getMessage().getString().equals(message)).toList();
    }

    static AbstractWidget widget(String message) {
        return widgets(message).getFirst();
    }

    static void click(String message) {
        click(widget(message));
    }

    static void click(AbstractWidget w) {
        MC.screen.mouseClicked(new MouseButtonEvent(w.getX() + w.getWidth() / 2.0, w.getY() + w.getHeight() / 2.0, 0), false);
    }

    static void type(String text) {
        text.chars().forEach(c -> MC.screen.charTyped(new CharacterEvent(c, 0)));
    }

    /** Draws a frame with the mouse at (x, y). */
    public static GuiGraphicsExtractor draw(int mouseX, int mouseY) {
        BufferedImage image = new BufferedImage(MC.screen.width, MC.screen.height, BufferedImage.TYPE_INT_ARGB);
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(image.createGraphics(), image.getWidth(), image.getHeight());
        MC.screen.extractFrame(graphics, mouseX, mouseY, 0f);
        return graphics;
    }

    /** Draws a frame with the mouse at (x, y) and gives every text drawn. */
    static String frame(int mouseX, int mouseY) {
        return String.join("\n", draw(mouseX, mouseY).drawnText());
    }

    static String frame() {
        return frame(-1, -1);
    }
}
