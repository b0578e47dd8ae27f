package com.midaza.travelyourearth.event;

import com.midaza.travelyourearth.advancement.ModAdvancements;
import com.midaza.travelyourearth.attachment.IllegalSlot;
import com.midaza.travelyourearth.attachment.IllegalVillagerData;
import com.midaza.travelyourearth.attachment.ModAttachments;
import com.midaza.travelyourearth.config.IllegalVillagerConfig;
import com.midaza.travelyourearth.villager.IllegalTrade;
import com.midaza.travelyourearth.villager.IllegalTrades;
import com.midaza.travelyourearth.villager.IllegalVillagers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.behavior.EntityTracker;
import net.minecraft.world.entity.ai.gossip.GossipType;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.WalkTarget;
import net.minecraft.world.entity.animal.golem.IronGolem;
import net.minecraft.world.entity.monster.zombie.ZombieVillager;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingConversionEvent;
import net.neoforged.neoforge.event.entity.player.PlayerContainerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.entity.player.TradeWithVillagerEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

@EventBusSubscriber(modid = "travelyourearth")
public class IllegalVillagerEvents {

    /**
     * A player's open trading session with a villager: illegal offers that
     * were locked (out of stock) or hidden for this player. Everything is
     * put back once the session ends.
     */
    private record Session(Villager villager, List<BlockedOffer> blocked, List<MerchantOffer> hidden) {
    }

    /** A locked offer, with the use count to put back once the session ends. */
    private record BlockedOffer(MerchantOffer offer, int realUses) {
    }

    /**
     * At most one open session per player, keyed by UUID. Opening a new trade always ends the
     * previous session first, so an entry never spans two villagers.
     */
    private static final Map<UUID, Session> SESSIONS = new HashMap<>();

    // Random delay range before the player a secret is revealed to switches.
    private static final int MIN_REVEAL_DELAY_TICKS = 20;
    private static final int MAX_REVEAL_DELAY_TICKS = 40;

    /** Transient per-villager timer (weak so it dies with the villager). */
    private static final Map<LivingEntity, RevealTimer> REVEAL_TIMERS =
            new WeakHashMap<>();

    /**
     * A switchAt of -1 means no switch is pending; target then holds no meaning.
     */
    private static final class RevealTimer {
        Optional<UUID> target = Optional.empty();
        long switchAt = -1L;
    }

    /** Keeps an illegal villager's records intact through zombie conversions. */
    @SubscribeEvent
    public static void onConversion(final LivingConversionEvent.Post event) {
        final LivingEntity from = event.getEntity();
        final LivingEntity to = event.getOutcome();
        if ((from instanceof Villager || from instanceof ZombieVillager)
                && (to instanceof Villager || to instanceof ZombieVillager)) {
            // The data is copied only when the source actually carries it. Otherwise the outcome
            // keeps whatever it already had.
            if (!from.hasData(ModAttachments.ILLEGAL_VILLAGER)) return;
            to.setData(ModAttachments.ILLEGAL_VILLAGER,
                    from.getData(ModAttachments.ILLEGAL_VILLAGER));
        }
    }

    /**
     * Every few ticks each villager or zombie villager updates who its secret
     * is revealed to. Villagers also roll their illegal status once grown up
     * and, while illegal, run the periodic stall upkeep.
     */
    @SubscribeEvent
    public static void onVillagerTick(final EntityTickEvent.Post event) {
        // This part also runs for zombie villagers, every 5 ticks. They can keep or change a
        // reveal without being full villagers.
        if ((event.getEntity() instanceof Villager || event.getEntity() instanceof ZombieVillager)
                && event.getEntity() instanceof LivingEntity living
                && living.level() instanceof ServerLevel level
                && living.tickCount % 5 == 0) {
            updateSecretReveal(living, level);
        }
        if (!(event.getEntity() instanceof Villager villager)) return;
        if (!(villager.level() instanceof ServerLevel level)) return;
        // Babies are not rolled. The roll happens on the first tick after growing up, and never
        // again once rolled() is set.
        if (!villager.isBaby() && !IllegalVillagers.data(villager).rolled()) {
            villager.setData(
                    ModAttachments.ILLEGAL_VILLAGER,
                    IllegalVillagers.roll(villager, level)
            );
        }
        if (!IllegalVillagers.isIllegalActive(villager)) return;
        if (villager.tickCount % 5 == 0) {
            lookAtRubyHolder(villager);
        }
        if (villager.tickCount % 20 == 0) {
            tryUnlockSecretPhase(villager);

            // Offers are only reworked while the trading screen is closed, so an open session's
            // locks and hidden offers are not disturbed.
            if (villager.getTradingPlayer() == null) {
                // Leftover locks must be undone first. Otherwise locked offers still look out of
                // stock: once-per-villager ones would be dropped, and their fake uses would
                // confuse restock tracking.
                restoreLeftovers(villager);
                enforceSlowRestock(villager, level);
                removeSoldOutOnceTrades(villager);
                applyPriceRaises(villager);
            }
        }
    }

