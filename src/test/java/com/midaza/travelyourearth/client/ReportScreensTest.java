/*
 * Fills in the in-game bug and feedback forms and checks the issue link that Send opens. A local
 * PasteServer on a free port receives uploaded logs, and its upload address is set as the
 * travelyourearth.pasteUrl property before any test. Each form test opens the config, picks a kind
 * and its in-game card, steps through pages with Next, chooses a rating and calls send, which
 * waits for the new link and parses its query with ReportSenderTest.query.
 */
package com.midaza.travelyourearth.client;

import static com.midaza.travelyourearth.client.ScreenDriver.*;
import static org.junit.jupiter.api.Assertions.*;

import com.midaza.travelyourearth.client.config.report.ReportFormScreen;
import com.mojang.blaze3d.Blaze3D;

import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import net.minecraft.client.gui.screens.ConfirmLinkScreen;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.fml.loading.PasteServer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ReportScreensTest {
    private static PasteServer paste;

    @BeforeAll
    static void startPasteServer() throws Exception {
        paste = new PasteServer(0);
        System.setProperty("travelyourearth.pasteUrl", paste.uploadUrl());
    }

    @AfterAll
    static void stopPasteServer() {
        paste.stop();
    }

    /**
     * Both cards on the choice screen have empty labels; the first opens the website and the
     * second, used here, the form.
     */
    private static void openForm(String kind) throws Exception {
        openConfig();
        click(kind);
        click(widgets("").get(1)); // the in-game card
    }

    /** Presses Send once the frame has unlocked it and waits for the issue link to open. */
    private static Map<String, String> send() throws Exception {
        // The count of opened links before the click tells the loop when a new one has arrived.
        int opened = Blaze3D.OPENED_URIS.size();
        frame();
        click("Send");
        // Polls up to 500 times 10 ms, about five seconds, running queued main-thread tasks each
        // pass so work handed back after the upload can finish and open the link.
        for (int i = 0; i < 500 && Blaze3D.OPENED_URIS.size() == opened; i++) {
            Thread.sleep(10);
            MC.runAllTasks();
        }
        return ReportSenderTest.query(Blaze3D.OPENED_URIS.getLast());
    }

    private static Map<String, String> sendBugWithLog() throws Exception {
        openForm("Bugs");
        assertTrue(frame().contains("Mod version: 1.0.0"));
        click("Singleplayer");
        click("Next");
        frame();
        // Next stays inactive until both required fields have text; a frame is drawn after typing
        // so the button state is current when checked.
        assertFalse(widget("Next").active);
        click("Title *");
        type("Ruby crash");
        frame();
        assertFalse(widget("Next").active);
        click("Description *");
        type("The game closes");
        frame();
        click("Next");
        click("Steps to reproduce *");
        type("Mine a ruby ore");
        frame();
        click("Next");
        click("Attach the log");
        click("Next");
        frame();
        // Send stays inactive until a rating is chosen; Good gives the four stars the rating field
        // shows.
        assertFalse(widget("Send").active);
        click("Good");
        return send();
    }

    @Test
    void choiceOpensTheWebsiteOrTheForm() throws Exception {
        openConfig();
        click("Bugs");
        var choice = MC.screen;
        click(widgets("").get(0));
        assertInstanceOf(ConfirmLinkScreen.class, MC.screen);
        click("Yes");
        assertEquals(URI.create("https://tracker.example/travelyourearth/issues/new?template=bug_report.yml"), Blaze3D.OPENED_URIS.getLast());
        assertSame(choice, MC.screen);
        click(widgets("").get(1));
        assertInstanceOf(ReportFormScreen.class, MC.screen);
    }

    @Test
    void bugFormSendsEverythingAndUploadsTheLog() throws Exception {
        Path log = FMLPaths.GAMEDIR.get().resolve("logs/latest.log");
        Files.createDirectories(log.getParent());
        // The text written here must arrive as the paste server's last paste.
        Files.writeString(log, "[main] something broke");
        Map<String, String> link = sendBugWithLog();
        assertEquals("[Bug] Ruby crash", link.get("title"));
        assertEquals("bug_report.yml", link.get("template"));
        assertEquals("1.0.0", link.get("mod-version"));
        assertEquals("21.11.0 (Minecraft 1.21.11)", link.get("neoforge-version"));
        assertEquals("Multiplayer server", link.get("side"));
        assertEquals("The game closes", link.get("description"));
        assertEquals("Mine a ruby ore", link.get("steps"));
        assertEquals("★★★★☆ (4/5)", link.get("rating"));
        assertEquals("none", link.get("other-mods"));
        // With the server running, the log field holds a link on the local paste server.
        assertTrue(link.get("log").startsWith("http://127.0.0.1:"));
        assertEquals("[main] something broke", paste.pastes().getLast());
        String done = frame();
        assertTrue(done.contains("Almost done!") && !done.contains("couldn't be uploaded"));
        var home = MC.screen;
        click("Back to the menu");
        // Back to the menu leaves the done page for a different screen.
        assertNotSame(home, MC.screen);

        // Without the paste service the upload fails: the log field says so and so does the done page.
        paste.stop();
        assertTrue(sendBugWithLog().get("log").startsWith("(The log couldn't be uploaded"));
        assertTrue(frame().contains("The log couldn't be uploaded; attach it by hand."));
    }

    @Test
    void feedbackFormSendsItsFourPages() throws Exception {
        openForm("Feedback");
        click("What did you like?");
        type("The rubies");
        click("Next");
        click("What could be better?");
        type("More maps");
        click("Next");
        click("Any ideas?");
        type("Ruby boats");
        click("Next");
        // Great gives five stars, which the feedback title carries.
        click("Great");
        Map<String, String> link = send();
        assertEquals("[Feedback] ★★★★★ (5/5)", link.get("title"));
        assertEquals("The rubies", link.get("liked"));
        assertEquals("More maps", link.get("improve"));
        assertEquals("Ruby boats", link.get("ideas"));
        assertEquals("1.0.0", link.get("mod-version"));
    }
}
