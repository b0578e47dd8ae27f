package com.midaza.travelyourearth.event;

import com.midaza.travelyourearth.attachment.ModAttachments;
import com.midaza.travelyourearth.villager.IllegalVillagers;

import java.lang.ref.WeakReference;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.behavior.EntityTracker;
import net.minecraft.world.entity.ai.gossip.GossipType;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.WalkTarget;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/**
 * Keeps "illegal" villagers busy at night. Villagers out at night are woken up, drink an
 * invisibility potion when nobody untrusted is around, sneak to the meeting point and chat in pairs,
 * exchanging what they think of the players. Night traffickers stop and face the player their secret
 * was revealed to. When the night shift ends, leftover invisibility is removed with milk, or dropped
 * at once if the villager is on the run.
 */
@EventBusSubscriber(modid = "travelyourearth")
public class IllegalNightEvents {

    /** An invisibility effect with fewer ticks left than this is renewed. */
    private static final int REFRESH_BELOW_TICKS = 100;
    /** How far around the meeting point a sneaking villager picks its spot. */
    private static final int CENTER_RADIUS = 2;
    /** A walk target this close to the meeting point counts as already heading there. */
    private static final double MAX_DISTANCE_FROM_CENTER = 4;
    /** How close two villagers stand to chat. */
    private static final double CHAT_DISTANCE = 5;
    /** Slower than a walk: sneaking. */
    private static final float SNEAK_SPEED = 0.45f;

    /** Villagers that were on the night shift, so their invisibility can be cleaned up afterwards. */
    private static final Map<Villager, Boolean> ON_NIGHT_SHIFT = new WeakHashMap<>();

    /** When a potion comes out, no untrusted player may be this close. */
    private static final double DRINK_WITNESS_RANGE = 16;

    private IllegalNightEvents() {
    }

    @SubscribeEvent
    public static void onTick(final EntityTickEvent.Post event) {
        // Runs on the server side only; other entities and client copies are ignored.
        if (!(event.getEntity() instanceof Villager villager) || !(villager.level() instanceof ServerLevel level)) return;
        // Works every other tick. Expiries of 10 ticks below are renewed well before they lapse
        // while the villager keeps qualifying.
        if (villager.tickCount % 2 != 0) return;
        // Checked before the night shift test so a hand holding an emptied drink is cleared even
        // after the shift ends.
        finishDrinkIfDone(villager);

        final boolean onTheRun = IllegalChaseEvents.isOnTheRun(villager);
        final boolean nightShift = IllegalVillagers.isOutAtNight(villager) && !onTheRun && !villager.isBaby();
        if (!nightShift) {
            breakUp(villager);
            // Only villagers recorded during a night shift get cleanup, so daytime invisibility
            // from elsewhere is left alone.
            if (ON_NIGHT_SHIFT.containsKey(villager)) {
                // The night shift is over: the invisibility should not outlast it, so drink milk.
                if (!villager.hasEffect(MobEffects.INVISIBILITY)) {
                    // Nothing left to remove: stop tracking. A villager still drinking milk stays
                    // tracked until the effect is gone.
                    ON_NIGHT_SHIFT.remove(villager);
                } else if (onTheRun) {
                    // On the run: drop the invisibility at once.
                    villager.removeEffect(MobEffects.INVISIBILITY);
                    ON_NIGHT_SHIFT.remove(villager);
                } else {
                    // Repeated calls while the bucket is in use are ignored by startDrinking, so
                    // this does not restart the sip every tick.
                    startDrinking(villager, new ItemStack(Items.MILK_BUCKET));
                }
            }
            return;
        }
        // Recorded before the trafficker branch so a dealer who is meeting a client is cleaned up
        // later too.
        ON_NIGHT_SHIFT.put(villager, true);
        if (villager.isSleeping()) {
            villager.stopSleeping();
        }

        // A night trafficker whose secret was revealed to a player deals with that player.
        final Brain<Villager> brain = villager.getBrain();
        final Player client = IllegalVillagers.isNightTrafficker(villager) ? revealedPlayer(villager, level) : null;
        if (client != null) {
            // The client should see the dealer: drop the invisibility.
            if (villager.hasEffect(MobEffects.INVISIBILITY)) {
                startDrinking(villager, new ItemStack(Items.MILK_BUCKET));
            }
            // Stop walking and turn towards the player.
            brain.eraseMemory(MemoryModuleType.WALK_TARGET);
            // Expires 10 ticks after the last renewal, so the villager stops staring shortly after
            // the client is gone.
            brain.setMemoryWithExpiry(MemoryModuleType.LOOK_TARGET, new EntityTracker(client, true), 10L);
            return;
        }
        final MobEffectInstance invisibility = villager.getEffect(MobEffects.INVISIBILITY);
        // Renewed below 100 ticks, about five seconds at 20 ticks per second, so the effect does
        // not flicker out mid-shift.
        if (invisibility == null || invisibility.getDuration() < REFRESH_BELOW_TICKS) {
            // A potion is drunk in the open: wait until nobody is around to see the vial.
            // Without any invisibility left, act like an ordinary villager meanwhile.
            if (canDrinkUnseen(villager, level)) {
                startDrinking(villager, PotionContents.createItemStack(Items.POTION, Potions.INVISIBILITY));
            } else if (invisibility == null) {
                // Only when no invisibility is left; with a little left, the villager carries on
                // chatting or sneaking.
                actNormal(villager, level, brain);
                return;
            }
        }

        // Someone to chat with? They stop and turn towards each other instead of walking to the meeting point.
        final Villager partner = findPartner(villager, level);
        // Chat needs the partner within 5 blocks and the villager within 6 blocks of the meeting
        // point (4 + 2).
        if (partner != null && villager.distanceTo(partner) < CHAT_DISTANCE
                && villager.blockPosition().closerThan(meetingPoint(villager, level), MAX_DISTANCE_FROM_CENTER + 2)) {
            chatWith(villager, partner, brain, level);
        } else {
            sneakToCenter(villager, level, brain);
            // On the way, watch the partner or the nearest other villager out at night.
            final Villager watch = partner != null ? partner : nearestOutAtNight(villager, level);
            if (watch != null) {
                brain.setMemoryWithExpiry(MemoryModuleType.LOOK_TARGET, new EntityTracker(watch, true), 10L);
            }
        }
    }