    /**
     * Once an illegal villager reaches level 5, the stall opens its back
     * room: up to 2 extra trades drawn from the shuffled profession pool.
     */
    private static void tryUnlockSecretPhase(final Villager villager) {
        final IllegalVillagerData data = IllegalVillagers.data(villager);
        if (data.secretUnlocked()) return;
        if (villager.getVillagerData().level() < IllegalVillagers.MASTER_LEVEL) return;
        if (!(villager.level() instanceof ServerLevel level)) return;
        final List<IllegalTrade> pool = new ArrayList<>(
                IllegalTrades.forProfession(villager.getVillagerData().profession()));
        if (pool.isEmpty()) return;
        // Uses the villager's own random, so each villager gets its own pick from the pool.
        for (int i = pool.size() - 1; i > 0; i--) {
            // Fisher-Yates shuffle: j in 0..i
            final int j = villager.getRandom().nextInt(i + 1);
            final IllegalTrade tmp = pool.get(i);
            pool.set(i, pool.get(j));
            pool.set(j, tmp);
        }
        final List<MerchantOffer> offers = new ArrayList<>();
        final List<IllegalSlot> slots = new ArrayList<>();
        for (final IllegalTrade trade : pool) {
            // Stops at 2 offers. Factories may yield nothing, so the loop keeps walking the pool
            // until two succeed or it runs out.
            if (offers.size() >= IllegalVillagers.ILLEGAL_TRADES_PER_VILLAGER) break;
            trade.factory().create(level, villager.blockPosition()).ifPresent(deal -> {
                offers.add(deal.offer());
                slots.add(new IllegalSlot(
                        deal.rarity().levelCost(),
                        trade.oncePerVillager(),
                        deal.offer().getBaseCostA().getCount(),
                        0
                ));
            });
        }
        // If no factory produced an offer, secretUnlocked stays false and the unlock is retried on
        // the next 20-tick pass.
        if (offers.isEmpty()) return;
        villager.getOffers().addAll(offers);
        villager.setData(
                ModAttachments.ILLEGAL_VILLAGER,
                data.withSecretUnlocked(slots, level.getGameTime())
        );
    }

    /**
     * Once-per-villager offers that are sold out are dropped for good,
     * together with their slot.
     */
    private static void removeSoldOutOnceTrades(final Villager villager) {
        final List<MerchantOffer> illegal = IllegalVillagers.illegalOffers(villager);
        IllegalVillagerData data = IllegalVillagers.data(villager);
        // Illegal offers and slots are paired by index. Taking the minimum ignores unpaired
        // entries when the two lists differ in length.
        final int count = Math.min(illegal.size(), data.slots().size());
        // Walk backwards: removing a later slot first keeps the earlier
        // slot indices valid.
        for (int i = count - 1; i >= 0; i--) {
            final MerchantOffer offer = illegal.get(i);
            if (!data.slots().get(i).oncePerVillager() || !offer.isOutOfStock()) continue;
            villager.getOffers().remove(offer);
            data = data.withoutSlot(i);
        }
        // Identity check: the attachment is only rewritten when some slot was actually removed.
        if (data != IllegalVillagers.data(villager)) {
            villager.setData(ModAttachments.ILLEGAL_VILLAGER, data);
        }
    }

    // last uses count seen per offer instance — used for restock detection
    // (a drop in uses means the offer was restocked)
    private static final Map<MerchantOffer, Integer> KNOWN_USES = new WeakHashMap<>();
    private static final double RUBY_NOTICE_RANGE = 10.0;
    private static final int RUBY_STOP_DISTANCE = 3;
    private static final float RUBY_WALK_SPEED = 0.45F;

