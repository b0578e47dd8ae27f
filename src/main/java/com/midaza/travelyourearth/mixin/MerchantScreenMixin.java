package com.midaza.travelyourearth.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.midaza.travelyourearth.Config;
import com.midaza.travelyourearth.block.ModBlocks;
import com.midaza.travelyourearth.event.WanderingSmugglerEvents;
import com.midaza.travelyourearth.item.ModItems;
import com.midaza.travelyourearth.villager.IllegalVillagers;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Marks illegal trades on the {@link MerchantScreen} with their own button background, adds an
 * XP-level tooltip to them, and renames the level-5 badge to "Trafficker" when the merchant has
 * an illegal offer. Whether an offer is illegal is decided from the trade itself, the
 * {@link MerchantOffers} are left untouched.
 */
@Mixin(MerchantScreen.class)
public abstract class MerchantScreenMixin extends AbstractContainerScreen<MerchantMenu> {

    @Unique
    private static final Identifier TRAVELYOUREARTH$ILLEGAL =
            Identifier.fromNamespaceAndPath("travelyourearth", "widget/illegal_trade");

    @Unique
    private static final Identifier TRAVELYOUREARTH$ILLEGAL_HIGHLIGHTED =
            Identifier.fromNamespaceAndPath("travelyourearth", "widget/illegal_trade_highlighted");

    @Unique
    private static final Identifier TRAVELYOUREARTH$ILLEGAL_DISABLED =
            Identifier.fromNamespaceAndPath("travelyourearth", "widget/illegal_trade_disabled");

    @Unique
    private static final Identifier TRAVELYOUREARTH$ILLEGAL_ARROW =
            Identifier.fromNamespaceAndPath("travelyourearth", "container/villager/illegal_trade_arrow");

    @Unique
    private static final Identifier TRAVELYOUREARTH$ILLEGAL_ARROW_OUT_OF_STOCK =
            Identifier.fromNamespaceAndPath("travelyourearth", "container/villager/illegal_trade_arrow_out_of_stock");

    // Mirrors MerchantScreen's private BUTTON_* constants so our buttons line up with its rows.
    /** Offers shown on one page of the merchant window. */
    @Unique
    private static final int TRAVELYOUREARTH$BUTTONS = 7;

    @Unique
    private static final int TRAVELYOUREARTH$BUTTON_X = 5;

    @Unique
    private static final int TRAVELYOUREARTH$FIRST_BUTTON_Y = 18;

    @Unique
    private static final int TRAVELYOUREARTH$BUTTON_WIDTH = 88;

    @Unique
    private static final int TRAVELYOUREARTH$BUTTON_HEIGHT = 20;

    /**
     * Index of the first offer shown; it is read on every frame so the overlay follows scrolling.
     */
    @Shadow
    private int scrollOff;

    /** Text color of the raid warning line. */
    @Unique
    private static final int TRAVELYOUREARTH$WARNING_COLOR = 0xD08E1C;

    /**
     * This constructor only lets the class extend AbstractContainerScreen; mixin constructors are
     * never run.
     */
    private MerchantScreenMixin(MerchantMenu menu, Inventory playerInventory, Component title, int imageWidth, int imageHeight) {
        super(menu, playerInventory, title, imageWidth, imageHeight);
    }

    // ---- Buttons ------------------------------------------------------

