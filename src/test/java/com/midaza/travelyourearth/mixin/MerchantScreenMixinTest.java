/*
 * Renders the mod's woven MerchantScreen through ScreenDriver and checks the sprites and text it
 * draws for illegal ruby trades. load starts the client mod, installs a client level and player,
 * and turns both illegal-trade config flags on. Each test spawns a trader with ruby offers and
 * opens the screen on a menu built from its offers and level. It then draws with the mouse at 100,
 * 60, on the first offer row; marks keeps the mod's sprites and text joins the drawn strings. The
 * config flags are static state, so tests set them back after changing them.
 */
package com.midaza.travelyourearth.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.midaza.travelyourearth.Config;
import com.midaza.travelyourearth.client.ScreenDriver;
import com.midaza.travelyourearth.item.ModItems;

import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.villager.AbstractVillager;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.npc.villager.VillagerData;
import net.minecraft.world.entity.npc.villager.VillagerProfession;
import net.minecraft.world.entity.npc.villager.VillagerType;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The woven MerchantScreen at 427x240: the window's first offer row spans x 80..167, y 55..74. */
class MerchantScreenMixinTest {
    /**
     * The client driven by ScreenDriver. Its level, player, crosshair target and open screen are
     * shared by every test.
     */
    static final Minecraft MC = ScreenDriver.MC;
    /**
     * The two mod sprites the assertions look for, lit and disabled.
     */
    static final Identifier LIT = Identifier.fromNamespaceAndPath("travelyourearth", "widget/illegal_trade_highlighted");
    static final Identifier OFF = Identifier.fromNamespaceAndPath("travelyourearth", "widget/illegal_trade_disabled");

    @BeforeAll
    static void load() {
        ModLoader.load(Dist.CLIENT);
        MC.level = new ClientLevel();
        MC.player = new LocalPlayer(MC.level);
        Config.DARK_ILLEGAL_TRADES.set(true);
        Config.ILLEGAL_RAID_WARNING.set(true);
    }

    /** A trader in the client's world selling obsidian for 5 rubies at price multiplier 0, for 10 levels. */
    static <T extends AbstractVillager> T trader(EntityType<T> type, double x) {
        // Spawned in the client level at x, so traders from different tests stand apart. The offer
        // allows 3 uses and gives 10 xp.
        T trader = type.create(MC.level);
        trader.setPos(x, 0, 0);
        MC.level.addFreshEntity(trader);
        trader.getOffers().add(new MerchantOffer(new ItemCost(ModItems.RUBY.get(), 5), Optional.empty(),
                new ItemStack(Items.OBSIDIAN), 3, 10, 0f));
        return trader;
    }

    /** The screen as the server's offers, level and progress bar open it, the trader under the crosshair. */
    static void open(AbstractVillager trader, int level) {
        // Copies into the menu what a server would send. crosshairPickEntity points at the trader,
        // as the class comment describes.
        MerchantMenu menu = new MerchantMenu(1, MC.player.getInventory());
        menu.setOffers(trader.getOffers());
        menu.setMerchantLevel(level);
        menu.setShowProgressBar(trader.showProgressBar());
        MC.crosshairPickEntity = trader;
        MC.gui.setScreen(new MerchantScreen(menu, MC.player.getInventory(), Component.literal("Trader")));
    }

    static List<Identifier> marks(GuiGraphicsExtractor g) {
        // Keeps only sprites in the travelyourearth namespace, in draw order.
        return g.drawnSprites().stream().filter(s -> s.getNamespace().equals("travelyourearth")).toList();
    }

    static String text(GuiGraphicsExtractor g) {
        return String.join("\n", g.drawnText());
    }

    @Test
    void illegalRowsGetTheirBackgroundLevelTooltipAndTheTraffickerLabel() {
        Villager mason = trader(EntityType.VILLAGER, 0);
        // A second ruby offer, worth 2 xp, is put out of stock. Six emerald-for-bread offers
        // follow, giving eight rows, so the list can scroll.
        mason.getOffers().add(new MerchantOffer(new ItemCost(ModItems.RUBY.get(), 9), Optional.empty(),
                new ItemStack(Items.CRYING_OBSIDIAN), 1, 2, 0f));
        mason.getOffers().getLast().setToOutOfStock();
        for (int i = 0; i < 6; i++) {
            mason.getOffers().add(new MerchantOffer(new ItemCost(Items.EMERALD, 1), Optional.empty(),
                    new ItemStack(Items.BREAD), 12, 1, 0.05f));
        }
        // At player level 3 the marks come out as LIT then OFF. The title reads Trafficker and the
        // tooltip asks for level 10, the first offer's xp value.
        MC.player.experienceLevel = 3;
        open(mason, 5);
        GuiGraphicsExtractor g = ScreenDriver.draw(100, 60);
        assertEquals(List.of(LIT, OFF), marks(g));
        assertTrue(text(g).contains("Trader - Trafficker") && text(g).contains("Level Requirement: 10"));
        // At level 30 the tooltip warns of a raid, and turning ILLEGAL_RAID_WARNING off removes
        // the warning.
        MC.player.experienceLevel = 30;
        assertTrue(text(ScreenDriver.draw(100, 60)).contains("Trading this may bring a raid!"));
        Config.ILLEGAL_RAID_WARNING.set(false);
        assertFalse(text(ScreenDriver.draw(100, 60)).contains("raid"));
        Config.ILLEGAL_RAID_WARNING.set(true);

        // Scrolling one row down puts the out-of-stock offer under the mouse and leaves only the
        // OFF mark.
        MC.screen.mouseScrolled(100, 60, 0, -1);
        g = ScreenDriver.draw(100, 60);
        assertEquals(List.of(OFF), marks(g));
        // With DARK_ILLEGAL_TRADES off no mod sprite is drawn, yet at level 0 the hovered offer's
        // level-2 requirement still shows.
        MC.player.experienceLevel = 0;
        Config.DARK_ILLEGAL_TRADES.set(false);
        g = ScreenDriver.draw(100, 60);
        assertTrue(marks(g).isEmpty() && text(g).contains("Level Requirement: 2"));
        Config.DARK_ILLEGAL_TRADES.set(true);
    }

    @Test
    void smugglerRubyTradesGetOnlyTheBackgroundAndSavannaVillagersNothing() {
        MC.player.experienceLevel = 0;
        // A wandering trader's ruby offer gets only the lit background, with no level requirement
        // even at level 0.
        open(trader(EntityType.WANDERING_TRADER, 20), 1);
        GuiGraphicsExtractor g = ScreenDriver.draw(100, 60);
        assertEquals(List.of(LIT), marks(g));
        assertFalse(text(g).contains("Level Requirement"));

        // A level-5 savanna mason gets no marks, keeps the vanilla Master label and shows no
        // requirement.
        Villager savanna = trader(EntityType.VILLAGER, 40);
        savanna.setVillagerData(VillagerData.of(VillagerType.SAVANNA, VillagerProfession.MASON, 5));
        open(savanna, 5);
        g = ScreenDriver.draw(100, 60);
        assertTrue(marks(g).isEmpty() && text(g).contains("Trader - Master") && !text(g).contains("Level Requirement"));
    }
}