    /**
     * Illegal offers restock only once the configured restock time has
     * passed since the last one; once-per-villager offers never restock.
     * Any earlier restock is undone by putting the uses back.
     */
    private static void enforceSlowRestock(final Villager villager, final ServerLevel level) {
        final IllegalVillagerData data = IllegalVillagers.data(villager);
        final List<MerchantOffer> illegal = IllegalVillagers.illegalOffers(villager);
        final long now = level.getGameTime();
        // Example: with a restock time of 24000, lastRestock 1000 and now 20000, 19000 < 24000, so
        // any restock is undone.
        final boolean canRestock = now - data.lastRestock()
                >= IllegalVillagerConfig.RESTOCK_TICKS.get();
        boolean restocked = false;
        for (int i = 0; i < illegal.size(); i++) {
            final MerchantOffer offer = illegal.get(i);
            final Integer known = KNOWN_USES.get(offer);
            // A first sighting (known is null) only records uses. A later drop below the known
            // count means the offer was restocked.
            if (known != null && offer.getUses() < known) {
                // An offer without a paired slot counts as restockable.
                final boolean once = i < data.slots().size()
                        && data.slots().get(i).oncePerVillager();
                if (canRestock && !once) {
                    restocked = true;
                } else {
                    // Restores the previous uses, undoing the restock.
                    setUses(offer, known);
                }
            }
            // Always refreshes the baseline, including right after an undo.
            KNOWN_USES.put(offer, offer.getUses());
        }
        if (restocked) {
            villager.setData(ModAttachments.ILLEGAL_VILLAGER, data.withLastRestock(now));
        }
    }

    /** MerchantOffer has no use setters — put uses back one at a time. */
    private static void setUses(final MerchantOffer offer, final int uses) {
        offer.resetUses();
        for (int i = 0; i < uses; i++) {
            offer.increaseUses();
        }
    }

    /**
     * Replaces each illegal offer whose slot price differs from its current
     * cost with a copy at the new price. Only runs while nobody is trading.
     */
    private static void applyPriceRaises(final Villager villager) {
        final List<MerchantOffer> illegal = IllegalVillagers.illegalOffers(villager);
        final List<IllegalSlot> slots = IllegalVillagers.data(villager).slots();
        final MerchantOffers offers = villager.getOffers();
        final int count = Math.min(illegal.size(), slots.size());
        for (int i = 0; i < count; i++) {
            final MerchantOffer offer = illegal.get(i);
            final int price = IllegalVillagers.currentPrice(offer, slots.get(i));
            // A non-positive price, or one equal to the current cost, leaves the offer untouched.
            if (price <= 0 || price == offer.getBaseCostA().getCount()) continue;
            final MerchantOffer raised = new MerchantOffer(
                    new ItemCost(offer.getBaseCostA().getItem(), price),
                    offer.getItemCostB(),
                    offer.getResult().copy(),
                    offer.getUses(),
                    offer.getMaxUses(),
                    offer.getXp(),
                    offer.getPriceMultiplier(),
                    offer.getDemand()
            );
            // Replaces the offer at its current position, so the index pairing with its slot is
            // kept. Registering the new instance gives the next restock check a baseline right
            // away.
            offers.set(offers.indexOf(offer), raised);
            KNOWN_USES.put(raised, raised.getUses());
        }
    }