    /**
     * The player this villager's secret was revealed to, if that player is in this level.
     */
    private static Player revealedPlayer(final Villager villager, final ServerLevel level) {
        final Optional<UUID> revealedTo = villager.getData(ModAttachments.SECRET_REVEALED_TO);
        // Empty when nothing was revealed, null when that player is not in this level.
        return revealedTo.map(level::getPlayerByUUID).orElse(null);
    }

    /** The villager is alone and no untrusted, non-spectating player is close enough to see it drink. */
    private static boolean canDrinkUnseen(final Villager villager, final ServerLevel level) {
        // Company rules out drinking before any players are checked.
        if (!IllegalVillagers.isAlone(villager)) return false;
        final List<Player> watchers = level.getEntitiesOfClass(Player.class,
                villager.getBoundingBox().inflate(DRINK_WITNESS_RANGE),
                player -> !player.isSpectator() && !IllegalVillagers.trusts(villager, player));
        return watchers.isEmpty();
    }

    private static void actNormal(final Villager villager, final ServerLevel level, final Brain<Villager> brain) {
        // Head back to the bed when one is known in this dimension.
        final Optional<BlockPos> bed = brain.getMemory(MemoryModuleType.HOME)
                .filter(home -> home.dimension() == level.dimension()).map(GlobalPos::pos);
        if (bed.isPresent() && !villager.blockPosition().closerThan(bed.get(), 2)) {
            brain.setMemory(MemoryModuleType.WALK_TARGET, new WalkTarget(bed.get(), 0.5f, 1));
        } else {
            brain.eraseMemory(MemoryModuleType.WALK_TARGET);
        }
    }

    /** Villagers that are mid-sip, mapped to whether the drink is milk. */
    private static final Map<Villager, Boolean> DRINKING = new WeakHashMap<>();
    /** How far away a chat partner is looked for. */
    private static final double PARTNER_RANGE = 16.0;

    private static void startDrinking(final Villager villager, final ItemStack drink) {
        // One drink at a time: a second call would overwrite the item already being used.
        if (villager.isUsingItem() || DRINKING.containsKey(villager)) return;
        villager.setItemSlot(EquipmentSlot.MAINHAND, drink);
        villager.startUsingItem(InteractionHand.MAIN_HAND);
        // Tracked so finishDrinkIfDone can empty the hand once using stops.
        DRINKING.put(villager, drink.is(Items.MILK_BUCKET));
    }

