/*
 * Runs a paged report form. The Kind picks a fixed list of pages, and each page is a list of
 * fields. init builds widgets only for the current page, and text typed into them is kept in a map
 * keyed by field id, so entries survive page changes and resizes. Each rendered frame re-checks
 * the page's required fields to enable Next/Send, and draws the labels, step dots, version lines
 * and star caption that init recorded. Sending may first wait for a log upload. It then builds an
 * ordered field map, opens a prefilled issue link in the browser and switches the screen to a done
 * state.
 */
package com.midaza.travelyourearth.client.config.report;

import com.mojang.blaze3d.Blaze3D;
import com.midaza.travelyourearth.client.ModFonts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.ActiveTextCollector;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.TextAlignment;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.MultiLineEditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import org.joml.Matrix3x2f;

/**
 * The multi-page, in-game report form. Collected values are prefilled into an
 * issue link which is opened in the system browser.
 */
public class ReportFormScreen extends Screen {

    /**
     * The column is min(340, width - 40) wide and centred: a 427 px screen gives 340 at x 43, and
     * a 300 px screen gives 260 at x 20.
     */
    private static final int MAX_COLUMN_W = 340;

    // Layout: a fixed-size content band between the header and a fixed bottom-button strip.
    private static final int TOP = 54;
    /**
     * Height of the strip at the bottom of the screen that holds the Exit, Previous and Next/Send
     * buttons.
     */
    private static final int BOTTOM_BAND_H = 33;
    private static final int LABEL_H = 12;
    private static final int GAP = 8;
    /**
     * Character limit for multi-line areas. Single-line fields are capped at 100 separately in
     * addField.
     */
    private static final int TEXT_LIMIT = 1500;

    private static final int STAR_SIZE = 22;

    private static final int PANEL_COLOR = 0x66101418;
    private static final int PANEL_BORDER = 0x40FFFFFF;
    private static final int LABEL_COLOR = 0xFFFFFFFF;
    private static final int HINT_COLOR = 0xFFA0A0A0;
    private static final int REQUIRED_COLOR = 0xFFFF6060;
    private static final int STAR_ON = 0xFFFFC83C;
    private static final int STAR_OFF = 0xFF4A4A4A;
    private static final int DOT_ON = 0xFFFFFFFF;
    private static final int DOT_OFF = 0xFF555555;

    private enum Type {INFO, TEXT, AREA, LOG, STARS}

    /**
     * height is only read for AREA fields. The other types lay themselves out with fixed sizes in
     * addField.
     */
    private record Field(Type type, String id, boolean required, int height) {
    }

    private record Page(String name, List<Field> fields) {
    }

    private static Field text(String id, boolean required) {
        return new Field(Type.TEXT, id, required, 0);
    }

    private static Field area(String id, boolean required, int height) {
        return new Field(Type.AREA, id, required, height);
    }

    /**
     * Five bug pages. Required fields are the title, description, steps and the rating on the last
     * page.
     */
    private static List<Page> bugPages() {
        return List.of(
                new Page("info", List.of(new Field(Type.INFO, "info", false, 0))),
                new Page("what", List.of(text("title", true), area("description", true, 70))),
                new Page("how", List.of(area("steps", true, 55), area("expected", false, 40))),
                new Page("extra", List.of(area("other-mods", false, 60), new Field(Type.LOG, "log", false, 0))),
                new Page("rating", List.of(new Field(Type.STARS, "rating", true, 0))));
    }

    /**
     * Feedback pages hold only optional text areas, so the rating is the single field that blocks
     * sending.
     */
    private static List<Page> feedbackPages() {
        return List.of(
                new Page("liked", List.of(area("liked", false, 90))),
                new Page("improve", List.of(area("improve", false, 90))),
                new Page("ideas", List.of(area("ideas", false, 90))),
                new Page("rating", List.of(new Field(Type.STARS, "rating", true, 0))));
    }

    /**
     * side indexes this array for the text put into the issue. The same index 0 to 2 also picks
     * the translated label through sideName.
     */
    private static final String[] SIDES = {"Singleplayer", "Multiplayer server", "Both"};

    private final Screen parent;
    private final ReportChoiceScreen.Kind kind;
    private final List<Page> pages;
    /**
     * Widgets are rebuilt from this map on every init, which is why entries persist while widgets
     * come and go.
     */
    private final Map<String, String> values = new HashMap<>();