    /**
     * Picks the player an illegal villager with an unlocked secret reveals it
     * to: for night traffickers a trusted player within 8 blocks, otherwise a
     * trusted ruby holder within 16 blocks while the villager is alone. The
     * choice only switches after a short random delay.
     */
    private static void updateSecretReveal(final LivingEntity villager, final ServerLevel level) {
        // Also runs for zombie villagers. For them the trust and avoid checks below are skipped.
        final IllegalVillagerData data = villager.getData(ModAttachments.ILLEGAL_VILLAGER);
        final Optional<UUID> current = villager.getData(ModAttachments.SECRET_REVEALED_TO);
        Optional<UUID> desired = Optional.empty();
        // a villager on the run reveals nothing
        if (data.illegal() && data.secretUnlocked()
                && level.getDifficulty() != Difficulty.PEACEFUL
                && !(villager instanceof Villager onTheRun && IllegalChaseEvents.isOnTheRun(onTheRun))) {
            Player player = null;
            if (villager instanceof Villager trafficker && IllegalVillagers.isNightTrafficker(trafficker)) {
                // night traffickers reveal only when alone at night
                if (IllegalVillagers.isAloneAtNight(trafficker)) {
                    player = level.getNearestPlayer(
                            villager.getX(), villager.getY(), villager.getZ(), IllegalVillagers.NIGHT_REVEAL_RANGE,
                            e -> e instanceof Player p
                                    && !p.isSpectator()
                                    && IllegalVillagers.trusts(trafficker, p)
                                    && !IllegalChaseEvents.avoids(trafficker, p));
                }
            } else if (IllegalVillagers.isAlone(villager)) {
                // everyone else reveals only to a ruby holder while alone
                player = level.getNearestPlayer(
                        villager.getX(), villager.getY(), villager.getZ(), 16.0,
                        e -> e instanceof Player p
                                && !p.isSpectator()
                                && IllegalVillagers.isHoldingRuby(p)
                                && (!(villager instanceof Villager seller)
                                        || IllegalVillagers.trusts(seller, p)
                                        && !IllegalChaseEvents.avoids(seller, p)));
            }
            if (player != null) desired = Optional.of(player.getUUID());
        }
        // The desired target must stay the same until the random delay has
        // passed before the reveal switches to it.
        final RevealTimer timer = REVEAL_TIMERS.computeIfAbsent(villager, v -> new RevealTimer());
        final long now = level.getGameTime();
        if (desired.equals(current)) {
            timer.switchAt = -1L; // nothing to change; throw away any pending choice
        } else if (timer.switchAt >= 0L && desired.equals(timer.target)) {
            if (now >= timer.switchAt) {
                villager.setData(ModAttachments.SECRET_REVEALED_TO, desired);
                timer.switchAt = -1L;
                // remember who the secret was revealed to
                if (villager instanceof Villager v && desired.isPresent()) {
                    IllegalChaseEvents.remember(v, desired.get());
                }
            }
        } else {
            timer.target = desired;
            // Example: at game time 1000 this picks 1020 to 1040. Checks run every 5 ticks, so the
            // switch lands on the first check at or after that time.
            timer.switchAt = now + MIN_REVEAL_DELAY_TICKS
                    + level.getRandom().nextInt(MAX_REVEAL_DELAY_TICKS - MIN_REVEAL_DELAY_TICKS + 1);
        }
    }

    /**
     * Lets an illegal villager look at a nearby ruby holder and walk up to
     * them, stopping a few blocks away.
     */
    private static void lookAtRubyHolder(final Villager villager) {
        if (villager.isSleeping() || villager.getTradingPlayer() != null
                || IllegalChaseEvents.isOnTheRun(villager)) {
            return;
        }

        // Only the single nearest player is considered. If that player holds no ruby, farther ruby
        // holders are ignored.
        final Player player = villager.level().getNearestPlayer(villager, RUBY_NOTICE_RANGE);
        if (player == null || player.isSpectator()) return;

        if (!IllegalVillagers.isHoldingRuby(player)) return;
        // players the villager avoids are ignored
        if (IllegalChaseEvents.avoids(villager, player)) return;

        final Brain<Villager> brain = villager.getBrain();

        // Memories expire after 10 ticks and are refreshed every 5. They lapse soon after the
        // holder leaves or lowers the ruby.
        brain.setMemoryWithExpiry(
                MemoryModuleType.LOOK_TARGET,
                new EntityTracker(player, true),
                10L
        );

        // Walks only beyond 3.5 blocks; the walk target itself stops at 3.
        if (villager.distanceTo(player) > RUBY_STOP_DISTANCE + 0.5F) {
            brain.setMemoryWithExpiry(
                    MemoryModuleType.WALK_TARGET,
                    new WalkTarget(player, RUBY_WALK_SPEED, RUBY_STOP_DISTANCE),
                    10L
            );
        } else {
            // close enough: keep staring, not milling about on one spot
            brain.eraseMemory(MemoryModuleType.WALK_TARGET);
        }
    }

