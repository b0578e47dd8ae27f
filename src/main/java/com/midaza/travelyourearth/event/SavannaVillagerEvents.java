package com.midaza.travelyourearth.event;

import com.midaza.travelyourearth.attachment.ModAttachments;
import com.midaza.travelyourearth.block.ModBlocks;
import com.midaza.travelyourearth.item.ModItems;
import com.midaza.travelyourearth.villager.IllegalVillagers;

import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.ItemLike;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/**
 * Rewrites the trades of Savanna Villagers (see {@link IllegalVillagers#isSavannaVillager}):
 * <ul>
 *   <li>Diamond items on either side of a trade become their ruby counterparts.</li>
 *   <li>Emerald prices are, by chance, replaced with Rubies.</li>
 *   <li>Illegal offers are reset to the legal minimum price multiplier.</li>
 * </ul>
 */
@EventBusSubscriber(modid = "travelyourearth")
public class SavannaVillagerEvents {
    /// Chance that an emerald-priced side is repriced in Rubies.
    private static final float RUBY_PRICE_CHANCE = 0.7f;
    /// One Ruby is worth this many emeralds (rounded up).
    private static final int EMERALDS_PER_RUBY = 5;
    /// Multiplier on max uses for trades paid with rubies.
    private static final float RUBY_RESTOCK_BONUS = 1.25f;
    /// Lowest price multiplier a rewritten trade may have.
    private static final float LEGAL_MIN_MULTIPLIER = 0.05f;

    /**
     * Diamond item to its ruby counterpart.
     */
    public static Map<Item, Supplier<? extends ItemLike>> diamondToRuby() {
        // Builds a new map on every call, so process() calls it once per pass rather than once per
        // offer.
        return Map.ofEntries(
                Map.entry(Items.DIAMOND, ModItems.RUBY),
                Map.entry(Items.DIAMOND_BLOCK, ModBlocks.RUBY_BLOCK),
                Map.entry(Items.DIAMOND_SWORD, ModItems.RUBY_SWORD),
                Map.entry(Items.DIAMOND_SPEAR, ModItems.RUBY_SPEAR),
                Map.entry(Items.DIAMOND_AXE, ModItems.RUBY_AXE),
                Map.entry(Items.DIAMOND_PICKAXE, ModItems.RUBY_PICKAXE),
                Map.entry(Items.DIAMOND_SHOVEL, ModItems.RUBY_SHOVEL),
                Map.entry(Items.DIAMOND_HOE, ModItems.RUBY_HOE),
                Map.entry(Items.DIAMOND_HELMET, ModItems.RUBY_HELMET),
                Map.entry(Items.DIAMOND_CHESTPLATE, ModItems.RUBY_CHESTPLATE),
                Map.entry(Items.DIAMOND_LEGGINGS, ModItems.RUBY_LEGGINGS),
                Map.entry(Items.DIAMOND_BOOTS, ModItems.RUBY_BOOTS),
                Map.entry(Items.DIAMOND_HORSE_ARMOR, ModItems.RUBY_HORSE_ARMOR),
                Map.entry(Items.DIAMOND_NAUTILUS_ARMOR, ModItems.RUBY_NAUTILUS_ARMOR));
    }

    /**
     * Only static handlers; no instances.
     */
    private SavannaVillagerEvents() {
    }

    /**
     * Highest priority so the offers are rewritten before other handlers of this interaction run.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onInteract(PlayerInteractEvent.EntityInteract event) {
        if (!(event.getTarget() instanceof Villager villager)) return;
        if (!(villager.level() instanceof ServerLevel)) return;
        if (!IllegalVillagers.isSavannaVillager(villager)) return;

        process(villager);
    }

    @SubscribeEvent
    public static void onTick(EntityTickEvent.Post event) {
        if (!(event.getEntity() instanceof Villager villager)) return;
        if (!(villager.level() instanceof ServerLevel)) return;
        if (!IllegalVillagers.isSavannaVillager(villager)) return;

        // Resend the offers to a player who has the trading screen open.
        if (process(villager)
                && villager.getTradingPlayer() instanceof ServerPlayer trader
                && trader.containerMenu instanceof MerchantMenu menu) {
            // Without resending, an open trading screen keeps showing the old costs and results.
            trader.sendMerchantOffers(
                    menu.containerId,
                    villager.getOffers(),
                    villager.getVillagerData().level(),
                    villager.getVillagerXp(),
                    villager.showProgressBar(),
                    villager.canRestock()
            );
        }
    }

    /**
     * Legalizes illegal offers and rubyfies offers past the stored watermark.
     * Returns whether any offer changed.
     */
    private static boolean process(Villager villager) {
        MerchantOffers offers = villager.getOffers();
        boolean changed = false;

        // Legalizing covers every offer on every call, not just those past the watermark.
        for (int i = 0; i < offers.size(); i++) {
            MerchantOffer offer = offers.get(i);
            if (IllegalVillagers.isIllegalOffer(offer)) {
                // Only the price multiplier changes; the uses, demand and both costs stay.
                offers.set(i, legalize(offer));
                changed = true;
            }
        }

        // A watermark beyond the list size means the list shrank; re-check all.
        int checked = villager.getData(ModAttachments.SAVANNA_TRADES_CHECKED);
        if (checked > offers.size()) {
            checked = 0;
        }
        // Nothing new to rubyfy. The watermark is written only when it was reset to 0.
        if (checked >= offers.size()) {
            if (checked != villager.getData(ModAttachments.SAVANNA_TRADES_CHECKED)) {
                villager.setData(ModAttachments.SAVANNA_TRADES_CHECKED, checked);
            }
            return changed;
        }

        Map<Item, Supplier<? extends ItemLike>> rubyVersions = diamondToRuby();
        // Only offers added since the last pass are rubyfied. Otherwise an emerald side that lost
        // its roll would be rolled again every tick, and the restock bonus would compound on
        // offers that were already converted.
        for (int i = checked; i < offers.size(); i++) {
            MerchantOffer offer = offers.get(i);
            MerchantOffer savanna = rubyfy(offer, villager, rubyVersions);
            if (savanna != offer) {
                offers.set(i, savanna);
                changed = true;
            }
        }
        // The next call starts after the last offer seen here.
        villager.setData(ModAttachments.SAVANNA_TRADES_CHECKED, offers.size());

        return changed;
    }

