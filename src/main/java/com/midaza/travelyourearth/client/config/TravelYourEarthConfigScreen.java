/*
 * Builds the mod's settings home screen and animates it each frame. init first sizes the top band,
 * options band, bottom band and logo from the window size through calculateLayout, then places the
 * footer texts, five category icons and the back button relative to those bands.
 * extractRenderState redraws the background strips, divider, title and bobbing logo, lets the
 * widgets draw, and then paints the footer credit, the tilted splash and flying hearts on top. The
 * hover fade, press pulse, heart list and fun-splash timer are mutable fields that both the frame
 * loop and click handlers update, and most motion is switched off when the menu-effects config
 * flag is false.
 */
package com.midaza.travelyourearth.client.config;

import com.mojang.blaze3d.Blaze3D;
import com.midaza.travelyourearth.Config;
import com.midaza.travelyourearth.client.ModFonts;
import com.midaza.travelyourearth.client.config.report.ReportChoiceScreen;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.ActiveTextCollector;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.TextAlignment;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.ImageButton;
import net.minecraft.client.gui.components.PlainTextButton;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.components.WidgetSprites;
import net.minecraft.client.gui.screens.ConfirmLinkScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.util.Util;
import net.neoforged.fml.ModContainer;

import org.joml.Matrix3x2f;

/** The mod-settings home screen: big logo, an options band of category icons, credits, and a version footer. */
public class TravelYourEarthConfigScreen extends Screen {

    private static final Identifier LOGO = id("config/logo");
    /**
     * Pixel size of the logo texture, used only for its aspect ratio so the drawn logo keeps the
     * same proportions.
     */
    private static final int LOGO_TEXTURE_W = 512;
    private static final int LOGO_TEXTURE_H = 153;

    private static final int ICON_SIZE = 20;
    private static final int BACK_SIZE = 22;
    private static final int BACK_MARGIN = 6;

    /**
     * Plain RGB with no alpha byte; the angle is in radians and is applied before scaling, so the
     * whole splash tilts about its anchor.
     */
    private static final int SPLASH_COLOR = 0xffff00;
    private static final float SPLASH_ANGLE = -0.34906584F;
    private static final float SPLASH_SIZE = 85f;

    private static final int OPTIONS_BAND_H = 100;
    private static final int OPTIONS_HEADER_H = 26;
    private static final int OPTIONS_LINE_MAX_W = 240;
    private static final int OPTIONS_LINE_MARGIN = 20;
    private static final float OPTIONS_TITLE_SCALE = 1.35f;
    private static final int OPTIONS_PANEL_W = 280;
    private static final int OPTIONS_ARM_INSET = 20;
    /**
     * ARGB values with partial alpha, so the bevel edges tint whatever background lies under them.
     */
    private static final int EDGE_LIGHT = 0x40ffffff;
    private static final int EDGE_DARK = 0xbf000000;

    /**
     * One full bob takes 5000 ms and moves the logo at most 2.5 pixels up or down.
     */
    private static final long LOGO_FLOAT_TIME = 5000;
    private static final float LOGO_FLOAT_AMOUNT = 2.5f;

    /**
     * Each hover entry spawns eight hearts, and each is removed once it is older than 1500 ms.
     */
    private static final int HEART_COUNT = 8;
    private static final long HEART_LIFE = 1500;

    private static final URI PROFILE_URL = URI.create("https://profile.example/members/mod-author/projects");
    /**
     * Fun splash translation keys are numbered 1 through FUN_SPLASH_COUNT; a logo click shows one
     * for FUN_SPLASH_TIME ms.
     */
    private static final int FUN_SPLASH_COUNT = 6;
    private static final long FUN_SPLASH_TIME = 3000;

    /**
     * These four colors are plain RGB because lerpColor blends only the low 24 bits.
     */
    private static final int FOOTER_COLOR = 0x9a9a9a;
    private static final int HEART_COLOR = 0xe04848;
    private static final int FOOTER_HOVER_COLOR = 0xffffff;
    private static final int HEART_HOVER_COLOR = 0xff7a7a;
    /**
     * The click pulse lasts 220 ms and shrinks the text by up to 15 percent; the hover fade moves
     * 20 percent of the way to its target each frame.
     */
    private static final long PRESS_TIME = 220;
    private static final float PRESS_AMOUNT = 0.15f;
    private static final float HOVER_SPEED = 0.2f;