    /**
     * Just before the scroller is drawn, overlays the illegal-trade background (normal,
     * highlighted or out of stock) on every illegal trade of the current page, and shows the
     * level tooltip for a hovered illegal trade.
     */
    @Inject(
            method = "extractContents",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/client/gui/screens/inventory/MerchantScreen;extractScroller(Lnet/minecraft/client/gui/GuiGraphicsExtractor;IIIILnet/minecraft/world/item/trading/MerchantOffers;)V"
            )
    )
    private void travelyourearth$drawIllegalButtons(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        MerchantOffers offers = menu.getOffers();
        // Top-left corner of the centered window. For example, width 400 and imageWidth 276 give
        // xo = 62.
        int xo = (width - imageWidth) / 2;
        int yo = (height - imageHeight) / 2;
        // Vanilla ignores the scroll offset while every offer fits on one page. For example, with
        // 10 offers and scrollOff 3, rows 0 to 6 show offers 3 to 9.
        int firstOffer = offers.size() > TRAVELYOUREARTH$BUTTONS ? scrollOff : 0;

        // Ruby trades with the Wandering Smuggler get the same background.
        boolean smuggler = travelyourearth$tradingWithSmuggler();

        for (int row = 0; row < TRAVELYOUREARTH$BUTTONS; row++) {
            int index = firstOffer + row;
            // Stops at the last offer, so a list of 3 offers draws only 3 rows.
            if (index >= offers.size()) {
                break;
            }
            MerchantOffer offer = offers.get(index);

            boolean illegal = travelyourearth$isIllegal(offer);
            // Ruby trades with the smuggler only get the background, not the tooltip.
            if (!illegal && !(smuggler && travelyourearth$usesRubies(offer))) {
                continue;
            }

            int x = xo + TRAVELYOUREARTH$BUTTON_X;
            // Each row sits one button height below the last. For example, row 2 is at yo + 18 +
            // 40 = yo + 58.
            int y = yo + TRAVELYOUREARTH$FIRST_BUTTON_Y + row * TRAVELYOUREARTH$BUTTON_HEIGHT;
            // Half-open bounds, so a point on the shared edge of two rows counts only for the
            // lower row.
            boolean hovered = mouseX >= x && mouseX < x + TRAVELYOUREARTH$BUTTON_WIDTH
                            && mouseY >= y && mouseY < y + TRAVELYOUREARTH$BUTTON_HEIGHT;
            // With the option off, no background is drawn, but the tooltip below still runs.
            if (Config.DARK_ILLEGAL_TRADES.get()) {
                // Out of stock takes precedence over hover.
                Identifier sprite = offer.isOutOfStock()
                        ? TRAVELYOUREARTH$ILLEGAL_DISABLED
                        : hovered ? TRAVELYOUREARTH$ILLEGAL_HIGHLIGHTED : TRAVELYOUREARTH$ILLEGAL;
                graphics.blitSprite(RenderPipelines.GUI_TEXTURED, sprite, x, y, TRAVELYOUREARTH$BUTTON_WIDTH, TRAVELYOUREARTH$BUTTON_HEIGHT);
            }

            // Smuggler ruby trades aren't illegal, so their tooltips are left alone.
            if (hovered && illegal) {
                travelyourearth$xpTooltip(graphics, offer, mouseX, mouseY);
            }
        }
    }

    /**
     * The result's tooltip with a line added after the normal item lines: the level requirement
     * when the player is short of levels, otherwise the raid warning (if enabled). Advanced
     * tooltip lines stay at the end. Without a line to add, no tooltip is set here.
     */
    @Unique
    private void travelyourearth$xpTooltip(GuiGraphicsExtractor graphics, MerchantOffer offer,
                                           int mouseX, int mouseY) {
        // The offer's XP value is used as the number of levels required.
        int levels = offer.getXp();
        Player player = Minecraft.getInstance().player;
        if (player == null) {
            return;
        }
        Minecraft minecraft = Minecraft.getInstance();
        ItemStack result = offer.getResult();
        List<Component> full = Screen.getTooltipFromItem(minecraft, result);
        // Lines beyond the normal tooltip's length are the advanced tail.
        List<Component> normal = result.getTooltipLines(
                Item.TooltipContext.of(minecraft.level), player, TooltipFlag.NORMAL);
        // The min keeps the split in range when the full tooltip is shorter than the normal one.
        int split = Math.min(normal.size(), full.size());
        List<Component> lines = new ArrayList<>(full.subList(0, split));
        // This is a view of full, so full must not change before it is appended below.
        List<Component> advancedLines = full.subList(split, full.size());
        // A blank line separates the item lines from the added line.
        lines.add(Component.empty());

        // No level limit applies if the requirement is zero or less or the player is in creative
        // mode.
        boolean enough = levels <= 0 || player.getAbilities().instabuild
                || player.experienceLevel >= levels;
        // Returning here sets no tooltip, so the screen's own tooltip is shown unchanged.
        if (enough && !Config.ILLEGAL_RAID_WARNING.get()) {
            return;
        }
        if (enough) {
            lines.add(Component.translatable("gui.travelyourearth.illegal_trade.raid_warning")
                    .withColor(TRAVELYOUREARTH$WARNING_COLOR));
        } else {
            // Vanilla's level requirement line from the enchanting table.
            lines.add(Component.translatable("container.enchant.level.requirement", levels)
                    .withStyle(ChatFormatting.RED));
        }

        lines.addAll(advancedLines);
        graphics.setComponentTooltipForNextFrame(font, lines, mouseX, mouseY);
    }

    /**
     * Replaces the level-5 badge label with "Trafficker" when the merchant has an illegal offer.
     */
    @WrapOperation(
            method = "extractLabels",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/network/chat/Component;translatable(Ljava/lang/String;)Lnet/minecraft/network/chat/MutableComponent;"
            ),
            require = 0
    )
    private MutableComponent travelyourearth$traffickerLevel(String key, Operation<MutableComponent> original) {
        // This runs for every translatable key in extractLabels, and only the level-5 key is
        // swapped. With require = 0, a missing target leaves the label unchanged instead of
        // failing.
        if (key.equals("merchant.level.5") && travelyourearth$showsSecret()) {
            return Component.translatable("merchant.level.travelyourearth.trafficker");
        }
        return original.call(key);
    }

    /** Whether any of the merchant's offers is illegal. */
    @Unique
    private boolean travelyourearth$showsSecret() {
        for (MerchantOffer offer : menu.getOffers()) {
            if (travelyourearth$isIllegal(offer)) {
                return true;
            }
        }
        return false;
    }

    /**
     * An offer paid with rubies or a ruby block and with price multiplier 0 is illegal, unless
     * the trading entity is the Wandering Smuggler or a savanna villager.
     */
    @Unique
    private static boolean travelyourearth$isIllegal(MerchantOffer offer) {
        // Only the first cost is checked; rubies in the second cost or in the result don't count
        // here.
        boolean paidWithRubies = offer.getBaseCostA().is(ModItems.RUBY.get())
                || offer.getBaseCostA().is(ModBlocks.RUBY_BLOCK.get().asItem());
        // The multiplier must be exactly 0.0f; any other value keeps the offer legal.
        if (!paidWithRubies || offer.getPriceMultiplier() != 0.0f) {
            return false;
        }
        // The trader is worked out from position and crosshair, not from the open menu.
        Entity trading = travelyourearth$tradingEntity();
        if (trading != null && WanderingSmugglerEvents.isWanderingTrader(trading)) {
            return false;
        }
        // Ruby trades are not illegal for savanna villagers.
        return !travelyourearth$tradingWithSavannaVillager();
    }

    /**
     * The entity being traded with: the villager or wandering trader under the crosshair, or else
     * the closest one within 8 blocks of the player.
     */
    @Unique
    private static Entity travelyourearth$tradingEntity() {
        Minecraft minecraft = Minecraft.getInstance();
        Entity looked = minecraft.crosshairPickEntity;
        // An entity under the crosshair wins even when another candidate is closer.
        if (looked instanceof Villager || (looked != null && WanderingSmugglerEvents.isWanderingTrader(looked))) {
            return looked;
        }
        Player player = minecraft.player;
        if (player == null) {
            return null;
        }
        Entity closest = null;
        double best = Double.MAX_VALUE;
        // The search uses a box, not a sphere, and the player is excluded. Squared distances keep
        // the same order without a square root.
        for (var entity : player.level().getEntities(player, player.getBoundingBox().inflate(8.0),
                e -> e instanceof Villager || WanderingSmugglerEvents.isWanderingTrader(e))) {
            double distance = entity.distanceToSqr(player);
            // A strict comparison means that on a tie the first entity found is kept.
            if (distance < best) {
                best = distance;
                closest = entity;
            }
        }
        return closest;
    }

    /** Any offer with rubies in either cost or in the result. */
    @Unique
    private static boolean travelyourearth$usesRubies(MerchantOffer offer) {
        return travelyourearth$isRuby(offer.getBaseCostA())
                || travelyourearth$isRuby(offer.getCostB())
                || travelyourearth$isRuby(offer.getResult());
    }

    @Unique
    private static boolean travelyourearth$isRuby(ItemStack stack) {
        return stack.is(ModItems.RUBY.get()) || stack.is(ModBlocks.RUBY_BLOCK.get().asItem());
    }

    @Unique
    private static boolean travelyourearth$tradingWithSmuggler() {
        Entity entity = travelyourearth$tradingEntity();
        return entity != null && WanderingSmugglerEvents.isWanderingTrader(entity);
    }

    @Unique
    private static boolean travelyourearth$tradingWithSavannaVillager() {
        // If no entity is found, instanceof fails and the result is false.
        return travelyourearth$tradingEntity() instanceof Villager villager
                && IllegalVillagers.isSavannaVillager(villager);
    }
}
