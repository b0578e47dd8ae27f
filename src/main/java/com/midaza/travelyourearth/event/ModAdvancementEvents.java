/*
 * Once a second, each occupied slot of the server player's inventory is checked for two item
 * components: banner pattern layers and stored enchantments. Any rebellion layer awards its
 * advancement, and the stored enchantments go to checkBook once per tracked enchantment, each
 * feeding its own criterion of the same advancement.
 */
package com.midaza.travelyourearth.event;

import com.midaza.travelyourearth.advancement.ModAdvancements;
import com.midaza.travelyourearth.banner.ModBannerPatterns;
import com.midaza.travelyourearth.enchantment.ModEnchantments;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.block.entity.BannerPatternLayers;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Polls player inventories every second and awards advancements for
 * rebellion banners and certain enchanted books.
 */
@EventBusSubscriber(modid = "travelyourearth")
public class ModAdvancementEvents {

    private ModAdvancementEvents() {}

    @SubscribeEvent
    public static void onPlayerTick(final PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // With 20 ticks between polls, tickCount 40 scans and 41 to 59 return early, so the
        // inventory is walked once per 20 ticks.
        if (player.tickCount % 20 != 0) return;

        final Inventory inv = player.getInventory();
        // Every slot the inventory reports is scanned, so an item anywhere in it counts, not only
        // the held one.
        for (int i = 0; i < inv.getContainerSize(); i++) {
            final ItemStack stack = inv.getItem(i);
            if (stack.isEmpty()) continue;

            final BannerPatternLayers layers = stack.get(DataComponents.BANNER_PATTERNS);
            if (layers != null) {
                for (final BannerPatternLayers.Layer layer : layers.layers()) {
                    // The award runs for each matching layer and again on every poll; nothing here
                    // remembers an earlier award.
                    if (layer.pattern().is(ModBannerPatterns.REBELLION)) {
                        ModAdvancements.award(player, ModAdvancements.VIVA_LA_REVOLUCION);
                    }
                }
            }

            // Only stored enchantments are read, so an item that merely carries an applied
            // enchantment does not count.
            final ItemEnchantments stored = stack.get(DataComponents.STORED_ENCHANTMENTS);
            if (stored != null && !stored.isEmpty()) {
                checkBook(player, stored, ModEnchantments.BANISHMENT, ModAdvancements.CRITERION_BANISHMENT);
                checkBook(player, stored, ModEnchantments.HARPOON,    ModAdvancements.CRITERION_HARPOON);
                checkBook(player, stored, ModEnchantments.COWARDICE,  ModAdvancements.CRITERION_COWARDICE);
            }
        }
    }

    private static void checkBook(final ServerPlayer player,
                                   final ItemEnchantments stored,
                                   final ResourceKey<Enchantment> ench,
                                   final String criterion) {
        // Returning after the first match keeps this to one award call per enchantment per poll.
        for (final Holder<Enchantment> holder : stored.keySet()) {
            if (holder.is(ench)) {
                ModAdvancements.award(player, ModAdvancements.FORBIDDEN_KNOWLEDGE, criterion);
                return;
            }
        }
    }
}