    private static final int LINE_LIGHT = 0xffaaaaaa;
    private static final int LINE_DARK = 0xff2a2a2a;
    /**
     * Horizontal distance between icon centers and vertical distance between the two icon rows.
     */
    private static final int CELL_W = 84;
    private static final int ROW_H = 34;

    /**
     * Vanilla list backgrounds; band and box pick the in-world one whenever a level is loaded.
     */
    private static final Identifier MENU_LIST_BACKGROUND = Identifier.withDefaultNamespace("textures/gui/menu_list_background.png");
    private static final Identifier INWORLD_MENU_LIST_BACKGROUND = Identifier.withDefaultNamespace("textures/gui/inworld_menu_list_background.png");

    private final Screen parent;
    private final ModContainer container;
    /**
     * Layout fields are set by calculateLayout inside init and read by rendering and click
     * handling, so they are only meaningful after init has run.
     */
    private int topBandH;
    private int bottomBandH;
    private int optionsBandTop;
    private int logoTop;
    private int logoW;
    private int logoH;
    private PlainTextButton madeByButton;
    /**
     * madeByX is the horizontal center of the credit text and madeByY its top edge.
     */
    private int madeByX;
    private int madeByY;
    /**
     * Blend factor between 0 and 1 that eases toward full highlight while the credit is hovered or
     * pulsing.
     */
    private float madeByHover;
    /**
     * -1 means no press pulse is running; otherwise it holds the click time in milliseconds.
     */
    private long pressStart = -1;
    private final List<Heart> hearts = new ArrayList<>();
    private final RandomSource random = RandomSource.create();
    /**
     * Previous frame's hover state, used to detect the moment the pointer enters the credit.
     */
    private boolean madeByWasHovered;
    /**
     * -1 means no fun splash; otherwise the fun splash shows until this time.
     */
    private long funSplashUntil = -1;
    private int funSplashIndex;

    /**
     * Positions and speeds are in pixels and are advanced once per rendered frame, so heart motion
     * speeds up with the frame rate.
     */
    private static final class Heart {
        float x, y;
        float speedX, speedY;
        final long born;

        Heart(float x, float y, float speedX, float speedY, long born) {
            this.x = x;
            this.y = y;
            this.speedX = speedX;
            this.speedY = speedY;
            this.born = born;
        }
    }

    /**
     * The parent is reopened by onClose and the container supplies the version shown in the
     * footer.
     */
    public TravelYourEarthConfigScreen(ModContainer container, Screen parent) {
        super(Component.translatable("travelyourearth.config.title"));
        this.container = container;
        this.parent = parent;
    }

