/*
 * Builds a scrollable settings screen that edits mod config values: the two factories pick the
 * categories and config specs, and `init` lays out headings, option cards, sidebar rows and footer
 * buttons from the current search, scroll and fold state. Edits go into the `pending` map and are
 * written to the config values and saved only when Apply or Accept runs `save`; Exit drops them.
 * Scrolling, searching, folding and sidebar clicks change screen fields and then call
 * `rebuildWidgets`, which re-runs `init` from scratch. `extractRenderState` draws the layout lists
 * that `init` filled, in screen coordinates that already include the scroll.
 */
package com.midaza.travelyourearth.client.config;

import com.midaza.travelyourearth.Config;
import com.midaza.travelyourearth.client.ModFonts;
import com.midaza.travelyourearth.config.IllegalVillagerConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.PlainTextButton;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.util.Util;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Layout lists, the sidebar and widgets are rebuilt on every `init`, while `search`, `scroll`,
 * selection, fold state and `pending` live in fields and so survive each rebuild.
 */
public class TravelYourEarthOptionsScreen extends Screen {

    /** Draws a 16x16 icon at the given position. */
    public interface Icon {
        void draw(GuiGraphicsExtractor graphics, int x, int y);
    }

    /**
     * The item path is joined into `textures/item/<item>.png` under the given namespace.
     */
    private static Icon itemTexture(String namespace, String item) {
        return texture(Identifier.fromNamespaceAndPath(namespace, "textures/item/" + item + ".png"));
    }

    /**
     * Same as `itemTexture` but under `textures/block/`.
     */
    private static Icon blockTexture(String namespace, String block) {
        return texture(Identifier.fromNamespaceAndPath(namespace, "textures/block/" + block + ".png"));
    }

    /**
     * Each of these icons draws the whole 16x16 texture at 1:1 size.
     */
    private static Icon texture(Identifier texture) {
        return (graphics, x, y) -> graphics.blit(
                RenderPipelines.GUI_TEXTURED, texture, x, y, 0, 0, 16, 16, 16, 16);
    }

    /** Draws a beacon from its obsidian base, core and glass shell textures. */
    private static Icon beacon() {
        Identifier obsidian = Identifier.withDefaultNamespace("textures/block/obsidian.png");
        Identifier core = Identifier.withDefaultNamespace("textures/block/beacon.png");
        Identifier glass = Identifier.withDefaultNamespace("textures/block/glass.png");
        // The layers are drawn bottom first: three rows of obsidian at the foot, the full core
        // texture squeezed into 10x11, then the glass over both.
        return (graphics, x, y) -> {
            graphics.blit(RenderPipelines.GUI_TEXTURED,
                    obsidian, x + 2, y + 13, 2, 13, 12, 3, 16, 16);
            graphics.blit(RenderPipelines.GUI_TEXTURED,
                    core, x + 3, y + 2, 0, 0, 10, 11, 16, 16, 16, 16);
            graphics.blit(RenderPipelines.GUI_TEXTURED,
                    glass, x, y, 0, 0, 16, 16, 16, 16);
        };
    }

    /** How a stepped option's value is formatted. */
    public enum Unit {TICKS, NIGHTS}

    /**
     * One value the screen edits. A null {@code steps} makes the option a toggle; otherwise
     * the value moves through {@code steps}.
     */
    public record Option(String name, ModConfigSpec.ConfigValue<?> value, Icon icon,
                         int[] steps, Unit unit) {
        /**
         * A toggle's value is read and cast as a boolean elsewhere, and a stepped option's as an
         * Integer, so the config value's type must match.
         */
        boolean isToggle() {
            return steps == null;
        }

        /** The lang key that names this option, and holds its description under {@code .tooltip}. */
        String langKey() {
            return "travelyourearth.configuration." + name;
        }
    }

    /** A group of options within a category; a null name has no heading. */
    public record Section(String name, List<Option> options) {
        Component title() {
            return Component.translatable("travelyourearth.config.section." + name);
        }
    }

    /** One sidebar category. */
    public record Category(String name, List<Section> sections) {
        /** A category with a single untitled section. */
        static Category of(String name, Option... options) {
            // `List.of` throws on a null option, so every entry must be built.
            return new Category(name, List.of(new Section(null, List.of(options))));
        }

        Component title() {
            return Component.translatable("travelyourearth.config.category." + name);
        }

        /** The category's sidebar sprite. */
        Identifier icon() {
            // Each category name needs a matching sprite under `config/category_<name>` in the
            // mod's namespace.
            return id("config/category_" + name);
        }
    }

    /**
     * Ascending order is required, since `step` runs a binary search over these; in ticks, 200
     * shows as 10 seconds, 6000 as 5 minutes and 48000 as 2 days.
     */
    private static final int[] TIME_STEPS =
            {200, 600, 1200, 2400, 6000, 12000, 24000, 48000, 72000, 120000, 168000, 240000};
    /**
     * Also ascending for the binary search; 1 shows as every day, and the others as every N days.
     */
    private static final int[] NIGHT_STEPS = {1, 2, 3, 4, 5, 7, 10};