    @SubscribeEvent
    public static void onInteractVillager(final PlayerInteractEvent.EntityInteract event) {
        if (!(event.getLevel() instanceof ServerLevel)) return;
        if (!(event.getTarget() instanceof Villager villager)) return;

        final Player player = event.getEntity();

        // villager is already trading with another player
        if (villager.getTradingPlayer() != null && villager.getTradingPlayer() != player) {
            return;
        }

        // A new open means the previous window is definitely closed — so any
        // still-open session is stale (e.g. the close event was missed).
        restore(player);

        // catch up on restock enforcement before the offers are shown
        if (event.getLevel() instanceof ServerLevel serverLevel && IllegalVillagers.isIllegal(villager)) {
            enforceSlowRestock(villager, serverLevel);
        }

        final List<MerchantOffer> illegal = IllegalVillagers.illegalOffers(villager);
        // No illegal offers means no session is created.
        if (illegal.isEmpty()) return;

        // Players the secret isn't revealed to don't see the illegal offers;
        // they are put back when the session ends.
        if (!IllegalVillagers.isRevealedTo(villager, player)) {
            // Hidden offers are put back by undo when the session ends.
            villager.getOffers().removeAll(illegal);
            session(player, villager).hidden().addAll(illegal);
            return;
        }

        // lock the illegal offers the player can't afford
        blockUnaffordable(player, villager);
    }

    /**
     * Keeps the villager of an existing session. Callers rely on restore having cleared any
     * earlier one.
     */
    private static Session session(final Player player, final Villager villager) {
        return SESSIONS.computeIfAbsent(player.getUUID(), uuid ->
                new Session(villager, new ArrayList<>(), new ArrayList<>()));
    }

    /**
     * Locks every illegal offer the player currently cannot afford: the
     * current use count is remembered and the offer is marked out of stock.
     * Returns the smallest level cost among the locked ones, -1 when
     * something was locked without a missing level cost, or 0 when nothing
     * was locked.
     */
    private static int blockUnaffordable(final Player player, final Villager villager) {
        // While illegal trading is not active, every offer is locked, with no level check.
        final boolean peaceful = !IllegalVillagers.isIllegalActive(villager);
        int smallestCost = 0;
        boolean blockedAny = false;
        for (final MerchantOffer offer : IllegalVillagers.illegalOffers(villager)) {
            // Already sold-out or locked offers are skipped. A second call in the same session, as
            // onTrade makes, would otherwise record max uses as the real ones, and undo would
            // leave the offer sold out.
            if (offer.isOutOfStock()) continue;
            final int cost = IllegalVillagers.slotOf(villager, offer).levelCost();
            // while illegal trading isn't active, every offer is locked
            final boolean notEnoughXp =
                    !player.getAbilities().instabuild && player.experienceLevel < cost;
            if (!peaceful && !notEnoughXp) continue;
            session(player, villager).blocked().add(new BlockedOffer(offer, offer.getUses()));
            offer.setToOutOfStock();
            blockedAny = true;
            if (notEnoughXp && !peaceful && (smallestCost == 0 || cost < smallestCost)) {
                smallestCost = cost;
            }
        }
        // Example: missing costs 5 and 3 give 3. Offers locked only because trading is inactive
        // give -1. Nothing locked gives 0.
        return blockedAny && smallestCost == 0 ? -1 : smallestCost;
    }

    @SubscribeEvent
    public static void onCloseTrade(final PlayerContainerEvent.Close event) {
        if (!(event.getContainer() instanceof MerchantMenu)) return;
        restore(event.getEntity());
    }

    /**
     * Ends the player's session: undoes its locks and hidden offers, then
     * applies pending removals and price raises.
     */
    private static void restore(final Player player) {
        // Undo must come before the removals. Locked once-per-villager offers would otherwise look
        // sold out and be dropped for good.
        final Session session = SESSIONS.remove(player.getUUID());
        if (session == null) return;
        undo(session);
        removeSoldOutOnceTrades(session.villager());
        applyPriceRaises(session.villager());
    }

    /**
     * Undoes all sessions left for a villager regardless of player, as a
     * safety net for sessions that survived a missed close event. Called
     * only while nobody is trading with the villager.
     */
    private static void restoreLeftovers(final Villager villager) {
        // Removing through the values view also deletes the map entries.
        SESSIONS.values().removeIf(session -> {
            if (session.villager() != villager) return false;
            undo(session);
            return true;
        });
    }