    /**
     * rating is 0 until a star is clicked, then 1 to 5.
     */
    private int page;
    private int side;
    private int rating;
    /**
     * -1 means no star is hovered. The value is refreshed each frame before the widgets draw.
     */
    private int hoveredStar = -1;
    private boolean attachLog;
    /**
     * sending and done make init skip the form fields and build the waiting or finished layout
     * instead.
     */
    private boolean sending;
    private boolean done;
    private boolean logFailed;

    /**
     * A negative x marks a label to be centred across the screen instead of drawn at x.
     */
    private record Label(Component text, int x, int y, int color) {
    }
    private final List<Label> labels = new ArrayList<>();

    private final List<StarButton> stars = new ArrayList<>();
    private int columnX;
    private int columnW;
    private int panelBottom;
    /**
     * -1 means the current page has no INFO field, so no version lines are drawn.
     */
    private int infoY = -1;

    private FlatButton nextButton;

    public ReportFormScreen(Screen parent, ReportChoiceScreen.Kind kind) {
        super(Component.translatable("travelyourearth.report." + kind.name + ".title"));
        this.parent = parent;
        this.kind = kind;
        this.pages = kind == ReportChoiceScreen.Kind.BUG ? bugPages() : feedbackPages();
        // other-mods starts out prefilled, so its text area opens with that value and the player
        // can edit it.
        this.values.put("other-mods", ReportSender.otherMods());
        this.side = ReportSender.detectSide();
    }

    @Override
    protected void init() {
        // init runs again on every rebuild (page change, send, resize), so recorded labels, stars
        // and the info position are reset first to avoid duplicates.
        this.labels.clear();
        this.stars.clear();
        this.infoY = -1;
        this.nextButton = null;
        this.columnW = Math.min(MAX_COLUMN_W, this.width - 40);
        this.columnX = (this.width - this.columnW) / 2;

        // This centres a 20 px button in the 33 px bottom strip: a 240 px screen gives 240 - 33 +
        // 6 = 213.
        int buttonY = this.height - BOTTOM_BAND_H + (BOTTOM_BAND_H - 20) / 2;

        // While sending or done, no fields are built. The panel is fixed at TOP + 70 to frame the
        // status text, and a back button appears only once done.
        if (this.done || this.sending) {
            this.panelBottom = TOP + 70;
            if (this.done) {
                addRenderableWidget(new FlatButton((this.width - 120) / 2, TOP + 80, 120, 20, Component.translatable("travelyourearth.report.back_to_menu"), b -> onClose()));
            }
            return;
        }

        // Fields stack downward from TOP + 10. Each addField returns the y where the next field
        // starts, and the final y closes the panel.
        int y = TOP + 10;
        for (Field field : this.pages.get(this.page).fields()) {
            y = addField(field, y);
        }
        this.panelBottom = y;

        // Buttons live in a fixed bottom strip (below the panel), so they stay put on every page.
        addRenderableWidget(new FlatButton(8, buttonY, 70, 20, Component.translatable("travelyourearth.config.exit"), b -> onClose()));
        // Previous spans width-192 to width-102 and Next starts at width-98, leaving a 4 px gap.
        // Previous is disabled on the first page.
        FlatButton back = addRenderableWidget(new FlatButton(this.width - 180 - 12, buttonY, 90, 20, Component.translatable("travelyourearth.report.previous"), b -> goTo(this.page - 1)));
        back.active = this.page > 0;
        // On the last page the right button becomes a green Send button instead of Next.
        boolean last = this.page == this.pages.size() - 1;
        this.nextButton = addRenderableWidget(new FlatButton(this.width - 90 - 8, buttonY, 90, 20, Component.translatable(last ? "travelyourearth.report.send" : "travelyourearth.report.next"), b -> {
            if (last) send();
            else goTo(this.page + 1);
        }));
        if (last) {
            this.nextButton.withTextColor(0xFF55FF55);
        }
    }