    /**
     * The sidebar spans x 0 to 120; the content column starts 8 pixels to its right.
     */
    private static final int SIDEBAR_W = 120;
    private static final int TITLE_ICON = 20;
    private static final int SEARCH_Y = 32;
    /**
     * The list area ends this far above the bottom; cards must end above it, and the footer
     * buttons sit 6 pixels into it.
     */
    private static final int BOTTOM_BAND_H = 33;
    private static final int CARD_H = 26;
    private static final int CARD_GAP = 4;
    private static final int HEADER_H = 20;
    private static final int SUBHEADER_H = 16;
    private static final int TOP_MARGIN = 6;
    private static final int SCROLL_STEP = 20;

    /**
     * The first sidebar row starts here, below the title and search box.
     */
    private static final int SIDEBAR_TOP = 64;
    /**
     * The space from a category row to the next row.
     */
    private static final int CATEGORY_STEP = 26;
    /**
     * Section rows are placed 8 above the running row y and advance it by 16 + 6, so the first
     * section row sits partly in the category's space.
     */
    private static final int SECTION_STEP = 16;
    private static final int CATEGORY_ICON_SIZE = 20;
    private static final int CATEGORY_ICON_X = 10;
    /** Text offsets of category and section rows; section rows are indented further. */
    private static final int CATEGORY_TEXT_X = 34;
    private static final int SECTION_TEXT_X = 40;
    /** Size of a toggle's sprite. */
    private static final int TOGGLE_W = 29;
    private static final int TOGGLE_H = 17;
    /**
     * In milliseconds: how long a toggle shows its pressed sprite.
     */
    private static final long PRESS_TIME = 150;

    /** The < and > of a stepped option, with the value shown between them. */
    private static final int ARROW_W = 12;
    private static final int VALUE_W = 70;
    /**
     * 70 + 2 * 12 = 94 pixels for a stepper's whole control.
     */
    private static final int STEP_W = VALUE_W + 2 * ARROW_W;

    private static final int SIDEBAR_COLOR = 0x99000000;
    private static final int CARD_COLOR = 0x66101418;
    private static final int CARD_HOVER_COLOR = 0x88283038;
    private static final int CARD_BORDER = 0x40FFFFFF;
    private static final int CARD_HOVER_BORDER = 0x90FFFFFF;
    private static final int NAME_COLOR = 0xFFFFFFFF;
    private static final int VALUE_COLOR = 0xFFFFFF80;
    private static final int SUBHEADER_COLOR = 0xFFC8C8C8;
    private static final int SUBHEADER_LINE = 0x50FFFFFF;
    /** Unselected sidebar text, dimmed. */
    private static final int SIDEBAR_TEXT = 0xB0B0B0;
    private static final int SIDEBAR_TEXT_SELECTED = 0xFFFFFF;

    /** Footer buttons, drawn as flat rectangles. */
    private static final int FLAT_BUTTON_W = 70;
    private static final int FLAT_BUTTON_H = 20;
    private static final int FLAT_BUTTON_GAP = 4;
    private static final int DEFAULTS_BUTTON_W = 110;
    private static final int FLAT_COLOR = 0x60000000;
    private static final int FLAT_HOVER_COLOR = 0x80383838;
    private static final int FLAT_TEXT = 0xFFFFFFFF;
    private static final int FLAT_TEXT_DISABLED = 0xFF8A8A8A;

    /**
     * Toggles carry no steps and no unit, which `isToggle` reads.
     */
    private static Option toggle(String name, ModConfigSpec.BooleanValue value, Icon icon) {
        return new Option(name, value, icon, null, null);
    }

    private static Option time(String name, ModConfigSpec.IntValue value, Icon icon) {
        return new Option(name, value, icon, TIME_STEPS, Unit.TICKS);
    }

    private static Option nights(String name, ModConfigSpec.IntValue value, Icon icon) {
        return new Option(name, value, icon, NIGHT_STEPS, Unit.NIGHTS);
    }

    /** The client config screen. */
    public static TravelYourEarthOptionsScreen client(Screen parent) {
        // Holds only values from `Config.SPEC`, so saving writes only that spec.
        List<Category> categories = List.of(
                Category.of("interface",
                        toggle("showCreativeTab", Config.SHOW_CREATIVE_TAB, itemTexture("travelyourearth", "ruby")),
                        toggle("menuEffects", Config.MENU_EFFECTS, itemTexture("minecraft", "nether_star"))),
                Category.of("inventories",
                        toggle("enhancedBeacon", Config.ENHANCED_BEACON, beacon()),
                        toggle("darkIllegalTrades", Config.DARK_ILLEGAL_TRADES, itemTexture("minecraft", "emerald")),
                        toggle("illegalRaidWarning", Config.ILLEGAL_RAID_WARNING, itemTexture("minecraft", "ominous_bottle"))));
        return new TravelYourEarthOptionsScreen(parent,
                Component.translatable("travelyourearth.config.client"), "client",
                categories, List.of(Config.SPEC));
    }