    @Override
    protected void init() {
        int centerX = this.width / 2;
        // Must run before anything below, since every position here depends on the band heights
        // and logo size.
        calculateLayout();

        // Vertically centers one text line in the bottom band; at height 480 the band is 48, so
        // with a 9-pixel line this gives 432 + 19 + 1 = 452.
        int textY = this.height - this.bottomBandH + (this.bottomBandH - this.font.lineHeight) / 2 + 1;
        StringWidget version = this.addRenderableOnly(new StringWidget(
                Component.literal("v" + this.container.getModInfo().getVersion()).withColor(FOOTER_COLOR), this.font));
        version.setPosition(8, textY);
        // Wide enough for both the credit line and the hover text, because extractMadeBy swaps
        // between them; the button itself has an empty label since extractMadeBy draws the text.
        int madeByW = Math.max(this.font.width(madeBy(false)), this.font.width(visitProfile(FOOTER_COLOR)));
        this.madeByX = centerX;
        this.madeByY = textY;
        this.madeByButton = this.addRenderableWidget(new PlainTextButton(centerX - madeByW / 2, textY - 2,
                madeByW, this.font.lineHeight + 4, Component.empty(),
                b -> {
                    // Starting the pulse also holds the hover target at 1 until the pulse ends.
                    this.pressStart = Util.getMillis();
                    openProfile();
                }, this.font));
        StringWidget credits = this.addRenderableOnly(new StringWidget(
                Component.translatable("travelyourearth.config.credits", "CreditArtist").withColor(FOOTER_COLOR), this.font));
        // Right-aligned with the same 8-pixel margin the version label uses on the left.
        credits.setPosition(this.width - credits.getWidth() - 8, textY);

        // Row one holds two icons centered 42 pixels either side of the middle; row two holds
        // three icons 84 pixels apart, starting 38 pixels lower.
        int row1Y = this.optionsBandTop + OPTIONS_HEADER_H;
        int row2Y = row1Y + ROW_H + 4;
        addIcon(centerX - CELL_W / 2, row1Y, "client", "travelyourearth.config.client", b -> this.minecraft.gui.setScreen(TravelYourEarthOptionsScreen.client(this)), true);
        addIcon(centerX + CELL_W / 2, row1Y, "local", "travelyourearth.config.local", b -> this.minecraft.gui.setScreen(TravelYourEarthOptionsScreen.local(this)), true);
        addIcon(centerX - CELL_W, row2Y, "bugs", "travelyourearth.config.bugs", b -> this.minecraft.gui.setScreen(new ReportChoiceScreen(this, ReportChoiceScreen.Kind.BUG)), true);
        addIcon(centerX, row2Y, "feedback", "travelyourearth.config.feedback", b -> this.minecraft.gui.setScreen(new ReportChoiceScreen(this, ReportChoiceScreen.Kind.FEEDBACK)), true);
        // The wiki entry has a no-op handler and is created inactive, so it shows the disabled
        // sprite and a coming-soon tooltip.
        addIcon(centerX + CELL_W, row2Y, "wiki", "travelyourearth.config.wiki", b -> {
        }, false);

        WidgetSprites backSprites = new WidgetSprites(id("config/back"), id("config/back"), id("config/back_highlighted"));
        // The button is centered vertically in the top band, and its label sits 5 pixels to its
        // right.
        ImageButton back = new ImageButton(BACK_MARGIN, (this.topBandH - BACK_SIZE) / 2, BACK_SIZE, BACK_SIZE,
                backSprites, b -> this.onClose(), CommonComponents.GUI_BACK);
        this.addRenderableWidget(back);
        StringWidget backLabel = this.addRenderableOnly(new StringWidget(ModFonts.title(CommonComponents.GUI_BACK), this.font));
        backLabel.setPosition(BACK_MARGIN + BACK_SIZE + 5, (this.topBandH - this.font.lineHeight) / 2 + 1);
    }