    /**
     * Returns the y just below the field. Required fields get a red " *" appended to their label.
     */
    private int addField(Field field, int y) {
        Component label = Component.translatable("travelyourearth.report.field." + field.id());
        if (field.required()) {
            label = label.copy().append(Component.literal(" *").withColor(REQUIRED_COLOR));
        }

        switch (field.type()) {
            case INFO -> {
                // 42 px are reserved for the three version lines, which are drawn later at infoY,
                // +12 and +24. The side label and the cycling side button follow.
                this.infoY = y;
                y += 42;
                this.labels.add(new Label(Component.translatable("travelyourearth.report.field.side"), this.columnX, y + 6, LABEL_COLOR));
                addRenderableWidget(new FlatButton(this.columnX + this.columnW - 150, y, 150, 20, sideName(), b -> {
                    // Each click cycles the side 0 to 1 to 2 and back to 0, then updates the
                    // button text.
                    this.side = (this.side + 1) % SIDES.length;
                    b.setMessage(sideName());
                }));
                // The INFO block takes 42 + 20 + 8 = 70 px in total.
                return y + 20 + 8;
            }
            case TEXT -> {
                this.labels.add(new Label(label, this.columnX, y, LABEL_COLOR));
                EditBox box = new EditBox(this.font, this.columnX, y + LABEL_H, this.columnW, 18, label);
                box.setMaxLength(100);
                box.setHint(Component.translatable("travelyourearth.report.field." + field.id() + ".hint").withColor(0x808080));
                box.setValue(this.values.getOrDefault(field.id(), ""));
                // Every edit goes straight into values, which is what pageComplete and openGitHub
                // read.
                box.setResponder(value -> this.values.put(field.id(), value));
                addRenderableWidget(box);
                return y + LABEL_H + 18 + GAP;
            }
            case AREA -> {
                this.labels.add(new Label(label, this.columnX, y, LABEL_COLOR));
                MultiLineEditBox box = MultiLineEditBox.builder().setX(this.columnX).setY(y + LABEL_H).setPlaceholder(Component.translatable("travelyourearth.report.field." + field.id() + ".hint")).build(this.font, this.columnW, field.height(), label);
                box.setCharacterLimit(TEXT_LIMIT);
                box.setValue(this.values.getOrDefault(field.id(), ""));
                box.setValueListener(value -> this.values.put(field.id(), value));
                addRenderableWidget(box);
                // The height includes 16 px of extra padding: the 70 px description area takes 12
                // + 70 + 16 + 8 = 106 px.
                return y + LABEL_H + field.height() + 16 + GAP;
            }
            case LOG -> {
                // The toggle sits 4 px lower through its constructor, and its two text lines start
                // 6 px right of the 29 px switch.
                addRenderableWidget(new LogToggle(this.columnX, y));
                this.labels.add(new Label(Component.translatable("travelyourearth.report.field.log"), this.columnX + 29 + 6, y + 4, LABEL_COLOR));
                this.labels.add(new Label(Component.translatable("travelyourearth.report.field.log.hint"), this.columnX + 29 + 6, y + 16, HINT_COLOR));
                return y + 30 + GAP;
            }
            case STARS -> {
                // a negative x makes the label render centred
                this.labels.add(new Label(Component.translatable("travelyourearth.report.field.rating." + this.kind.name), -1, y, LABEL_COLOR));
                // Five 22 px stars with four 6 px gaps make 5 * 22 + 24 = 134 px, and star i
                // starts at starX + i * 28.
                int total = STAR_SIZE * 5 + 24;
                int starX = (this.width - total) / 2;
                for (int i = 0; i < 5; i++) {
                    this.stars.add(addRenderableWidget(new StarButton(starX + i * (STAR_SIZE + 6), y + LABEL_H + 4, i)));
                }
                // This leaves room under the stars for the caption that extractRenderState draws
                // at the star y + 22 + 4.
                return y + LABEL_H + 4 + STAR_SIZE + 14 + GAP;
            }
        }
        return y;
    }

    private Component sideName() {
        return Component.translatable("travelyourearth.report.side." + this.side);
    }