    /** The common and illegal villager config screen. */
    public static TravelYourEarthOptionsScreen local(Screen parent) {
        // Mixes values from two specs, so both are listed and both are saved by `save`.
        List<Category> categories = List.of(
                Category.of("progress",
                        toggle("modAdvancementTab", Config.MOD_ADVANCEMENT_TAB,
                                itemTexture("minecraft", "writable_book"))),
                new Category("gameplay", List.of(new Section("villagers", List.of(
                        nights("illegalNightEvery", IllegalVillagerConfig.NIGHT_EVERY,
                                itemTexture("minecraft", "clock_00")),
                        time("illegalRestockTicks", IllegalVillagerConfig.RESTOCK_TICKS,
                                blockTexture("travelyourearth", "ruby_block")),
                        time("illegalScaredTicks", IllegalVillagerConfig.SCARED_TICKS,
                                itemTexture("minecraft", "bell")),
                        time("illegalWantedTicks", IllegalVillagerConfig.WANTED_TICKS,
                                itemTexture("minecraft", "oak_boat")),
                        time("illegalAvoidTicks", IllegalVillagerConfig.AVOID_TICKS,
                                itemTexture("minecraft", "spider_eye")),
                        time("illegalShunSeenTicks", IllegalVillagerConfig.SHUN_SEEN_TICKS,
                                itemTexture("minecraft", "ender_eye")),
                        time("illegalShunWantedTicks", IllegalVillagerConfig.SHUN_WANTED_TICKS,
                                itemTexture("minecraft", "goat_horn")),
                        time("illegalShunCaughtTicks", IllegalVillagerConfig.SHUN_CAUGHT_TICKS,
                                itemTexture("minecraft", "lead")))))));
        // The icon name becomes the title sprite `config/local`.
        return new TravelYourEarthOptionsScreen(parent,
                Component.translatable("travelyourearth.config.local"), "local",
                categories, List.of(Config.COMMON_SPEC, IllegalVillagerConfig.SPEC));
    }

    /* Footer background textures; the inworld variant is used when a world is loaded. */
    private static final Identifier MENU_LIST_BACKGROUND =
            Identifier.withDefaultNamespace("textures/gui/menu_list_background.png");
    private static final Identifier INWORLD_MENU_LIST_BACKGROUND =
            Identifier.withDefaultNamespace("textures/gui/inworld_menu_list_background.png");

    private final Screen parent;
    private final Identifier titleIcon;
    /**
     * Indexes of categories whose section rows are hidden in the sidebar.
     */
    private final Set<Integer> collapsed = new HashSet<>();
    private final List<Category> categories;
    private final List<ModConfigSpec> specs;

    /** Staged changes, written out only by Apply or Accept. */
    private final Map<Option, Object> pending = new HashMap<>();

    private FlatButton applyButton;
    private FlatButton defaultsButton;

    /** Cards laid out on screen. */
    private final List<Card> cards = new ArrayList<>();
    /** Category headings, centred on x. */
    private final List<Header> headers = new ArrayList<>();
    /** Section headings, each followed by a line to the content's right edge. */
    private final List<Header> subheaders = new ArrayList<>();
    /**
     * Y positions of the one-pixel lines drawn between categories.
     */
    private final List<Integer> dividers = new ArrayList<>();
    /** One row: which category and section it selects, its row y, and the scroll position it jumps to. */
    private record SidebarEntry(int category, int section, int y, int anchor) {}

    private record Card(Option option, int x, int y, int w) {}
    private record Header(Component title, int x, int y) {}

    /**
     * The search text; blank shows every option.
     */
    private String search = "";
    /**
     * Set when a rebuild came from typing, so the new search box gets focus back.
     */
    private boolean searchFocused;
    /** Scroll position in pixels. */
    private int scroll;
    /**
     * Height of all content in unscrolled pixels, used by `maxScroll`.
     */
    private int contentHeight;
    private int selectedCategory;
    /** -1 selects the category row; otherwise the section. */
    private int selectedSection = -1;
    private final List<SidebarEntry> sidebar = new ArrayList<>();

    private TravelYourEarthOptionsScreen(Screen parent, Component title, String iconName,
                                         List<Category> categories, List<ModConfigSpec> specs) {
        // `this.font` and `this.width` are not used here, since they are only ready by the time
        // `init` runs.
        super(title);
        this.titleIcon = id("config/" + iconName);
        this.parent = parent;
        this.categories = categories;
        this.specs = specs;
        // Categories with titled sections start folded in the sidebar.
        for (int c = 0; c < categories.size(); c++) {
            // Only categories with titled sections have section rows to fold.
            if (categories.get(c).sections().stream().anyMatch(s -> s.name() != null)) {
                this.collapsed.add(c);
            }
        }
    }