    /** Once the drink is finished, empty the villager's hand. */
    private static void finishDrinkIfDone(final Villager villager) {
        final Boolean milk = DRINKING.get(villager);
        // Only acts after the villager has stopped using the item.
        if (milk == null || villager.isUsingItem()) return;
        DRINKING.remove(villager);
        villager.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
    }

    private static void sneakToCenter(final Villager villager, final ServerLevel level, final Brain<Villager> brain) {
        final BlockPos center = meetingPoint(villager, level);
        // Keep the current target while heading there: re-rolling the spot every few ticks makes
        // villagers bobble back and forth between nearby spots.
        final Optional<WalkTarget> current = brain.getMemory(MemoryModuleType.WALK_TARGET);
        // Any target within 4 blocks of the center is kept, including one set elsewhere.
        if (current.isPresent() && current.get().getTarget().currentBlockPosition().closerThan(center, MAX_DISTANCE_FROM_CENTER)) {
            return;
        }
        final RandomSource random = villager.getRandom();
        // nextInt(5) - 2 gives -2..2 on x and z, so the spot lies in a 5x5 square at the center's
        // height.
        final BlockPos spot = center.offset(
                random.nextInt(2 * CENTER_RADIUS + 1) - CENTER_RADIUS,
                0,
                random.nextInt(2 * CENTER_RADIUS + 1) - CENTER_RADIUS);
        brain.setMemory(MemoryModuleType.WALK_TARGET, new WalkTarget(spot, SNEAK_SPEED, 1));
    }

    private static BlockPos meetingPoint(final Villager villager, final ServerLevel level) {
        // Falls back to the villager's own position when no meeting point is known in this
        // dimension.
        return villager.getBrain().getMemory(MemoryModuleType.MEETING_POINT)
                .filter(point -> point.dimension() == level.dimension())
                .map(GlobalPos::pos)
                .orElseGet(villager::blockPosition);
    }

    /**
     * Everyone's current companion; an entry marks the villager as taken. Pairings are mutual, so
     * the companion is held weakly, or each entry would keep the other's key from being collected.
     */
    private static final Map<Villager, WeakReference<Villager>> PARTNERS = new WeakHashMap<>();
    /** Whom each villager spoke with last, so nobody has the same conversation twice over. */
    private static final Map<Villager, WeakReference<Villager>> LAST_PARTNER = new WeakHashMap<>();
    /** When the current conversation began; chats are over after a minute. */
    private static final Map<Villager, Long> CHAT_STARTED = new WeakHashMap<>();
    /** Whether this chat's gossip about the players has been exchanged. */
    private static final Map<Villager, Boolean> GOSSIP_SHARED = new WeakHashMap<>();

    /** A chat lasts at most this many ticks (one minute). */
    private static final long CHAT_LENGTH = 1200;
    /** Gossip is exchanged this long into a chat. */
    private static final long GOSSIP_AFTER = 200;

    /** Gossip value picked up about a player the partner trusts more. */
    private static final int RECOMMENDATION_REPUTATION = 2;
    /** How much more the partner must trust a player for the gossip to pass on. */
    private static final int RECOMMENDATION_GAP = 2;

    private static boolean canChat(final Villager villager, final Villager other) {
        // 256 is 16 squared, matching PARTNER_RANGE in squared distance.
        return other != villager && other.isAlive() && other.level() == villager.level()
                && !other.isBaby() && IllegalVillagers.isOutAtNight(other)
                && !IllegalChaseEvents.isOnTheRun(other)
                && villager.distanceToSqr(other) <= 256; // chat only with those nearby
    }

    /** The current companion, if the pairing is mutual and they can still chat. */
    private static Villager currentPartner(final Villager villager) {
        final Villager partner = held(PARTNERS.get(villager));
        // A one-sided entry, left when the partner paired with someone else, counts as no partner.
        return partner != null && held(PARTNERS.get(partner)) == villager && canChat(villager, partner) ? partner : null;
    }

    /**
     * Clears the other side only if the pairing is still mutual, and both sides remember each
     * other as the last partner.
     */
    private static void breakUp(final Villager villager) {
        final Villager partner = held(PARTNERS.remove(villager));
        CHAT_STARTED.remove(villager);
        GOSSIP_SHARED.remove(villager);
        if (partner != null) {
            LAST_PARTNER.put(villager, new WeakReference<>(partner));
            if (held(PARTNERS.get(partner)) == villager) {
                PARTNERS.remove(partner);
                CHAT_STARTED.remove(partner);
                GOSSIP_SHARED.remove(partner);
                LAST_PARTNER.put(partner, new WeakReference<>(villager));
            }
        }
    }