    /**
     * Only the page index changes. rebuildWidgets reruns init, which refills the new page's
     * widgets from values.
     */
    private void goTo(int page) {
        this.page = page;
        rebuildWidgets();
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // row/panel backdrops go in before the widgets are drawn, so the fields stay on top
        graphics.fill(this.columnX - 10, TOP, this.columnX + this.columnW + 10, this.panelBottom, PANEL_COLOR);
        graphics.outline(this.columnX - 10, TOP, this.columnW + 20, this.panelBottom - TOP, PANEL_BORDER);

        if (this.nextButton != null) {
            // Enabled state is re-checked every frame, because typing and star clicks do not
            // rebuild the widgets.
            this.nextButton.active = pageComplete();
        }
        // Hover is resolved before super draws the widgets, so every StarButton lights up from the
        // current frame's hover.
        this.hoveredStar = -1;
        for (StarButton star : this.stars) {
            if (star.isHovered()) this.hoveredStar = star.index;
        }

        super.extractRenderState(graphics, mouseX, mouseY, partialTick);

        graphics.centeredText(this.font, ModFonts.title(this.title), this.width / 2, 12, LABEL_COLOR);

        if (this.done || this.sending) {
            if (this.sending) {
                graphics.centeredText(this.font, Component.translatable("travelyourearth.report.sending"), this.width / 2, TOP + 30, LABEL_COLOR);
            } else {
                graphics.centeredText(this.font, ModFonts.title(Component.translatable("travelyourearth.report.done")), this.width / 2, TOP + 16, 0xFF55FF55);
                graphics.textWithWordWrap(this.font, Component.translatable("travelyourearth.report.done.description"), this.columnX, TOP + 32, this.columnW, HINT_COLOR);
                if (this.logFailed) {
                    graphics.centeredText(this.font, Component.translatable("travelyourearth.report.log_failed"), this.width / 2, TOP + 58, REQUIRED_COLOR);
                }
            }
            return;
        }

        // step indicator
        Component pageName = Component.translatable("travelyourearth.report.page." + this.pages.get(this.page).name());
        graphics.centeredText(this.font, pageName, this.width / 2, 26, HINT_COLOR);
        // The dots are 5 px squares placed every 8 px, so the row is n * 8 - 3 wide (37 px for 5
        // pages). Dots up to and including the current page are lit.
        int dotsW = this.pages.size() * 8 - 3;
        int dotX = (this.width - dotsW) / 2;
        for (int i = 0; i < this.pages.size(); i++) {
            int color = i <= this.page ? DOT_ON : DOT_OFF;
            graphics.fill(dotX + i * 8, 40, dotX + i * 8 + 5, 45, color);
        }

        for (Label label : this.labels) {
            if (label.x() < 0) {
                graphics.centeredText(this.font, label.text(), this.width / 2, label.y(), label.color());
            } else {
                graphics.text(this.font, label.text(), label.x(), label.y(), label.color());
            }
        }

        if (this.infoY >= 0) {
            infoLine(graphics, "mod_version", ReportSender.modVersion(), this.infoY);
            infoLine(graphics, "neoforge_version", ReportSender.neoForgeVersion(), this.infoY + 12);
            infoLine(graphics, "minecraft_version", ReportSender.minecraftVersion(), this.infoY + 24);
        }

        if (!this.stars.isEmpty()) {
            // The caption follows the hovered star first, then the chosen rating. A value of 0
            // means nothing to show.
            int label = this.hoveredStar >= 0 ? this.hoveredStar + 1 : this.rating;
            if (label > 0) {
                graphics.centeredText(this.font, Component.translatable("travelyourearth.report.stars." + label), this.width / 2, this.stars.get(0).getY() + STAR_SIZE + 4, STAR_ON);
            }
        }
    }

    private void infoLine(GuiGraphicsExtractor graphics, String key, String value, int y) {
        Component line = Component.literal("\u2714 ")
                .withColor(0xFF55FF55)
                .append(Component.translatable("travelyourearth.report.info." + key).withColor(HINT_COLOR))
                .append(Component.literal(" " + value).withColor(LABEL_COLOR));
        graphics.text(this.font, line, this.columnX, y, LABEL_COLOR);
    }