    @Override
    protected void init() {
        // `init` runs again on each rebuild, so the lists from the last layout are dropped first.
        cards.clear();
        headers.clear();
        subheaders.clear();
        dividers.clear();
        sidebar.clear();

        // The bottom of the list area in screen pixels, above the footer band.
        int listBottom = this.height - BOTTOM_BAND_H;
        EditBox searchBox = new EditBox(this.font, 6, SEARCH_Y, SIDEBAR_W - 12, 16,
                Component.translatable("travelyourearth.config.search"));
        searchBox.setHint(Component.translatable("travelyourearth.config.search")
                .withColor(0x808080));
        // Typing rebuilds the screen, so the text and focus are carried over to the new box.
        searchBox.setValue(search);
        searchBox.setResponder(text -> {
            // Only a real change of text resets the scroll to the top and rebuilds; a responder
            // call with the same text does nothing.
            if (!text.equals(search)) {
                this.search = text;
                this.scroll = 0;
                this.searchFocused = true;
                rebuildWidgets();
            }
        });
        addRenderableWidget(searchBox);
        // After a rebuild caused by scrolling, folding or a jump, the flag is false and the box is
        // not focused.
        if (searchFocused) {
            setInitialFocus(searchBox);
        }

        // Columns reflow with the content width.
        int contentX = SIDEBAR_W + 8;
        // For a 500-pixel screen, contentX is 128 and contentW is 500 - 128 - 8 = 364.
        int contentW = this.width - contentX - 8;
        int columns = columns(contentW);
        // With contentW 364, two columns give (364 - 4) / 2 = 180 pixels per card.
        int cardW = (contentW - (columns - 1) * CARD_GAP) / columns;

        /*
         * Anchors are the scroll positions of each category and titled section, in sidebar
         * order; -1 where nothing in it matches the search. Only cards fully inside the list
         * area get widgets.
         */
        List<Integer> anchors = new ArrayList<>();
        // Y is in screen coordinates, so content above the view has negative y.
        int y = TOP_MARGIN - this.scroll;
        for (Category category : categories) {
            // A category with no matching option adds no heading, divider or cards, but still adds
            // its anchors so sidebar indexes stay aligned.
            boolean anyShown = category.sections().stream().anyMatch(
                    s -> s.options().stream().anyMatch(this::matchesSearch));
            if (!anyShown) {
                anchors.add(-1);
                for (Section s : category.sections()) {
                    if (s.name() != null) anchors.add(-1);
                }
                continue;
            }
            // The first shown category gets no divider above it, since `headers` is still empty.
            if (!headers.isEmpty()) {
                dividers.add(y + 2);
                y += 6;
            }
            // Anchors are stored unscrolled (y + scroll) so they stay valid at any scroll
            // position.
            anchors.add(y + this.scroll);
            headers.add(new Header(category.title(), contentX + contentW / 2, y + 6));
            y += HEADER_H;
            for (Section section : category.sections()) {
                List<Option> shown = section.options().stream().filter(this::matchesSearch).toList();
                // Titled sections add an anchor even when empty, keeping the same count and order
                // that the sidebar loop reads.
                if (section.name() != null) anchors.add(shown.isEmpty() ? -1 : y + this.scroll);
                if (shown.isEmpty()) continue;
                if (section.name() != null) {
                    subheaders.add(new Header(section.title(), contentX + 2, y + 4));
                    y += SUBHEADER_H;
                }
                for (int i = 0; i < shown.size(); i++) {
                    int col = i % columns;
                    int x = contentX + col * (cardW + CARD_GAP);
                    // A card cut by the top or by the footer gets no entry and no widgets at all,
                    // so it is not drawn and cannot be clicked.
                    if (y >= 0 && y + CARD_H <= listBottom) {
                        addCard(shown.get(i), x, y, cardW);
                    }
                    // The row advances after its last column or after the last card; for 5 cards
                    // in 2 columns it advances after cards 2, 4 and 5, giving three rows.
                    if (col == columns - 1 || i == shown.size() - 1) y += CARD_H + CARD_GAP;
                }
                y += 2;
            }
            y += 4;
        }
        // Adding back the scroll gives the content height independent of where the view is.
        contentHeight = y + this.scroll;

        // Sidebar rows; titled sections are hidden while their category is folded.
        int rowY = SIDEBAR_TOP;
        int anchorIndex = 0;
        // The anchor index must move in exactly the order the layout loop added anchors: one per
        // category, then one per titled section.
        for (int c = 0; c < categories.size(); c++) {
            Category category = categories.get(c);
            // A row whose category has no matches gets anchor -1, which greys it and turns it off.
            addSidebarRow(c, -1, rowY, anchors.get(anchorIndex++), category.title(), CATEGORY_TEXT_X);
            boolean hasSections = category.sections().stream().anyMatch(s -> s.name() != null);
            boolean folded = collapsed.contains(c);
            if (hasSections) {
                int index = c;
                // The fold arrow sits at the sidebar's right edge, beside the category text.
                addRenderableWidget(new ArrowButton(106, rowY - 1, folded,
                        b -> toggleFold(index)));
            }
            // A category row is taller than a section row, so the section rows sit into it.
            rowY += CATEGORY_STEP;
            for (int s = 0; s < category.sections().size(); s++) {
                Section section = category.sections().get(s);
                if (section.name() == null) continue;
                int anchor = anchors.get(anchorIndex++);
                // Folded sections still take their anchor so later categories read the right one.
                if (folded) continue;
                // With the category row at 64, rowY is 90, the first section row lands at 82 and
                // the next rowY is 82 + 16 + 6 = 104.
                int sectionY = rowY - 8;
                addSidebarRow(c, s, sectionY, anchor, section.title(), SECTION_TEXT_X);
                rowY = sectionY + SECTION_STEP + 6;
            }
        }

        // Footer buttons.
        int buttonY = this.height - BOTTOM_BAND_H + 6;
        // Accept sits at the right edge, with Apply and then Exit placed leftward by one button
        // width plus the gap each.
        int acceptX = this.width - FLAT_BUTTON_W - 8;
        int applyX = acceptX - FLAT_BUTTON_W - FLAT_BUTTON_GAP;
        int exitX = applyX - FLAT_BUTTON_W - FLAT_BUTTON_GAP;
        defaultsButton = addRenderableWidget(new FlatButton(8, buttonY, DEFAULTS_BUTTON_W,
                FLAT_BUTTON_H, Component.translatable("travelyourearth.config.defaults"),
                b -> resetToDefaults()));
        defaultsButton.setTooltip(Tooltip.create(
                Component.translatable("travelyourearth.config.defaults.tooltip")));
        addRenderableWidget(new FlatButton(exitX, buttonY, FLAT_BUTTON_W, FLAT_BUTTON_H,
                Component.translatable("travelyourearth.config.exit"), b -> onClose()));
        applyButton = addRenderableWidget(new FlatButton(applyX, buttonY, FLAT_BUTTON_W,
                FLAT_BUTTON_H, Component.translatable("travelyourearth.config.apply"),
                b -> save()));
        addRenderableWidget(new FlatButton(acceptX, buttonY, FLAT_BUTTON_W, FLAT_BUTTON_H,
                Component.translatable("travelyourearth.config.accept"), b -> {
            // Saving before closing is needed, since closing alone drops the staged changes.
            save();
            onClose();
        }));
    }

