/*
 * Drives the mod's villager trade rewriting through the shared TestWorld server and checks the
 * result only through offer lists and attachments. The first test builds a savanna weaponsmith
 * with emerald, diamond and ruby offers and fires one player interaction. It then appends a fresh
 * offer and ticks once to check that only the new offer is reworked. The second test spawns forty
 * wandering traders and ticks twice. It then checks each trader's stored smuggler or normal
 * decision against the extra ruby trades that trader received.
 */
package com.midaza.travelyourearth.villager;

import static com.midaza.travelyourearth.villager.TestWorld.*;
import static org.junit.jupiter.api.Assertions.*;

import com.midaza.travelyourearth.attachment.ModAttachments;
import com.midaza.travelyourearth.event.WanderingSmugglerEvents;
import com.midaza.travelyourearth.item.ModItems;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.npc.villager.VillagerProfession;
import net.minecraft.world.entity.npc.villager.VillagerType;
import net.minecraft.world.entity.npc.wanderingtrader.WanderingTrader;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;

import org.junit.jupiter.api.Test;

class SavannaSmugglerJobsTest {
    /**
     * Passes no second cost, 5 XP and a price multiplier of 0.2, so callers vary only the cost,
     * the result and the number of uses.
     */
    private static MerchantOffer offer(ItemCost cost, ItemStack result, int maxUses) {
        return new MerchantOffer(cost, Optional.empty(), result, maxUses, 5, 0.2f);
    }

    @Test
    void savannaVillagersTradeRubiesAndReworkOnlyNewOffers() {
        // Master level 5 at the origin, so the player created at (2, 0) stands two blocks away.
        Villager villager = villager(VillagerType.SAVANNA, VillagerProfession.WEAPONSMITH, 5, 0, 0);
        villager.getOffers().add(offer(new ItemCost(Items.DIAMOND, 1), new ItemStack(Items.EMERALD), 12));
        villager.getOffers().add(offer(new ItemCost(Items.EMERALD, 12), new ItemStack(Items.DIAMOND_SWORD), 3));
        // A 5-ruby offer for obsidian with a price multiplier of 0.0; after the interaction it
        // must carry 0.05 and no longer count as illegal.
        villager.getOffers().add(illegal(5, 3, 2));
        // This single interaction is what reworks the three offers; no tick runs before the
        // assertions below.
        player(2, 0).interactOn(villager, InteractionHand.MAIN_HAND);

        MerchantOffer diamondCost = villager.getOffers().get(0);
        assertTrue(diamondCost.getBaseCostA().is(ModItems.RUBY.get()));
        // The 12-use emerald offer must now be paid in rubies and allow 15 uses.
        assertEquals(15, diamondCost.getMaxUses());
        MerchantOffer sword = villager.getOffers().get(1);
        assertTrue(sword.getResult().is(ModItems.RUBY_SWORD.get()));
        // the emerald price became 3 rubies (with the restock bonus) or stayed
        assertTrue(sword.getBaseCostA().is(ModItems.RUBY.get()) ? sword.getBaseCostA().getCount() == 3
                && sword.getMaxUses() == 4 : sword.getBaseCostA().getCount() == 12 && sword.getMaxUses() == 3);
        assertEquals(0.05f, villager.getOffers().get(2).getPriceMultiplier());
        assertFalse(IllegalVillagers.isIllegalOffer(villager.getOffers().get(2)));

        // A copy of the three reworked offers, compared by equality after the tick to prove they
        // were not touched again.
        List<MerchantOffer> before = new ArrayList<>(villager.getOffers());
        villager.getOffers().add(offer(new ItemCost(Items.EMERALD, 5), new ItemStack(Items.DIAMOND_AXE), 3));
        // One tick is enough for the axe offer appended at index 3 to become a ruby axe.
        tick(1);
        // Comparing subList(0, 3) also shows that nothing ahead of the new offer was removed or
        // reordered.
        assertEquals(before, villager.getOffers().subList(0, 3));
        assertTrue(villager.getOffers().get(3).getResult().is(ModItems.RUBY_AXE.get()));
    }

    @Test
    void wanderingTradersAreDecidedOnceAndSmugglersGetTwoRubyTrades() {
        List<WanderingTrader> traders = new ArrayList<>();
        // Forty traders placed 4 blocks apart on x, so the smuggler share is judged over many
        // outcomes rather than one.
        for (int i = 0; i < 40; i++) {
            WanderingTrader trader = add(EntityType.WANDERING_TRADER.create(LEVEL), i * 4, 50);
            trader.getOffers().add(offer(new ItemCost(Items.EMERALD, 1), new ItemStack(Items.CALCITE), 5));
            traders.add(trader);
        }
        tick(2);
        long smugglers = traders.stream().filter(WanderingSmugglerEvents::isSmuggler).count();
        // The loose bounds (more than 5 and fewer than 35 of 40) accept a mixed split but fail if
        // every trader, or none, becomes a smuggler.
        assertTrue(smugglers > 5 && smugglers < 35, "smugglers: " + smugglers);
        for (WanderingTrader trader : traders) {
            boolean smuggler = WanderingSmugglerEvents.isSmuggler(trader);
            assertEquals(smuggler ? WanderingSmugglerEvents.SMUGGLER : WanderingSmugglerEvents.NORMAL,
                    trader.getData(ModAttachments.SMUGGLER_TRADER));
            // Each trader starts with one calcite offer, so a smuggler must gain exactly two
            // trades and a normal trader none.
            assertEquals(smuggler ? 3 : 1, trader.getOffers().size());
            if (smuggler) {
                // subList(1, 3) holds just the two added trades; each one must take rubies as
                // payment or give them as its result.
                for (MerchantOffer extra : trader.getOffers().subList(1, 3)) {
                    assertTrue(IllegalVillagers.isRubyMoney(extra.getBaseCostA())
                            || IllegalVillagers.isRubyMoney(extra.getResult()));
                    // the smuggler's ruby axe comes enchanted (ruby gear is in the enchantable item tags)
                    assertTrue(!extra.getResult().is(ModItems.RUBY_AXE.get())
                            || !extra.getResult().getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).isEmpty());
                }
            }
        }
    }
}