    /** The Next/Send button only unlocks once every required field on this page is filled in. */
    private boolean pageComplete() {
        for (Field field : this.pages.get(this.page).fields()) {
            if (!field.required()) continue;
            if (field.type() == Type.STARS) {
                if (this.rating == 0) return false;
            } else if (this.values.getOrDefault(field.id(), "").isBlank()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only a bug report with the log toggle on waits for the upload, showing the sending layout
     * meanwhile. The callback hops to the client thread through minecraft.execute before touching
     * the screen.
     */
    private void send() {
        if (this.kind == ReportChoiceScreen.Kind.BUG && this.attachLog) {
            this.sending = true;
            rebuildWidgets();
            ReportSender.uploadLog().thenAccept(url -> this.minecraft.execute(() -> openGitHub(url)));
        } else {
            openGitHub(null);
        }
    }

    /**
     * Opens the browser on the issue form with everything the player already entered
     * baked into the link. If a debug log was uploaded, its link becomes the log field.
     */
    private void openGitHub(String logUrl) {
        // A LinkedHashMap keeps the fields in the order they are put, and that order is handed to
        // issueLink.
        Map<String, String> fields = new LinkedHashMap<>();
        String title;

        if (this.kind == ReportChoiceScreen.Kind.BUG) {
            // The title is the stripped text of the title field behind a "[Bug] " prefix.
            title = "[Bug] " + this.values.getOrDefault("title", "").strip();
            fields.put("mod-version", ReportSender.modVersion());
            fields.put("neoforge-version", ReportSender.neoForgeVersion() + " (Minecraft " + ReportSender.minecraftVersion() + ")");
            fields.put("side", SIDES[this.side]);
            fields.put("description", this.values.get("description"));
            fields.put("steps", this.values.get("steps"));
            fields.put("expected", this.values.get("expected"));
            fields.put("rating", ReportSender.stars(this.rating));
            fields.put("other-mods", this.values.get("other-mods"));
            if (this.attachLog) {
                // A null URL counts as a failed upload, and the done screen then shows a warning
                // while the issue gets a placeholder note instead of a link.
                this.logFailed = logUrl == null;
                fields.put("log", logUrl != null ? logUrl : "(The log couldn't be uploaded from the game, I'll attach it here)");
            }
        } else {
            // Feedback has no title field, so the star rating forms the title.
            title = "[Feedback] " + ReportSender.stars(this.rating);
            fields.put("rating", ReportSender.stars(this.rating));
            fields.put("liked", this.values.get("liked"));
            fields.put("improve", this.values.get("improve"));
            fields.put("ideas", this.values.get("ideas"));
            fields.put("mod-version", ReportSender.modVersion());
        }

        Blaze3D.openUri(ReportSender.issueLink(this.kind.template, title, fields));
        // The screen leaves the sending state and rebuilds into the done layout with its back
        // button.
        this.sending = false;
        this.done = true;
        rebuildWidgets();
    }

    @Override
    public void onClose() {
        // After a send, when the parent is the chooser, closing skips the chooser and returns to
        // whatever opened it. Otherwise closing goes back to the parent.
        this.minecraft.gui.setScreen(this.done && this.parent instanceof ReportChoiceScreen choice ? choice.parentScreen() : this.parent);
    }

    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("travelyourearth", path);
    }

    /** One of the five rating stars, lit up to the hovered star or else to the current rating. */
    private class StarButton extends Button {
        /**
         * Zero-based position. A click sets the rating to index + 1.
         */
        private final int index;

        StarButton(int x, int y, int index) {
            super(x, y, STAR_SIZE, STAR_SIZE, Component.translatable("travelyourearth.report.stars." + (index + 1)), b -> {
                ReportFormScreen.this.rating = ((StarButton) b).index + 1;
            }, DEFAULT_NARRATION);
            this.index = index;
        }

        @Override
        public void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
            // Stars whose index is below lit turn gold: hovering the third star (index 2) lights
            // three stars.
            int lit = ReportFormScreen.this.hoveredStar >= 0 ? ReportFormScreen.this.hoveredStar + 1 : ReportFormScreen.this.rating;
            int color = this.index < lit ? STAR_ON : STAR_OFF;

            // the star glyph is scaled up around the button's centre
            ActiveTextCollector text = graphics.textRenderer();
            // The pose moves the origin to the button centre and scales by 2.5. The glyph is then
            // drawn at (-3, -4) in scaled units, so it sits around that centre.
            Matrix3x2f pose = new Matrix3x2f(text.defaultParameters().pose())
                    .translate(this.getX() + STAR_SIZE / 2F, this.getY() + STAR_SIZE / 2F)
                    .scale(2.5F);
            text.accept(TextAlignment.LEFT, -3, -4, text.defaultParameters().withPose(pose), Component.literal("\u2605").withColor(color));
        }
    }

    /** On/off toggle for attaching the debug log. */
    private class LogToggle extends Button {
        LogToggle(int x, int y) {
            // A click only flips attachLog. The sprite is chosen from it on every frame.
            super(x, y + 4, 29, 17, Component.translatable("travelyourearth.report.field.log"), b -> ReportFormScreen.this.attachLog = !ReportFormScreen.this.attachLog, DEFAULT_NARRATION);
        }

        @Override
        public void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
            // The sprite name combines the on/off state and the hover state, for example
            // config/toggle_on_hover.
            String sprite = "config/toggle_" + (ReportFormScreen.this.attachLog ? "on" : "off") + (this.isHovered() ? "_hover" : "");
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, id(sprite), this.getX(), this.getY(), 29, 17);
        }
    }
}
