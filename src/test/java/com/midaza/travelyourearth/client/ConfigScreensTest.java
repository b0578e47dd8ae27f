/*
 * Drives the config screens through ScreenDriver as a player would, with clicks on widgets found
 * by label, typed text and frames read back as text. The first test walks the home screen and each
 * sub-screen, the second stages, applies and resets client options and then filters and scrolls
 * the world list, and the third steps numeric values and reads their formatted units. Each test
 * starts with openConfig, which sets a new home screen.
 */
package com.midaza.travelyourearth.client;

import static com.midaza.travelyourearth.client.ScreenDriver.*;
import static org.junit.jupiter.api.Assertions.*;

import com.midaza.travelyourearth.Config;
import com.midaza.travelyourearth.client.config.TravelYourEarthConfigScreen;
import com.midaza.travelyourearth.client.config.TravelYourEarthOptionsScreen;
import com.midaza.travelyourearth.client.config.report.ReportChoiceScreen;
import com.midaza.travelyourearth.config.IllegalVillagerConfig;
import com.mojang.blaze3d.Blaze3D;
import com.mojang.blaze3d.platform.InputConstants;

import java.net.URI;
import java.nio.file.Files;
import java.util.stream.IntStream;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.ConfirmLinkScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.loading.FMLPaths;

import org.junit.jupiter.api.Test;

class ConfigScreensTest {
    /**
     * Escape goes to whichever screen is current; the tests use it to return from each sub-screen,
     * checked with assertSame against the home screen.
     */
    private static void escape() {
        MC.screen.keyPressed(new KeyEvent(InputConstants.KEY_ESCAPE, 0, 0));
    }

    @Test
    void configHomeOpensEverything() throws Exception {
        openConfig();
        var home = MC.screen;
        assertTrue(frame().contains("v1.0.0"));
        click("Client");
        assertInstanceOf(TravelYourEarthOptionsScreen.class, MC.screen);
        escape();
        click("World");
        assertEquals("World", MC.screen.getTitle().getString());
        escape();
        click("Bugs");
        assertEquals("Report a bug", MC.screen.getTitle().getString());
        escape();
        click("Feedback");
        assertInstanceOf(ReportChoiceScreen.class, MC.screen);
        escape();
        assertSame(home, MC.screen);

        AbstractWidget wiki = widget("Wiki");
        // The Wiki button is inactive, so clicking it leaves the home screen in place; its tooltip
        // is read by drawing with the mouse 5 pixels inside the button.
        assertFalse(wiki.active);
        click(wiki);
        assertSame(home, MC.screen);
        assertTrue(frame(wiki.getX() + 5, wiki.getY() + 5).contains("Coming soon"));

        // The logo shows a fun splash instead of the usual one.
        assertTrue(frame().contains("Go explore!"));
        // This point of the 640 by 360 screen lies on the logo; the click swaps the splash for one
        // of six fun lines, whose translations are looked up to match the drawn text.
        home.mouseClicked(new MouseButtonEvent(320, 89, 0), false);
        String shown = frame();
        assertFalse(shown.contains("Go explore!"));
        assertTrue(IntStream.rangeClosed(1, 6).anyMatch(i ->
                shown.contains(Component.translatable("travelyourearth.config.splash.fun." + i).getString())));

        click(""); // the credit line
        assertInstanceOf(ConfirmLinkScreen.class, MC.screen);
        frame();
        // Confirming adds the link to Blaze3D.OPENED_URIS, whose last entry is compared, and
        // returns to the home screen.
        click("Yes");
        assertEquals(URI.create("https://profile.example/members/mod-author/projects"), Blaze3D.OPENED_URIS.getLast());
        assertSame(home, MC.screen);
        click("Back");
        assertNull(MC.screen);
    }