    private void addSidebarRow(int category, int section, int y, int anchor, Component title, int textX) {
        // The row's index in `sidebar` is captured so the click handler can find its entry after
        // the row is added.
        int index = sidebar.size();
        sidebar.add(new SidebarEntry(category, section, y, anchor));
        // Selection is taken at build time, so a change of selection shows only after the next
        // rebuild.
        boolean selected = isSelected(sidebar.get(index));
        PlainTextButton button = addRenderableWidget(new PlainTextButton(
                textX, y, SIDEBAR_W - textX - 16, 12, title.copy().withColor(anchor < 0 ? 0x606060
                : (selected ? SIDEBAR_TEXT_SELECTED : SIDEBAR_TEXT)),
                b -> jumpTo(index), this.font));
        // A row with nothing shown cannot be clicked.
        button.active = anchor >= 0;
    }

    private void addCard(Option option, int x, int y, int w) {
        cards.add(new Card(option, x, y, w));
        // A toggle gets one switch widget; a stepped option gets two arrow buttons, and its value
        // is drawn between them during rendering.
        if (option.isToggle()) {
            addRenderableWidget(new ToggleWidget(x + w - TOGGLE_W - 5, y + 4, option));
        } else {
            // The control is right-aligned with a 5-pixel inset, matching `valueCenter` in
            // rendering.
            int stepX = x + w - STEP_W - 5;
            int stepY = y + 4;
            addRenderableWidget(new FlatButton(
                    stepX, stepY, ARROW_W, TOGGLE_H, Component.literal("<"), b -> step(option, -1)));
            addRenderableWidget(new FlatButton(
                    stepX + ARROW_W + VALUE_W, stepY, ARROW_W, TOGGLE_H, Component.literal(">"), b -> step(option, 1)));
        }
    }

