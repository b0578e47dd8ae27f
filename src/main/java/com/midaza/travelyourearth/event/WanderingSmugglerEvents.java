/*
 * Decides once whether a wandering trader on the server is normal or a smuggler, and stores the
 * choice in the SMUGGLER_TRADER attachment. The decision can come from either a player interaction
 * or a tick, whichever reaches the trader first. A smuggler gets the picked extra offers added
 * once, and isSmuggler later reads the stored state.
 */
package com.midaza.travelyourearth.event;

import com.midaza.travelyourearth.attachment.ModAttachments;
import com.midaza.travelyourearth.villager.WanderingSmugglerTrades;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffers;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/**
 * Decides once per Wandering Trader whether it is a smuggler; smugglers get
 * extra trades from {@link WanderingSmugglerTrades}.
 */
@EventBusSubscriber(modid = "travelyourearth")
public class WanderingSmugglerEvents {
    /**
     * Stored attachment values; any value other than NOT_DECIDED makes decide return early, so the
     * roll and the added trades happen once per trader.
     */
    public static final int NOT_DECIDED = 0;
    public static final int NORMAL = 1;
    public static final int SMUGGLER = 2;

    private WanderingSmugglerEvents() {
    }

    /**
     * At highest priority, the trades are added before lower-priority handlers of the same event
     * see the trader.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onInteract(PlayerInteractEvent.EntityInteract event) {
        decide(event.getTarget());
    }

    @SubscribeEvent
    public static void onTick(EntityTickEvent.Post event) {
        decide(event.getEntity());
    }

    /**
     * NORMAL and undecided traders both give false.
     */
    public static boolean isSmuggler(Entity entity) {
        return isWanderingTrader(entity)
                && entity.getData(ModAttachments.SMUGGLER_TRADER) == SMUGGLER;
    }

    public static boolean isWanderingTrader(Entity entity) {
        // Matches by registry key, and withDefaultNamespace puts the id in the minecraft
        // namespace.
        return WANDERING_TRADER_ID.equals(BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()));
    }

    private static final Identifier WANDERING_TRADER_ID = Identifier.withDefaultNamespace("wandering_trader");

    private static void decide(Entity entity) {
        if (!isWanderingTrader(entity)) return;
        if (!(entity.level() instanceof ServerLevel level)) return;
        if (!(entity instanceof Merchant trader)) return;

        if (entity.getData(ModAttachments.SMUGGLER_TRADER) != NOT_DECIDED) return;

        // Half of the traders become smugglers.
        if (entity.getRandom().nextFloat() >= WanderingSmugglerTrades.SMUGGLER_CHANCE) {
            // A failed roll is stored as NORMAL, so the trader is not rolled again on its next
            // tick.
            entity.setData(ModAttachments.SMUGGLER_TRADER, NORMAL);
            return;
        }
        MerchantOffers offers = trader.getOffers();
        // The new offers are appended after the trader's existing ones.
        offers.addAll(WanderingSmugglerTrades.pick(level));
        // Marking SMUGGLER stops the next call from appending another batch.
        entity.setData(ModAttachments.SMUGGLER_TRADER, SMUGGLER);
    }
}
