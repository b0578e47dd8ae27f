/*
 * Shows a chooser between filing a report through a web issue form and filling it in inside the
 * game, for either a bug or a feedback Kind. init lays out two equal cards side by side in the
 * middle of the screen, with a Back button under them. extractRenderState then paints the heading
 * and each card's icon and text over those plain buttons, reading their positions, so it depends
 * on init having created them. The web card passes through a link-confirmation screen that returns
 * here. The game card opens ReportFormScreen with this screen as its parent, and that screen later
 * uses parentScreen to step past this one.
 */
package com.midaza.travelyourearth.client.config.report;

import com.mojang.blaze3d.Blaze3D;
import com.midaza.travelyourearth.client.ModFonts;

import java.net.URI;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.ConfirmLinkScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/**
 * First screen of the report flow: two big cards, "open the website" and
 * "stay in the game". The website card sends the player's browser to the matching
 * issue form with no details at all. The in-game card opens the multi-page
 * {@link ReportFormScreen}.
 */
public class ReportChoiceScreen extends Screen {

    /**
     * Each kind's name builds the translation keys and the card icon path, and its template
     * becomes the only query parameter of the web issue link.
     */
    public enum Kind {
        BUG("bugs", ReportSender.BUG_TEMPLATE),
        FEEDBACK("feedback", ReportSender.FEEDBACK_TEMPLATE);

        final String name;
        final String template;

        Kind(String name, String template) {
            this.name = name;
            this.template = template;
        }
    }

    private static final int CARD_W = 140;
    private static final int CARD_H = 90;
    private static final int CARD_GAP = 16;
    private static final int ICON = 20;
    private static final int CARD_BORDER = 0x40FFFFFF;
    private static final int CARD_HOVER_BORDER = 0x90FFFFFF;
    private static final int SUBTITLE_COLOR = 0xFFA0A0A0;

    private final Screen parent;
    private final Kind kind;

    private FlatButton webCard;
    private FlatButton gameCard;

    public ReportChoiceScreen(Screen parent, Kind kind) {
        super(Component.translatable("travelyourearth.report." + kind.name + ".title"));
        this.parent = parent;
        this.kind = kind;
    }

    @Override
    protected void init() {
        // The card row is 2 * 140 + 16 = 296 px wide. On a 427 px screen left = (427 - 296) / 2 =
        // 65, and the second card starts at 65 + 156 = 221.
        int width = CARD_W * 2 + CARD_GAP;
        int left = (this.width - width) / 2;
        int top = (this.height - CARD_H) / 2;

        // The cards carry empty messages because drawCard paints all of their visible content.
        this.webCard = addRenderableWidget(new FlatButton(left, top, CARD_W, CARD_H, Component.empty(), b -> openWebsite()));
        this.gameCard = addRenderableWidget(new FlatButton(left + CARD_W + CARD_GAP, top, CARD_W, CARD_H, Component.empty(), b -> minecraft.gui.setScreen(new ReportFormScreen(this, this.kind))));
        // An 80 px Back button is centred horizontally, 20 px below the cards.
        addRenderableWidget(new FlatButton((this.width - 80) / 2, top + CARD_H + 20, 80, 20, Component.translatable("gui.back"), b -> onClose()));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        // The title and subtitle are placed 30 and 16 px above the cards, so they move with the
        // card row on resize.
        graphics.centeredText(this.font, ModFonts.title(this.title), this.width / 2, this.webCard.getY() - 30, 0xFFFFFFFF);
        graphics.centeredText(this.font, Component.translatable("travelyourearth.report.choose"), this.width / 2, this.webCard.getY() - 16, SUBTITLE_COLOR);

        drawCard(graphics, this.webCard, "web");
        drawCard(graphics, this.gameCard, "game");
    }

    private void drawCard(GuiGraphicsExtractor graphics, FlatButton card, String where) {
        int x = card.getX();
        int y = card.getY();
        int w = card.getWidth();
        int h = card.getHeight();
        boolean hovered = card.isHovered();

        graphics.outline(x, y, w, h, hovered ? CARD_HOVER_BORDER : CARD_BORDER);
        // The web card always uses the wiki icon, while the game card uses an icon named after the
        // kind, for example config/bugs.
        Identifier icon = id(where.equals("web") ? "config/wiki" : "config/" + this.kind.name);
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, icon, x + (w - ICON) / 2, y + 14, ICON, ICON);
        graphics.centeredText(this.font, ModFonts.title(Component.translatable("travelyourearth.report." + where)), x + w / 2, y + 44, 0xFFFFFFFF);
        graphics.textWithWordWrap(this.font, Component.translatable("travelyourearth.report." + where + ".description"), x + 8, y + 58, w - 16, SUBTITLE_COLOR);
    }

    private void openWebsite() {
        // Only the kind's template goes into this link, so no player-entered details leave from
        // this screen.
        URI uri = URI.create("https://tracker.example/travelyourearth/issues/new?template=" + this.kind.template);
        // Whether or not the player confirms, the callback comes back to this chooser rather than
        // to the parent.
        this.minecraft.gui.setScreen(new ConfirmLinkScreen(open -> {
            if (open) {
                Blaze3D.openUri(uri);
            }
            this.minecraft.gui.setScreen(this);
        }, uri, false));
    }

    /**
     * Lets ReportFormScreen return past this chooser once a report has been sent.
     */
    public Screen parentScreen() {
        return this.parent;
    }

    @Override
    public void onClose() {
        this.minecraft.gui.setScreen(this.parent);
    }

    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("travelyourearth", path);
    }
}