    /**
     * Returns the ruby version of an offer, or the same offer if nothing changes.
     */
    private static MerchantOffer rubyfy(
            MerchantOffer offer,
            Villager villager,
            Map<Item, Supplier<? extends ItemLike>> rubyVersions
    ) {
        ItemCost costA = offer.getItemCostA();
        Optional<ItemCost> costB = offer.getItemCostB();
        // The new offer gets its own result stack instead of sharing the original's.
        ItemStack result = offer.getResult().copy();
        boolean changed = false;

        Item resultRuby = rubyItem(result.getItem(), rubyVersions);
        // Diamonds and diamond blocks sold by the villager stay as they are, so rubies are never
        // handed out as results.
        if (resultRuby != null && !isRubyMoney(resultRuby)) {
            result = result.transmuteCopy(resultRuby, result.getCount());
            changed = true;
        }

        // Cost sides convert even to ruby money, e.g. a diamond cost becomes a ruby cost of the
        // same count.
        Item costARuby = rubyItem(costA.item().value(), rubyVersions);
        if (costARuby != null) {
            costA = new ItemCost(costARuby, costA.count());
            changed = true;
        }
        if (costB.isPresent()) {
            Item costBRuby = rubyItem(costB.get().item().value(), rubyVersions);
            if (costBRuby != null) {
                costB = Optional.of(new ItemCost(costBRuby, costB.get().count()));
                changed = true;
            }
        }

        // At most one emerald side is repriced in rubies.
        if (costA.item().value() == Items.EMERALD && villager.getRandom().nextFloat() < RUBY_PRICE_CHANCE) {
            // Costs A and B each get their own roll, but B only gets one if A was not repriced.
            // Example: 12 emeralds become 3 rubies.
            costA = new ItemCost(ModItems.RUBY.get(), rubiesFor(costA.count()));
            changed = true;
        } else if (costB.isPresent() && costB.get().item().value() == Items.EMERALD
                && villager.getRandom().nextFloat() < RUBY_PRICE_CHANCE) {
            costB = Optional.of(new ItemCost(ModItems.RUBY.get(), rubiesFor(costB.get().count())));
            changed = true;
        }

        if (!changed) return offer;

        // The multiplier is raised to the legal minimum, never lowered.
        float multiplier = Math.max(offer.getPriceMultiplier(), LEGAL_MIN_MULTIPLIER);
        // Trades paid with rubies get more uses.
        boolean paidWithRubies = isRubyMoney(costA.item().value())
                || costB.map(c -> isRubyMoney(c.item().value())).orElse(false);
        // Example: 12 max uses become ceil(15.0) = 15, and 7 become ceil(8.75) = 9.
        int maxUses = paidWithRubies
                ? (int) Math.ceil(offer.getMaxUses() * RUBY_RESTOCK_BONUS)
                : offer.getMaxUses();
        // Current uses, xp and demand carry over unchanged.
        return new MerchantOffer(costA, costB, result, offer.getUses(), maxUses, offer.getXp(),
                multiplier, offer.getDemand());
    }

    /**
     * Copies an illegal offer with the legal minimum price multiplier.
     */
    private static MerchantOffer legalize(MerchantOffer offer) {
        return new MerchantOffer(
                offer.getItemCostA(),
                offer.getItemCostB(),
                offer.getResult().copy(),
                offer.getUses(),
                offer.getMaxUses(),
                offer.getXp(),
                LEGAL_MIN_MULTIPLIER,
                offer.getDemand()
        );
    }

    private static boolean isRubyMoney(Item item) {
        // A ruby block counts as money too, so a diamond block cost also earns the restock bonus.
        return item == ModItems.RUBY.get() || item == ModBlocks.RUBY_BLOCK.get().asItem();
    }

    /// One ruby per EMERALDS_PER_RUBY emeralds, rounded up, at least one.
    private static int rubiesFor(int emeralds) {
        // Example: 12 emeralds give (12 + 4) / 5 = 3 rubies. 5 give 1, and 0 still give 1.
        return Math.max(1, (emeralds + EMERALDS_PER_RUBY - 1) / EMERALDS_PER_RUBY);
    }

    /**
     * The ruby counterpart of an item, or null if it has none.
     */
    public static Item rubyItem(Item item, Map<Item, Supplier<? extends ItemLike>> rubyVersions) {
        // Only items listed directly in the map have a counterpart; anything else yields null.
        Supplier<? extends ItemLike> direct = rubyVersions.get(item);
        return direct != null ? direct.get().asItem() : null;
    }
}