    private static int columns(int contentW) {
        // Each column needs at least 145 pixels of content width: 450 and up gives 3, 290 and up
        // gives 2, anything less gives 1.
        return contentW >= 450 ? 3 : contentW >= 290 ? 2 : 1;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        int listBottom = this.height - BOTTOM_BAND_H;

        // Sidebar panel, title, category icons and selection markers.
        graphics.fill(0, 0, SIDEBAR_W, listBottom, SIDEBAR_COLOR);
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, titleIcon, 8, TOP_MARGIN, TITLE_ICON, TITLE_ICON);
        graphics.text(this.font, ModFonts.title(this.title), 34, 12, NAME_COLOR);
        // Section rows get only a short marker bar; category rows also get their icon, dimmed when
        // unselected.
        for (SidebarEntry entry : sidebar) {
            boolean selected = isSelected(entry);
            if (entry.section() >= 0) {
                if (selected) graphics.fill(4, entry.y - 2, 6, entry.y + 10, NAME_COLOR);
                continue;
            }
            Category category = categories.get(entry.category());
            // The icon is centred on the row by starting 6 pixels above the row's text y.
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, category.icon(), CATEGORY_ICON_X, entry.y - 6, CATEGORY_ICON_SIZE, CATEGORY_ICON_SIZE,
                    selected ? 1.0F : 0.6F);
            if (selected) graphics.fill(4, entry.y - 6, 6, entry.y + 14, NAME_COLOR);
        }

        for (Header header : headers) {
            // As with cards, a heading that is cut at either edge of the list area is not drawn at
            // all.
            if (header.y >= 0 && header.y + 9 <= listBottom) graphics.centeredText(this.font, ModFonts.title(header.title),
                    header.x, header.y, NAME_COLOR);
        }
        int contentRight = this.width - CARD_GAP * 2;
        for (int dividerY : dividers) {
            if (dividerY >= 0 && dividerY < listBottom) {
                graphics.fill(SIDEBAR_W + 8, dividerY, contentRight, dividerY + 1, SUBHEADER_LINE);
            }
        }
        for (Header sub : subheaders) {
            if (sub.y >= 0 && sub.y + 9 <= listBottom) {
                Component subTitle = ModFonts.title(sub.title);
                graphics.text(this.font, subTitle, sub.x, sub.y, SUBHEADER_COLOR);
                // The rule starts 6 pixels after the subheading text and runs to the content's
                // right edge.
                int lineX = sub.x + this.font.width(subTitle) + 6;
                graphics.fill(lineX, sub.y + 4, contentRight, sub.y + 5, SUBHEADER_LINE);
            }
        }

        // The hovered card is found while drawing, so its tooltip can be set after the widgets.
        Card hoveredCard = null;
        for (Card card : cards) {
            int x = card.x, y = card.y, w = card.w;
            // The `listBottom` test keeps a card's lower part from counting as hovered when it
            // lies under the footer.
            boolean hovered = mouseX >= x && mouseX < x + w
                    && mouseY >= y && mouseY < y + CARD_H && mouseY < listBottom;
            if (hovered) hoveredCard = card;
            graphics.fill(x, y, x + w, y + CARD_H, hovered ? CARD_HOVER_COLOR : CARD_COLOR);
            graphics.outline(x, y, w, CARD_H, hovered ? CARD_HOVER_BORDER : CARD_BORDER);
            card.option.icon().draw(graphics, x + 5, y + 5);
            // Names are truncated to fit beside the card's control.
            int controlW = card.option.isToggle() ? TOGGLE_W : STEP_W;
            // 26 pixels hold the icon and text inset, and 10 more leave a gap before the control;
            // a 180-wide toggle card allows 115 pixels of name.
            int maxNameW = w - 26 - controlW - 10;
            String name = Component.translatable(card.option.langKey()).getString();
            if (this.font.width(name) > maxNameW) {
                // Truncation leaves room for the three dots, and `Math.max` stops the width going
                // negative on very narrow cards.
                name = this.font.plainSubstrByWidth(name, Math.max(0, maxNameW - this.font.width("..."))) + "...";
            }
            graphics.text(this.font, name, x + 26, y + 9, NAME_COLOR);
            // The stepper's value, between its arrows; a toggle's state is its button.
            if (!card.option.isToggle()) {
                // This is stepX + ARROW_W + VALUE_W / 2, the middle of the gap between the two
                // arrows.
                int valueCenter = x + w - 5 - STEP_W + ARROW_W + VALUE_W / 2;
                graphics.centeredText(this.font, format(card.option, (Integer) current(card.option)),
                        valueCenter, y + 9, VALUE_COLOR);
            }
        }

        // Footer band and its separator line.
        boolean inWorld = this.minecraft.level != null;
        Screen.extractMenuBackgroundTexture(graphics,
                inWorld ? INWORLD_MENU_LIST_BACKGROUND : MENU_LIST_BACKGROUND,
                0, listBottom, 0, 0, this.width, BOTTOM_BAND_H);
        Identifier line = inWorld ? Screen.INWORLD_FOOTER_SEPARATOR : Screen.FOOTER_SEPARATOR;
        graphics.blit(RenderPipelines.GUI_TEXTURED, line,
                0, listBottom - 1, 0, 0, this.width, 2, 32, 2);

        // Apply only with something staged; Defaults only while some value differs from its default.
        if (applyButton != null) applyButton.active = !pending.isEmpty();
        if (defaultsButton != null) defaultsButton.active = !allDefaults();

        // Widgets are drawn here, above the cards and headings drawn before.
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);

        if (hoveredCard != null) {
            Component description = Component.translatable(hoveredCard.option.langKey() + ".tooltip");
            graphics.setTooltipForNextFrame(this.font, this.font.split(description, 220), mouseX, mouseY);
        }
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // A positive wheel value scrolls up; one notch at 20 pixels from scroll 30 gives 10, and
        // the result is clamped between 0 and `maxScroll`.
        int newScroll = Mth.clamp(this.scroll - (int) (scrollY * SCROLL_STEP), 0, maxScroll());
        if (newScroll != this.scroll) {
            this.scroll = newScroll;
            this.searchFocused = false;
            // Select the last sidebar entry whose anchor has been scrolled to.
            for (SidebarEntry entry : sidebar) {
                // Entries are checked in sidebar order and each match overwrites the last, so the
                // deepest anchor reached wins; rows hidden by folding are not in `sidebar` and
                // never chosen.
                if (entry.anchor >= 0 && entry.anchor - TOP_MARGIN <= this.scroll) {
                    select(entry);
                }
            }
            // Scrolling moves every card, so the whole layout is rebuilt at the new offset.
            rebuildWidgets();
        }
        return true;
    }

    /** Selects the entry and scrolls to its anchor. */
    private void jumpTo(int index) {
        SidebarEntry entry = sidebar.get(index);
        int anchor = entry.anchor;
        // Rows with nothing shown are inactive anyway; this guards a jump with no target.
        if (anchor < 0) return;
        select(entry);
        // The anchor is placed TOP_MARGIN below the top, and the clamp stops short content from
        // scrolling past its end.
        this.scroll = Mth.clamp(anchor - TOP_MARGIN, 0, maxScroll());
        this.searchFocused = false;
        rebuildWidgets();
    }

    private void select(SidebarEntry entry) {
        selectedCategory = entry.category;
        selectedSection = entry.section;
    }

    private boolean isSelected(SidebarEntry entry) {
        if (entry.category != selectedCategory) return false;
        // Exact match: a category row with section -1 or the very section selected.
        if (entry.section == selectedSection) return true;
        // A folded category highlights its own row.
        return entry.section < 0 && collapsed.contains(entry.category);
    }

    private void toggleFold(int category) {
        // `remove` returns false when the index was not folded, and only then is it added, so one
        // call flips the state.
        if (!collapsed.remove(category)) collapsed.add(category);
        this.searchFocused = false;
        rebuildWidgets();
    }

    private int maxScroll() {
        // With content 600 high and a list area of 400, the limit is 600 - 400 + 6 = 206.
        return Math.max(0, contentHeight - (this.height - BOTTOM_BAND_H) + TOP_MARGIN);
    }

    private boolean matchesSearch(Option option) {
        // Only translated names are searched, not the tooltip text.
        if (search.isBlank()) return true;
        String name = Component.translatable(option.langKey()).getString().toLowerCase(Locale.ROOT);
        // Both sides are lower-cased with the root locale, and the query is trimmed, so `" Raid "`
        // matches a name containing `raid`.
        return name.contains(search.toLowerCase(Locale.ROOT).trim());
    }

    /** The staged value where there is one, else the saved one: what the card should show. */
    private Object current(Option option) {
        // `containsKey` is used so the staged value is returned even when it differs from the
        // saved one.
        return pending.containsKey(option) ? pending.get(option) : option.value().get();
    }

    /** Stage a change, dropping the staging entry when it lands back on the saved value. */
    private void change(Option option, Object newValue) {
        // `equals` compares boxed values, so a staged Integer or Boolean is matched against the
        // saved value's own type.
        if (newValue.equals(option.value().get())) {
            pending.remove(option);
        } else {
            pending.put(option, newValue);
        }
    }

    /**
     * Collects every option of every section, ignoring the search filter, so Defaults and its
     * button state cover hidden options too.
     */
    private List<Option> allOptions() {
        List<Option> all = new ArrayList<>();
        for (Category category : categories) {
            for (Section section : category.sections()) {
                all.addAll(section.options());
            }
        }
        return all;
    }

    /**
     * Stages every option's default; nothing is written until Apply or Accept.
     */
    private void resetToDefaults() {
        for (Option option : allOptions()) {
            // Going through `change` means options already saved at their default leave no staged
            // entry.
            change(option, option.value().getDefault());
        }
    }

    /** Whether there is anything left for Defaults to do. */
    private boolean allDefaults() {
        for (Option option : allOptions()) {
            // Uses the staged values, so the button turns off as soon as Defaults has been
            // pressed, before anything is saved.
            if (!current(option).equals(option.value().getDefault())) return false;
        }
        return true;
    }

    private void step(Option option, int direction) {
        // The saved value is added to the steps, so an off-list value can be stepped back to.
        int saved = (Integer) option.value().get();
        int[] steps = withValue(option.steps(), saved);
        int now = (Integer) current(option);
        // The list is ascending, either from the constants or from the sort in `withValue`, as
        // binary search needs.
        int index = Arrays.binarySearch(steps, now);
        // A current value not on the list is treated as the first position.
        if (index < 0) index = 0;
        // The clamp stops at both ends instead of wrapping; pressing < on the first step re-stages
        // the same value.
        int next = Mth.clamp(index + direction, 0, steps.length - 1);
        change(option, steps[next]);
    }

    private static int[] withValue(int[] steps, int value) {
        // When the value is already a step, the shared array is returned as it is and not changed.
        for (int step : steps) {
            if (step == value) return steps;
        }
        // Otherwise a copy gets the value at the end and is sorted, leaving the constant arrays
        // untouched.
        int[] result = Arrays.copyOf(steps, steps.length + 1);
        result[steps.length] = value;
        Arrays.sort(result);
        return result;
    }

    private static Component format(Option option, int value) {
        // Nights: 1 uses the singular key, and any other count is passed as the argument, so 3
        // shows as every 3 days.
        if (option.unit() == Unit.NIGHTS) {
            return value == 1
                    ? Component.translatable("travelyourearth.config.unit.every_day")
                    : Component.translatable("travelyourearth.config.unit.every_days", value);
        }
        // 24000 ticks make one day: 48000 gives 2 days and 24000 the singular key.
        if (value % 24000 == 0) {
            int days = value / 24000;
            return days == 1
                    ? Component.translatable("travelyourearth.config.unit.day")
                    : Component.translatable("travelyourearth.config.unit.days", days);
        }
        // 1200 ticks make one minute: 6000 gives 5 and 1800 gives 1.5.
        if (value >= 1200) {
            return Component.translatable("travelyourearth.config.unit.minutes", trim(value / 1200.0));
        }
        // 20 ticks make one second: 600 gives 30 and 210 gives 10.5.
        return Component.translatable("travelyourearth.config.unit.seconds", trim(value / 20.0));
    }

    private static String trim(double number) {
        // Whole numbers print with no decimals; others print to one decimal place with a dot in
        // every locale.
        return number == Math.floor(number)
                ? String.valueOf((long) number) : String.format(Locale.ROOT, "%.1f", number);
    }

    /** Writes every staged change into its value, then saves every spec of this screen. */
    private void save() {
        // With nothing staged no spec is saved, which matches Apply being turned off in rendering.
        if (pending.isEmpty()) return;
        // The unchecked cast lets the staged Object be set; it must match the value's type, which
        // `change` ensures by staging values of the option's own kind.
        for (Map.Entry<Option, Object> change : pending.entrySet()) {
            ((ModConfigSpec.ConfigValue<Object>) change.getKey().value()).set(change.getValue());
        }
        for (ModConfigSpec spec : specs) {
            // All of the screen's specs are saved, even those none of whose values changed.
            spec.save();
        }
        // Cleared only after writing, so the cards then show the saved values.
        pending.clear();
    }

    @Override
    public void onClose() {
        // Closing does not save, so whatever is still in `pending` goes with this screen.
        this.minecraft.gui.setScreen(parent);
    }

    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("travelyourearth", path);
    }

    /** A flat rectangle button with centred text. */
    private class FlatButton extends Button {
        FlatButton(int x, int y, int width, int height, Component message, Button.OnPress onPress) {
            super(x, y, width, height, message, onPress, DEFAULT_NARRATION);
        }

        @Override
        public void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
            int x = getX(), y = getY();
            // A disabled button keeps its plain fill while hovered and greys its text.
            boolean lit = active && isHovered();
            graphics.fill(x, y, x + width, y + height, lit ? FLAT_HOVER_COLOR : FLAT_COLOR);
            // Text height is taken as 8, so a 20-high button draws its text 6 pixels down.
            graphics.centeredText(TravelYourEarthOptionsScreen.this.font, getMessage(),
                    x + width / 2, y + (height - 8) / 2, active ? FLAT_TEXT : FLAT_TEXT_DISABLED);
        }
    }

    /** The fold marker: a chevron pointing right while folded and down while open. */
    private class ArrowButton extends Button {
        private final boolean folded;

        ArrowButton(int x, int y, boolean folded, Button.OnPress onPress) {
            // The narration text names the action a press will do, opposite to the current fold
            // state.
            super(x, y, 10, 10, Component.translatable(folded
                    ? "travelyourearth.config.unfold" : "travelyourearth.config.fold"), onPress,
                    DEFAULT_NARRATION);
            this.folded = folded;
        }

        @Override
        public void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
            int color = isHovered() ? FLAT_TEXT : 0xFFB0B0B0;
            int x = getX(), y = getY();
            if (folded) {  // >
                // Three one-pixel columns, each one step right and shorter at top and bottom (rows
                // 2 to 7, 3 to 6, 4 to 5), form a right-pointing chevron.
                for (int i = 0; i < 3; i++) {
                    graphics.fill(x + 3 + i, y + 2 + i, x + 4 + i, y + 7 - i, color);
                }
            } else {       // v
                // The same shape turned: three rows, each one step lower and narrower, point
                // downward.
                for (int i = 0; i < 3; i++) {
                    graphics.fill(x + 2 + i, y + 3 + i, x + 7 - i, y + 4 + i, color);
                }
            }
        }
    }

    /** An on/off switch drawn from sprites, with disabled, pressed, hover and focused states. */
    private class ToggleWidget extends Button {
        private final Option option;
        /** When the toggle was last pressed, for the pressed sprite. */
        private long pressStart = -1;
        /** Whether the last press came from the mouse, which hides the focused sprite. */
        private boolean focusFromMouse;

        ToggleWidget(int x, int y, Option option) {
            // The press handler casts its button back to this class to reach `flip`.
            super(x, y, TOGGLE_W, TOGGLE_H, Component.translatable(option.langKey()),
                    b -> ((ToggleWidget) b).flip(), DEFAULT_NARRATION);
            this.option = option;
        }

        private boolean on() {
            return (boolean) TravelYourEarthOptionsScreen.this.current(option);
        }

        private void flip() {
            // Flipping stages the opposite of the shown value, so a second flip before saving
            // removes the staged entry again.
            TravelYourEarthOptionsScreen.this.change(option, !on());
            // The press time drives the pressed sprite for `PRESS_TIME` milliseconds.
            this.pressStart = Util.getMillis();
            // A keyboard press while the mouse is elsewhere leaves this false, so the focused
            // sprite keeps showing.
            this.focusFromMouse = this.isHovered();
        }

        @Override
        public void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
            // Losing focus clears the flag, so the next keyboard focus shows the focused sprite
            // again.
            if (!isFocused()) focusFromMouse = false;
            String state;
            // Checks run in order, so a recent press shows over hover and hover over focus.
            if (!active) state = "_disabled";
            else if (pressStart >= 0 && Util.getMillis() - pressStart < PRESS_TIME) state = "_pressed";
            else if (isHovered()) state = "_hover";
            else if (isFocused() && !focusFromMouse) state = "_focused";
            else state = "";
            // Sprite names join on or off with the state suffix, such as `config/toggle_on_hover`,
            // and each mix must exist as a sprite.
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED,
                    id("config/toggle_" + (on() ? "on" : "off") + state),
                    getX(), getY(), TOGGLE_W, TOGGLE_H);
        }
    }
}
