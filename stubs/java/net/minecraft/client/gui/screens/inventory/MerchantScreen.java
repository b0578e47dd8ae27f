// Plain stand-in of Minecraft's MerchantScreen for running the mod here: the trading window (276 x 166) with a button
// for each of 7 offers from scrollOff (when there are more than 7; the wheel scrolls), each with its trade arrow,
// the scroller, and the title with the merchant's level name.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.trading.MerchantOffers;

public class MerchantScreen extends AbstractContainerScreen<MerchantMenu> {
    private static final Identifier BUTTON = Identifier.withDefaultNamespace("widget/button");
    private static final Identifier BUTTON_HIGHLIGHTED = Identifier.withDefaultNamespace("widget/button_highlighted");
    private static final Identifier ARROW = Identifier.withDefaultNamespace("container/villager/trade_arrow");
    private static final Identifier ARROW_OUT_OF_STOCK = Identifier.withDefaultNamespace("container/villager/trade_arrow_out_of_stock");
    private static final Identifier SCROLLER = Identifier.withDefaultNamespace("container/villager/scroller");
    private static final Identifier SCROLLER_DISABLED = Identifier.withDefaultNamespace("container/villager/scroller_disabled");
    private int scrollOff;

    public MerchantScreen(MerchantMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, 276, 166);
    }

    @Override
    protected void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        MerchantOffers offers = menu.getOffers();
        int first = offers.size() > 7 ? scrollOff : 0;
        int x = leftPos + 5;
        int rows = Math.min(7, offers.size() - first);
        for (int row = 0; row < rows; row++) {
            int y = topPos + 18 + row * 20;
            boolean hovered = mouseX >= x && mouseX < x + 88 && mouseY >= y && mouseY < y + 20;
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, hovered ? BUTTON_HIGHLIGHTED : BUTTON, x, y, 88, 20);
        }
        extractScroller(graphics, leftPos, topPos, mouseX, mouseY, offers);
        for (int row = 0; row < rows; row++) {
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, offers.get(first + row).isOutOfStock() ? ARROW_OUT_OF_STOCK : ARROW,
                    x + 55, topPos + 21 + row * 20, 10, 9);
        }
    }

    /** The scroller runs down a 139-pixel track as scrollOff goes from 0 to the last page; disabled with one page. */
    private void extractScroller(GuiGraphicsExtractor graphics, int x, int y, int mouseX, int mouseY, MerchantOffers offers) {
        int pages = offers.size() - 7;
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, pages > 0 ? SCROLLER : SCROLLER_DISABLED, x + 94,
                y + 18 + (pages > 0 ? (139 - 27) * scrollOff / pages : 0), 6, 27);
    }

    /** The title, followed by the level name when the merchant has levels (1 to 5). */
    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        int level = menu.getTraderLevel();
        Component label = level > 0 && level <= 5 && menu.showProgressBar()
                ? title.copy().append(Component.literal(" - ")).append(Component.translatable("merchant.level." + level))
                : title;
        graphics.text(font, label, 49 + imageWidth / 2 - font.width(label) / 2, 6, 0xFF404040);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        int pages = menu.getOffers().size() - 7;
        if (pages > 0) {
            scrollOff = Math.clamp(scrollOff - (int) scrollY, 0, pages);
        }
        return true;
    }
}