    /**
     * centerX is the icon's center, not its left edge. The disabled sprite is used only for
     * inactive icons; active ones reuse their normal sprite in that slot. The label goes 3 pixels
     * below the icon and is greyed when inactive.
     */
    private void addIcon(int centerX, int y, String name, String langKey, Button.OnPress onPress, boolean active) {
        WidgetSprites sprites = new WidgetSprites(
                id("config/" + name),
                id(active ? "config/" + name : "config/" + name + "_disabled"),
                id("config/" + name + "_highlighted"));
        ImageButton button = new ImageButton(centerX - ICON_SIZE / 2, y, ICON_SIZE, ICON_SIZE,
                sprites, onPress, Component.translatable(langKey));
        button.active = active;
        if (!active) button.setTooltip(Tooltip.create(Component.translatable("travelyourearth.config.coming_soon")));
        this.addRenderableWidget(button);
        StringWidget label = this.addRenderableOnly(new StringWidget(
                Component.translatable(langKey).withColor(active ? 0xE0E0E0 : 0x808080), this.font));
        this.placeCentered(label, centerX, y + ICON_SIZE + 3);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Bands are drawn first so everything else lands on top; super runs after the logo so
        // widgets cover it, and the credit, splash and hearts come last to sit above the widgets.
        band(graphics, 0, this.topBandH, false, true);
        optionsBand(graphics);
        band(graphics, this.height - this.bottomBandH, this.height, true, false);
        // The divider is at most 240 pixels wide and keeps a 20-pixel margin each side; the dark
        // copy is shifted one pixel right and down to read as a shadow.
        int lineW = Math.min(OPTIONS_LINE_MAX_W, this.width - OPTIONS_LINE_MARGIN * 2);
        int lineX = (this.width - lineW) / 2;
        int lineY = this.optionsBandTop + OPTIONS_LINE_MARGIN;
        graphics.fill(lineX, lineY, lineX + lineW, lineY + 1, LINE_LIGHT);
        graphics.fill(lineX + 1, lineY + 1, lineX + lineW + 1, lineY + 2, LINE_DARK);
        Component optionsTitle = ModFonts.title(Component.translatable("travelyourearth.config.options"));
        graphics.pose().pushMatrix();
        // Translating before scaling makes the title grow about its own center point rather than
        // the screen origin.
        graphics.pose().translate(this.width / 2f, this.optionsBandTop + 6f);
        graphics.pose().scale(OPTIONS_TITLE_SCALE);
        graphics.centeredText(this.font, optionsTitle, 0, 0, 0xFFFFFFFF);
        graphics.pose().popMatrix();
        int logoX = (this.width - this.logoW) / 2;
        // Maps the clock into one sine cycle; at 1250 ms into a cycle the phase is a quarter turn,
        // sine is 1 and the logo sits 2.5 pixels lower.
        float phase = (float) (Util.getMillis() % LOGO_FLOAT_TIME) / LOGO_FLOAT_TIME * Mth.TWO_PI;
        float floatY = effects() ? Mth.sin(phase) * LOGO_FLOAT_AMOUNT : 0f;
        graphics.pose().pushMatrix();
        graphics.pose().translate(0, floatY);
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, LOGO, logoX, this.logoTop, this.logoW, this.logoH);
        graphics.pose().popMatrix();
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        extractMadeBy(graphics);
        // The splash is anchored at 86 percent across and 78 percent down the logo and includes
        // the bob offset so it moves with the logo.
        extractSplash(graphics, logoX + this.logoW * 86 / 100, this.logoTop + floatY + this.logoH * 78 / 100);
        extractHearts(graphics);
    }

    /**
     * Reads the config value on every call, so toggling it takes effect without rebuilding the
     * screen.
     */
    private static boolean effects() {
        return Config.MENU_EFFECTS.get();
    }

    private void openProfile() {
        // Whatever the answer, control returns to this screen after the prompt.
        this.minecraft.gui.setScreen(new ConfirmLinkScreen(open -> {
            if (open) Blaze3D.openUri(PROFILE_URL);
            this.minecraft.gui.setScreen(this);
        }, PROFILE_URL, true));
    }

    private void throwHearts() {
        if (!effects()) return;
        long now = Util.getMillis();
        // Hearts start within 20 pixels either side of the credit center, drift up to 0.8 pixels
        // sideways per frame and rise between 1.2 and 2.6 pixels per frame.
        for (int i = 0; i < HEART_COUNT; i++) {
            this.hearts.add(new Heart(this.madeByX + (this.random.nextFloat() - 0.5f) * 40f, this.madeByY,
                    (this.random.nextFloat() - 0.5f) * 1.6f, -1.2f - this.random.nextFloat() * 1.4f, now));
        }
    }

    private void extractHearts(GuiGraphicsExtractor graphics) {
        if (this.hearts.isEmpty()) return;
        long now = Util.getMillis();
        ActiveTextCollector textRenderer = graphics.textRenderer();
        Component heart = Component.literal("❤").withColor(HEART_COLOR);
        // Expired hearts are removed before drawing, so the computed opacity below never drops
        // under zero.
        this.hearts.removeIf(h -> now - h.born > HEART_LIFE);
        for (Heart h : this.hearts) {
            h.x += h.speedX;
            h.y += h.speedY;
            // A small downward pull each frame makes the rising hearts slow and arc.
            h.speedY += 0.02f;
            // Opacity falls from 1 to 0 and scale grows from 1 to 2 over the heart's lifetime;
            // halfway through, a heart is half transparent and 1.5 times larger.
            float alpha = 1f - (now - h.born) / (float) HEART_LIFE;
            float scale = 1f + (now - h.born) / (float) HEART_LIFE;
            var pose = new Matrix3x2f(textRenderer.defaultParameters().pose()).translate(h.x, h.y).scale(scale);
            textRenderer.accept(TextAlignment.LEFT, -3, -4,
                    textRenderer.defaultParameters().withOpacity(alpha).withPose(pose), heart);
        }
    }

    private static Component visitProfile(int color) {
        return Component.translatable("travelyourearth.config.visit_profile").withColor(color);
    }

    /**
     * The lit variant is used only to measure width in init; rendering builds its colors through
     * madeByColored with blended values.
     */
    private Component madeBy(boolean lit) {
        return madeByColored(lit ? FOOTER_HOVER_COLOR : FOOTER_COLOR, lit ? HEART_HOVER_COLOR : HEART_COLOR);
    }

    private Component madeByColored(int textColor, int heartColor) {
        return Component.translatable("travelyourearth.config.made_with").withColor(textColor)
                .append(Component.literal(" ❤ ").withColor(heartColor))
                .append(Component.translatable("travelyourearth.config.made_by", "ModAuthor").withColor(textColor));
    }

    private void extractMadeBy(GuiGraphicsExtractor graphics) {
        // Guards frames that run before init has created the button.
        if (this.madeByButton == null) return;
        boolean hovered = this.madeByButton.isHovered();
        // Hearts spawn only on the frame the pointer enters, not on every hovered frame.
        if (hovered && !this.madeByWasHovered) throwHearts();
        this.madeByWasHovered = hovered;
        float target = (hovered || this.pressStart >= 0) ? 1f : 0f;
        // Exponential easing: starting from 0 with target 1 the value goes 0.2, 0.36, 0.488 over
        // successive frames.
        this.madeByHover += (target - this.madeByHover) * HOVER_SPEED;
        int textColor = lerpColor(FOOTER_COLOR, FOOTER_HOVER_COLOR, this.madeByHover);
        Component text = hovered ? visitProfile(textColor)
                : madeByColored(textColor, lerpColor(HEART_COLOR, HEART_HOVER_COLOR, this.madeByHover));

        float scale = 1f;
        if (this.pressStart >= 0) {
            // t runs from 0 to 1 over PRESS_TIME; the scale bottoms out at 0.85 when t is 0.5, and
            // the pulse clears itself once t reaches 1.
            float t = (Util.getMillis() - this.pressStart) / (float) PRESS_TIME;
            if (t >= 1f) {
                this.pressStart = -1;
            } else {
                scale = 1f - Mth.sin(t * Mth.PI) * PRESS_AMOUNT;
            }
        }

        int textW = this.font.width(text);
        ActiveTextCollector textRenderer = graphics.textRenderer();
        // Translating to the text's center and drawing it offset by half its size makes the pulse
        // shrink it about its middle.
        var pose = new Matrix3x2f(textRenderer.defaultParameters().pose())
                .translate(this.madeByX, this.madeByY + this.font.lineHeight / 2f).scale(scale);
        textRenderer.accept(TextAlignment.LEFT, -textW / 2, -this.font.lineHeight / 2,
                textRenderer.defaultParameters().withPose(pose), text);
    }

    /**
     * Blends each RGB channel separately and drops any alpha; for example 0x9a9a9a toward 0xffffff
     * at 0.5 gives channel 204.5, rounded to 205, so 0xcdcdcd.
     */
    private static int lerpColor(int from, int to, float amount) {
        int r = Math.round(Mth.lerp(amount, (from >> 16) & 0xff, (to >> 16) & 0xff));
        int g = Math.round(Mth.lerp(amount, (from >> 8) & 0xff, (to >> 8) & 0xff));
        int b = Math.round(Mth.lerp(amount, from & 0xff, to & 0xff));
        return (r << 16) | (g << 8) | b;
    }

    private void extractSplash(GuiGraphicsExtractor graphics, float x, float y) {
        // A recent logo click picks the numbered fun key; otherwise the default splash key is
        // used.
        String splashKey = Util.getMillis() < this.funSplashUntil
                ? "travelyourearth.config.splash.fun." + this.funSplashIndex
                : "travelyourearth.config.splash";
        Component splash = Component.translatable(splashKey).withColor(SPLASH_COLOR);
        int textWidth = this.font.width(splash);
        ActiveTextCollector textRenderer = graphics.textRenderer();
        // The absolute sine dips twice per second, so with effects on the factor pulses between
        // 1.7 and 1.8.
        float textPhase = effects()
                ? 1.8f - Mth.abs(Mth.sin((float) (Util.getMillis() % 1000L) / 1000.0f * Mth.TWO_PI) * 0.1f)
                : 1.8f;
        // Longer splashes shrink to fit about the same width; a 100-pixel splash at factor 1.8
        // scales by 1.8 × 85 / 132, about 1.16.
        float textScale = textPhase * SPLASH_SIZE / (textWidth + 32);
        var transform = new Matrix3x2f(textRenderer.defaultParameters().pose())
                .translate(x, y).rotate(SPLASH_ANGLE).scale(textScale);
        ActiveTextCollector.Parameters parameters = textRenderer.defaultParameters().withPose(transform);
        textRenderer.accept(TextAlignment.LEFT, -textWidth / 2, -8, parameters, splash);
    }

    private void calculateLayout() {
        // At height 480 and width 854: top band 31, bottom band 48, options top min(192, 324) =
        // 192, logo top 31 + 29 = 60, so at most 122 pixels of logo height. Width caps the logo at
        // 320, which is below the 408 allowed by height, so the logo is 320 by 95. The 100-pixel
        // width floor wins over both limits.
        this.topBandH = Mth.clamp(Math.round(this.height * 0.065f), 22, 32);
        this.bottomBandH = Mth.clamp(Math.round(this.height * 0.100f), 26, 48);
        int maxOptionsTop = this.height - this.bottomBandH - 8 - OPTIONS_BAND_H;
        this.optionsBandTop = Math.min(Math.round(this.height * 0.400f), maxOptionsTop);
        this.logoTop = this.topBandH + Mth.clamp(Math.round(this.height * 0.060f), 6, 32);
        int maxLogoH = this.optionsBandTop - this.logoTop - 10;
        int byWidth = Math.min(320, (this.width * 70) / 100);
        int byHeight = (maxLogoH * LOGO_TEXTURE_W) / LOGO_TEXTURE_H;
        this.logoW = Math.max(100, Math.min(byWidth, byHeight));
        this.logoH = (this.logoW * LOGO_TEXTURE_H) / LOGO_TEXTURE_W;
    }

    private void band(GuiGraphicsExtractor graphics, int top, int bottom, boolean lineOnTop, boolean lineAtBottom) {
        // Each strip spans the full width; the separator textures are 32 by 2 and repeat across
        // it.
        boolean inWorld = this.minecraft.level != null;
        Screen.extractMenuBackgroundTexture(graphics, inWorld ? INWORLD_MENU_LIST_BACKGROUND : MENU_LIST_BACKGROUND,
                0, top, 0.0F, 0.0F, this.width, bottom - top);
        if (lineOnTop) {
            Identifier line = inWorld ? Screen.INWORLD_FOOTER_SEPARATOR : Screen.FOOTER_SEPARATOR;
            graphics.blit(RenderPipelines.GUI_TEXTURED, line, 0, top - 1, 0.0F, 0.0F, this.width, 2, 32, 2);
        }
        if (lineAtBottom) {
            Identifier line = inWorld ? Screen.INWORLD_HEADER_SEPARATOR : Screen.HEADER_SEPARATOR;
            graphics.blit(RenderPipelines.GUI_TEXTURED, line, 0, bottom - 1, 0.0F, 0.0F, this.width, 2, 32, 2);
        }
    }

    private void optionsBand(GuiGraphicsExtractor graphics) {
        int top = this.optionsBandTop;
        int bottom = top + OPTIONS_BAND_H;
        // The panel is at most 280 pixels wide and leaves 20 pixels each side; the narrower side
        // arms are drawn first only when there is room beside the panel, so the panel's edges
        // overlap them.
        int panelW = Math.min(OPTIONS_PANEL_W, this.width - OPTIONS_ARM_INSET * 2);
        int panelLeft = (this.width - panelW) / 2;
        int panelRight = panelLeft + panelW;
        if (panelLeft > 0) {
            box(graphics, 0, panelLeft, top + OPTIONS_ARM_INSET, bottom - OPTIONS_ARM_INSET, false, true);
            box(graphics, panelRight, this.width, top + OPTIONS_ARM_INSET, bottom - OPTIONS_ARM_INSET, true, false);
        }
        box(graphics, panelLeft, panelRight, top, bottom, true, true);
    }

    private void box(GuiGraphicsExtractor graphics, int left, int right, int top, int bottom, boolean edgeLeft, boolean edgeRight) {
        boolean inWorld = this.minecraft.level != null;
        int w = right - left;
        // Texture coordinates equal screen coordinates, so the background pattern lines up across
        // separate boxes.
        Screen.extractMenuBackgroundTexture(graphics, inWorld ? INWORLD_MENU_LIST_BACKGROUND : MENU_LIST_BACKGROUND,
                left, top, left, top, w, bottom - top);
        Identifier topLine = inWorld ? Screen.INWORLD_FOOTER_SEPARATOR : Screen.FOOTER_SEPARATOR;
        Identifier bottomLine = inWorld ? Screen.INWORLD_HEADER_SEPARATOR : Screen.HEADER_SEPARATOR;
        graphics.blit(RenderPipelines.GUI_TEXTURED, topLine, left, top - 1, 0.0F, 0.0F, w, 2, 32, 2);
        graphics.blit(RenderPipelines.GUI_TEXTURED, bottomLine, left, bottom - 1, 0.0F, 0.0F, w, 2, 32, 2);
        // Each edge pairs a dark line just outside the box with a light line just inside it,
        // giving a bevelled look.
        if (edgeLeft) {
            graphics.fill(left - 1, top, left, bottom, EDGE_DARK);
            graphics.fill(left, top, left + 1, bottom, EDGE_LIGHT);
        }
        if (edgeRight) {
            graphics.fill(right - 1, top, right, bottom, EDGE_LIGHT);
            graphics.fill(right, top, right + 1, bottom, EDGE_DARK);
        }
    }

    private void placeCentered(StringWidget widget, int centerX, int y) {
        // Centering relies on the widget's width already matching its text, which StringWidget
        // sets at construction.
        widget.setPosition(centerX - widget.getWidth() / 2, y);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // A click on the logo shows one of the fun splashes for FUN_SPLASH_TIME.
        int logoX = (this.width - this.logoW) / 2;
        // The hit test uses the logo's resting position without the bob offset, and a hit consumes
        // the click so no widget underneath receives it.
        if (event.x() >= logoX && event.x() < logoX + this.logoW && event.y() >= this.logoTop && event.y() < this.logoTop + this.logoH) {
            // nextInt gives 0 to 5, so the index is 1 to 6, matching the numbered fun splash keys.
            this.funSplashIndex = 1 + this.random.nextInt(FUN_SPLASH_COUNT);
            this.funSplashUntil = Util.getMillis() + FUN_SPLASH_TIME;
            return true;
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public void onClose() {
        // Returns to the screen that opened this one, both from the back button and the usual
        // close input.
        this.minecraft.gui.setScreen(this.parent);
    }

    private static Identifier id(String path) {
        // All sprite and texture ids of this screen live in the travelyourearth namespace.
        return Identifier.fromNamespaceAndPath("travelyourearth", path);
    }
}