    @Test
    void optionsStageApplyAndFilter() throws Exception {
        openConfig();
        var home = MC.screen;
        click("Client");
        // The click only stages the change: the value stays true until Apply, which also writes it
        // to the client TOML file.
        click("Menu effects");
        assertTrue(Config.MENU_EFFECTS.get());
        click("Apply");
        assertFalse(Config.MENU_EFFECTS.get());
        assertTrue(Files.readString(FMLPaths.CONFIGDIR.get().resolve("travelyourearth-client.toml")).contains("menuEffects = false"));
        // This toggle is changed and left with Exit, without Apply; the value read after returning
        // home is still true.
        click("Dark illegal trades");
        click("Exit");
        assertSame(home, MC.screen);
        assertTrue(Config.DARK_ILLEGAL_TRADES.get());
        click("Client");
        // Reset to defaults asks for confirmation, and Accept restores menu effects to true and
        // goes home.
        click("Reset to defaults");
        click("Accept");
        assertTrue(Config.MENU_EFFECTS.get());
        assertSame(home, MC.screen);

        MC.guiHeight = 200;
        click("World");
        assertTrue(widget("Progress").active);
        click("Search...");
        // Typing filters the rows: Ruby advancements disappears, Progress turns inactive and three
        // rows with a less button remain; four backspaces remove the four letters and bring the
        // row back.
        type("shun");
        frame();
        assertTrue(widgets("Ruby advancements").isEmpty());
        assertFalse(widget("Progress").active);
        assertEquals(3, widgets("<").size());
        for (int i = 0; i < 4; i++) {
            MC.screen.keyPressed(new KeyEvent(InputConstants.KEY_BACKSPACE, 0, 0));
        }
        assertEquals(1, widgets("Ruby advancements").size());

        // The gameplay category folds, its row jumps down, and the wheel scrolls.
        assertTrue(widgets("Villagers").isEmpty());
        click("Unfold");
        assertEquals(1, widgets("Villagers").size());
        int top = widget("Ruby advancements").getY();
        // One wheel notch down moves the rows up by 20 pixels, and clicking Progress puts them
        // back where they were.
        MC.screen.mouseScrolled(400, 100, 0, -1);
        assertEquals(top - 20, widget("Ruby advancements").getY());
        click("Progress");
        assertEquals(top, widget("Ruby advancements").getY());
        click("Villagers");
        assertTrue(widgets("Ruby advancements").isEmpty());
    }

    @Test
    void stepsKeepAnOffListValueAndFormatUnits() throws Exception {
        openConfig();
        // Six nights is set directly, off the list the steps use; 1800 restock ticks at 20 a
        // second are 90 s and show as 1.5 min.
        IllegalVillagerConfig.NIGHT_EVERY.set(6);
        IllegalVillagerConfig.RESTOCK_TICKS.set(1800);
        click("World");
        String shown = frame();
        for (String value : new String[]{"Every 6 days", "1.5 min", "1 min", "5 min", "1 day", "3 days", "7 days"}) {
            assertTrue(shown.contains(value), value);
        }
        // The first stepper pair belongs to the nights setting and the second less button to
        // restock, by their order among the widgets.
        AbstractWidget nightsLess = widgets("<").get(0);
        AbstractWidget nightsMore = widgets(">").get(0);
        AbstractWidget restockLess = widgets("<").get(1);
        // From the off-list 6, one step up shows 7 and two steps down show 5; nine more steps down
        // stop at every day, the lowest value.
        click(nightsMore);
        assertTrue(frame().contains("Every 7 days"));
        click(nightsLess);
        click(nightsLess);
        assertTrue(frame().contains("Every 5 days"));
        for (int i = 0; i < 9; i++) {
            click(nightsLess);
        }
        assertTrue(frame().contains("Every day"));
        // Restock passes 30 s after two clicks down and reaches 10 s after four.
        click(restockLess);
        click(restockLess);
        assertTrue(frame().contains("30 s"));
        click(restockLess);
        click(restockLess);
        assertTrue(frame().contains("10 s"));
    }
}