    private static void undo(final Session session) {
        for (final BlockedOffer entry : session.blocked()) {
            setUses(entry.offer(), entry.realUses());
            // Resets the baseline, so going from the locked max back to real uses is not taken as
            // a restock.
            KNOWN_USES.put(entry.offer(), entry.realUses());
        }
        // hidden offers go back into the villager's offers
        for (final MerchantOffer offer : session.hidden()) {
            // The contains check avoids adding the same offer twice.
            if (!session.villager().getOffers().contains(offer)) {
                session.villager().getOffers().add(offer);
            }
        }
    }

    /** Handles a completed trade of an illegal offer. */
    @SubscribeEvent
    public static void onTrade(final TradeWithVillagerEvent event) {
        if (!(event.getAbstractVillager() instanceof Villager villager)) return;
        if (!(villager.level() instanceof ServerLevel level)) return;
        if (!IllegalVillagers.isIllegalActive(villager)) return;

        final MerchantOffer offer = event.getMerchantOffer();
        if (!IllegalVillagers.isIllegalOffer(offer)) return;

        final Player player = event.getEntity();
        // The slot is read before the bought flag is written. Its level cost is what gets charged
        // below.
        final IllegalSlot slot = IllegalVillagers.slotOf(villager, offer);
        if (player instanceof final ServerPlayer serverPlayer) {
            ModAdvancements.award(serverPlayer, ModAdvancements.WANNA_BUY);
        }
        // mark the slot as bought
        final int slotIndex = IllegalVillagers.slotIndex(villager, offer);
        final IllegalVillagerData data = IllegalVillagers.data(villager);
        // slotIndex can be out of range, for example -1 for an unpaired offer, so the update is
        // skipped then.
        if (slotIndex >= 0 && slotIndex < data.slots().size()) {
            villager.setData(
                    ModAttachments.ILLEGAL_VILLAGER,
                    data.withSlot(slotIndex, data.slots().get(slotIndex).bought())
            );
        }

        if (!player.getAbilities().instabuild) {
            // A negative argument takes levels away.
            player.giveExperienceLevels(-slot.levelCost());
        }

        // chance of Bad Omen on an illegal purchase
        if (level.getRandom().nextFloat() < IllegalVillagers.raidChance(villager, player, slot, level)) {
            final int omenLevel = IllegalVillagers.badOmenLevel(villager, player, slot, level);
            // 120000 ticks is 100 minutes. The amplifier is one below the level, so level 1 gives
            // amplifier 0.
            player.addEffect(new MobEffectInstance(MobEffects.BAD_OMEN, 120000, omenLevel - 1));
        }

        // witnesses: villagers gossip about the buyer, iron golems attack
        final List<Entity> witnesses = IllegalChaseEvents.witnessesOf(level, player, villager);
        for (final Entity witness : witnesses) {
            if (witness instanceof final Villager legal) {
                // Every villager witness adds 25 minor-negative gossip about the buyer.
                legal.getGossips().add(
                        player.getUUID(),
                        GossipType.MINOR_NEGATIVE,
                        25
                );
            } else if (witness instanceof final IronGolem golem) {
                golem.setTarget(player);
            }
        }
        // a witnessed sale scares the seller
        if (!witnesses.isEmpty()) {
            IllegalChaseEvents.scare(villager, level);
        }
        // the seller itself sometimes gossips about the buyer
        if (level.getRandom().nextFloat() < IllegalVillagers.LEAK_CHANCE) {
            villager.getGossips().add(
                    player.getUUID(),
                    GossipType.MINOR_NEGATIVE,
                    25
            );
        }

        // offers the player can no longer afford get locked — push the
        // corrected set to the open screen instead of waiting for a reopen
        if (blockUnaffordable(player, villager) != 0
                && player.containerMenu instanceof final MerchantMenu menu) {
            final MerchantOffers offers = villager.getOffers();
            player.sendMerchantOffers(
                    menu.containerId,
                    offers,
                    villager.getVillagerData().level(),
                    villager.getVillagerXp(),
                    villager.showProgressBar(),
                    villager.canRestock()
            );
        }
    }
}