    private static Villager findPartner(final Villager villager, final ServerLevel level) {
        final Villager partner = currentPartner(villager);
        if (partner != null) {
            final Long started = CHAT_STARTED.get(villager);
            // No start time means chatWith has not run yet for this pairing, so it is kept.
            // Otherwise it ends after 1200 ticks.
            if (started == null || level.getGameTime() - started < CHAT_LENGTH) {
                return partner;
            }
        }
        // A minute of chat is enough: part ways and look for a new partner
        breakUp(villager);
        final Villager last = held(LAST_PARTNER.get(villager));
        final List<Villager> free = level.getEntitiesOfClass(Villager.class,
                villager.getBoundingBox().inflate(PARTNER_RANGE),
                other -> canChat(villager, other) && currentPartner(other) == null);
        if (free.isEmpty()) return null;
        // Prefer somebody new; once everybody nearby has had their turn, go round again
        final Villager chosen = free.stream()
                .filter(other -> other != last)
                .min(Comparator.comparingDouble(villager::distanceToSqr))
                .orElse(free.getFirst());
        // Clears a one-sided entry the chosen villager may still hold before the new pair is
        // written.
        breakUp(chosen); // end any stale pairing of the chosen villager
        PARTNERS.put(villager, new WeakReference<>(chosen));
        PARTNERS.put(chosen, new WeakReference<>(villager));
        return chosen;
    }

    private static Villager held(final WeakReference<Villager> reference) {
        return reference != null ? reference.get() : null;
    }

    private static Villager nearestOutAtNight(final Villager villager, final ServerLevel level) {
        return level.getEntitiesOfClass(Villager.class,
                        villager.getBoundingBox().inflate(PARTNER_RANGE),
                        other -> canChat(villager, other))
                .stream()
                .min(Comparator.comparingDouble(villager::distanceToSqr))
                .orElse(null);
    }

    private static void chatWith(final Villager villager, final Villager partner,
                                 final Brain<Villager> brain, final ServerLevel level) {
        final long now = level.getGameTime();
        // Each side records its own start on its first chat tick; putIfAbsent keeps that first
        // value.
        CHAT_STARTED.putIfAbsent(villager, now);
        brain.setMemoryWithExpiry(MemoryModuleType.LOOK_TARGET, new EntityTracker(partner, true), 10L);
        // Stay close to the partner, keeping a little distance
        brain.setMemory(MemoryModuleType.WALK_TARGET, new WalkTarget(partner, 0.45f, 2));
        // An occasional quiet murmur while chatting.
        if (villager.getRandom().nextInt(25) == 0) {
            // About 1 in 25 handled ticks; pitch varies between 0.8 and 1.0.
            villager.playSound(SoundEvents.VILLAGER_AMBIENT, 0.4f, 0.8f + villager.getRandom().nextFloat() * 0.2f);
        }
        // Gossip is passed on once per chat, after it has gone on for a while.
        if (!GOSSIP_SHARED.containsKey(villager) && now - CHAT_STARTED.get(villager) >= GOSSIP_AFTER) {
            GOSSIP_SHARED.put(villager, true);
            shareGossip(villager, partner, level);
        }
    }

    /**
     * For every player the partner trusts clearly more than this villager does, and whom this
     * villager does not avoid, the villager picks up some positive gossip.
     */
    private static void shareGossip(final Villager villager, final Villager partner, final ServerLevel level) {
        for (final Player player : level.players()) {
            if (player.isSpectator() || IllegalChaseEvents.avoids(villager, player)) continue;
            final int partnerTrust = IllegalVillagers.trustLevel(partner, player);
            final int ownTrust = IllegalVillagers.trustLevel(villager, player);
            // The partner must trust the player by more than the gap. With partner 5, own trust 2
            // passes (2 < 3), but own trust 3 does not.
            if (ownTrust < partnerTrust - RECOMMENDATION_GAP) {
                villager.getGossips().add(player.getUUID(), GossipType.MINOR_POSITIVE, RECOMMENDATION_REPUTATION);
            }
        }
    }

}
