/*
 * Gives villagers for which IllegalVillagers.isIllegalActive is true raid-driven moods.
 * Celebrating, anger, sulking and pending gifts are kept in weak-keyed maps with game-time end
 * stamps, and the tick handlers read those maps and clear each entry once its time passes.
 * celebrate, beAngry, sulk and giveGift only record state, while onTick performs the jumps,
 * sounds, fireworks, particles and gift walking. onRaidTick sets and clears the PROUD_TRAFFICKER
 * flag alongside the party code, and onRaiderTarget stops raiders from choosing these villagers as
 * targets.
 */
package com.midaza.travelyourearth.event;

import com.midaza.travelyourearth.attachment.ModAttachments;
import com.midaza.travelyourearth.villager.IllegalVillagers;

import it.unimi.dsi.fastutil.ints.IntList;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.behavior.BehaviorUtils;
import net.minecraft.world.entity.ai.behavior.EntityTracker;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.WalkTarget;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.entity.raid.Raid;
import net.minecraft.world.entity.raid.Raider;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.FireworkExplosion;
import net.minecraft.world.item.component.Fireworks;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/**
 * Moods of illegally trading villagers: celebrating (jumps, cheers, fireworks),
 * anger, sulking and gift giving. A raid the village loses makes the trader
 * celebrate; a raid the village wins makes them sulk and leave.
 *
 * <p>State is per-entity server memory and not persisted.
 */
@EventBusSubscriber(modid = "travelyourearth")
public class CelebrationEvents {
    /**
     * Durations are in ticks, so 600 is 30 seconds at 20 ticks per second.
     */
    public static final int CAPTURE_CELEBRATION_TICKS = 600;
    /**
     * Firework chances mean one in N per tick, so 200 gives about one rocket every 10 seconds
     * while a party runs.
     */
    public static final int CAPTURE_FIREWORK_CHANCE = 200;
    public static final int RAID_CELEBRATION_TICKS = 600;
    public static final int RAID_FIREWORK_CHANCE = 200;
    public static final int RAID_LOST_SULK_TICKS = 2400;
    public static final int CAPTURED_ANGRY_TICKS = 2400;

    /**
     * Holds only static handlers and helpers, so it is never instantiated.
     */
    private CelebrationEvents() {}

    /**
     * A running celebration. Overlapping celebrations keep the later end time
     * and the higher firework rate.
     */
    private record Party(long until, int fireworkChance) {}

    /**
     * WeakHashMap keys let an entry vanish once its villager is garbage collected, so a despawned
     * villager leaves nothing behind.
     */
    private static final Map<Villager, Party> PARTIES = new WeakHashMap<>();
    /**
     * Stores the last raid handled per villager and is compared by reference, so each raid object
     * triggers one reaction at most.
     */
    private static final Map<Villager, Raid> CELEBRATED_RAID = new WeakHashMap<>();

    /**
     * Stores the party end time as the current game time plus ticks. Calling this during a party
     * can lengthen it but never shorten it.
     */
    public static void celebrate(Villager villager, int ticks, int fireworkChance) {
        long until = villager.level().getGameTime() + ticks;
        Party old = PARTIES.get(villager);
        if (old != null) {
            until = Math.max(until, old.until());
            // A smaller N means more rockets, so keeping the minimum keeps the higher rate:
            // merging chance 200 with an existing 100 keeps 100.
            fireworkChance = Math.min(fireworkChance, old.fireworkChance());
        }
        PARTIES.put(villager, new Party(until, fireworkChance));
        villager.playSound(SoundEvents.VILLAGER_CELEBRATE, 1.0F, 1.0F);
    }

    /**
     * Holds the game time at which each villager stops being angry. Entries are removed by onTick
     * once that time is reached.
     */
    private static final Map<Villager, Long> ANGRY_UNTIL = new WeakHashMap<>();
    private static final int ANGRY_PUFF_EVERY_TICKS = 60;

    /**
     * Shows angry particles now and again every few seconds until the given
     * time has passed.
     */
    public static void beAngry(Villager villager, int ticks) {
        long until = villager.level().getGameTime() + ticks;
        // Math::max keeps the later end time, so a short anger call cannot cut a longer one short.
        ANGRY_UNTIL.merge(villager, until, Math::max);
        if (villager.level() instanceof ServerLevel level) {
            // Sends entity event 13 at once, and onTick then repeats it every
            // ANGRY_PUFF_EVERY_TICKS ticks until the anger ends.
            level.broadcastEntityEvent(villager, (byte) 13);
        }
    }

    private static final Map<Villager, Long> SULKING_UNTIL = new WeakHashMap<>();

    /**
     * Sulking also makes the villager angry for the same time and plays the
     * refusal sound.
     */
    public static void sulk(Villager villager, int ticks) {
        long until = villager.level().getGameTime() + ticks;
        // Keeps the later end time, the same way beAngry does.
        SULKING_UNTIL.merge(villager, until, Math::max);
        beAngry(villager, ticks);
        villager.playSound(SoundEvents.VILLAGER_NO, 1.0F, 1.0F);
    }

    /** Whether the villager is still sulking. */
    public static boolean isSulking(Villager villager) {
        Long until = SULKING_UNTIL.get(villager);
        // Returns false both when no entry exists and when the end time has passed. Expired
        // entries are never removed from this map.
        return until != null && villager.level().getGameTime() < until;
    }

    /**
     * A pending gift: the villager walks to the player and throws them
     * hero-of-the-village gift loot, unless the time runs out first.
     */
    private record Gift(UUID player, long until) {}

    private static final Map<Villager, Gift> GIFTS = new WeakHashMap<>();
    private static final double GIFT_DISTANCE = 5.0;
    private static final int GIFT_TIMEOUT_TICKS = 600;

    public static void giveGift(Villager villager, UUID player) {
        // Replaces any gift already pending for this villager, so only the latest player and
        // deadline count.
        GIFTS.put(villager, new Gift(player, villager.level().getGameTime() + GIFT_TIMEOUT_TICKS));
    }

    private static void tickGift(Villager villager, ServerLevel level) {
        Gift gift = GIFTS.get(villager);
        if (gift == null) return;
        Player player = level.getPlayerByUUID(gift.player());
        // Drops the gift when the player cannot be found, has moved to another level, or the
        // deadline has passed.
        if (player == null || level.getGameTime() >= gift.until() || player.level() != level) {
            GIFTS.remove(villager); // player gone, in another level, or timed out
            return;
        }
        // With GIFT_DISTANCE 5, a player 7 blocks away keeps the villager walking, while one 4
        // blocks away receives the gift.
        if (villager.distanceTo(player) > GIFT_DISTANCE) {
            // Walk toward the player until close enough to throw.
            villager.getBrain().setMemory(MemoryModuleType.WALK_TARGET, new WalkTarget(player, 0.6F, 3));
            return;
        }
        // Removing the gift before throwing makes sure the loot is thrown only once.
        GIFTS.remove(villager);
        // Keeps the villager facing the player for 40 ticks while the items fly.
        villager.getBrain().setMemoryWithExpiry(MemoryModuleType.LOOK_TARGET, new EntityTracker(player, true), 40L);
        for (ItemStack item : giftItems(villager, level)) {
            BehaviorUtils.throwItem(villager, item, player.position());
        }
    }

    /**
     * Builds the table name from the profession path, for example farmer gives
     * gameplay/hero_of_the_village/farmer_gift. Babies use baby_gift whatever their profession.
     */
    private static List<ItemStack> giftItems(Villager villager, ServerLevel level) {
        String name;
        if (villager.isBaby()) {
            name = "baby_gift";
        } else {
            Optional<String> profession = villager.getVillagerData().profession().unwrapKey()
                    .map(key -> key.identifier().getPath());
            // Without a profession key, or with none or nitwit, the result is an empty list and
            // nothing is thrown.
            if (profession.isEmpty() || profession.get().equals("none") || profession.get().equals("nitwit")) {
                return List.of(); // no gift table for these
            }
            name = profession.get() + "_gift";
        }
        ResourceKey<LootTable> table = ResourceKey.create(Registries.LOOT_TABLE,
                Identifier.withDefaultNamespace("gameplay/hero_of_the_village/" + name));
        LootParams params = new LootParams.Builder(level)
                .withParameter(LootContextParams.ORIGIN, villager.position())
                .withParameter(LootContextParams.THIS_ENTITY, villager)
                .create(LootContextParamSets.GIFT);
        // The table is looked up in the server's reloadable registries, and its loot is rolled
        // with the villager as origin and entity.
        return level.getServer().reloadableRegistries().getLootTable(table).getRandomItems(params);
    }

    @SubscribeEvent
    public static void onTick(EntityTickEvent.Post event) {
        // Only server-side villagers are handled, so the maps are never written from the client.
        if (!(event.getEntity() instanceof Villager villager)) return;
        if (!(villager.level() instanceof ServerLevel level)) return;

        // Once a second, check how the raid at the villager's position ended.
        // Each raid is celebrated (or sulked over) at most once.
        if (villager.tickCount % 20 == 0 && IllegalVillagers.isIllegalActive(villager)) {
            Raid raid = level.getRaidAt(villager.blockPosition());
            // A raid that counts as a loss starts a 600-tick party and marks the villager proud.
            if (raid != null && raid.isLoss() && CELEBRATED_RAID.get(villager) != raid) {
                CELEBRATED_RAID.put(villager, raid);
                celebrate(villager, RAID_CELEBRATION_TICKS, RAID_FIREWORK_CHANCE);
                villager.setData(ModAttachments.PROUD_TRAFFICKER, Boolean.TRUE);
            }
            // Both checks compare against CELEBRATED_RAID, so after either one records the raid
            // the other stays false for it.
            if (raid != null && raid.isVictory() && CELEBRATED_RAID.get(villager) != raid) {
                CELEBRATED_RAID.put(villager, raid);
                sulk(villager, RAID_LOST_SULK_TICKS);
                // Mark the trader as leaving.
                villager.setData(ModAttachments.ILLEGAL_CHASE,
                        villager.getData(ModAttachments.ILLEGAL_CHASE).withLeaving());
            }
        }

        Long angryUntil = ANGRY_UNTIL.get(villager);
        if (angryUntil != null) {
            // The entry is removed at its end time, and until then event 13 is repeated whenever
            // tickCount is a multiple of 60.
            if (level.getGameTime() >= angryUntil) ANGRY_UNTIL.remove(villager);
            else if (villager.tickCount % ANGRY_PUFF_EVERY_TICKS == 0)
                level.broadcastEntityEvent(villager, (byte) 13);
        }

        // Gift logic runs every 10 ticks, so the walk target is refreshed twice a second.
        if (villager.tickCount % 10 == 0) tickGift(villager, level);

        Party party = PARTIES.get(villager);
        if (party == null) return;
        // Clears the party and the proud flag together, because onRaidTick leaves the flag alone
        // while a party entry exists.
        if (level.getGameTime() >= party.until()) {
            PARTIES.remove(villager);
            // The party is over, so the trader is no longer proud.
            if (villager.hasData(ModAttachments.PROUD_TRAFFICKER)
                    && villager.getData(ModAttachments.PROUD_TRAFFICKER))
                villager.setData(ModAttachments.PROUD_TRAFFICKER, Boolean.FALSE);
            return;
        }

        RandomSource random = villager.getRandom();
        // Averages one jump every 15 ticks while standing on the ground.
        if (villager.onGround() && random.nextInt(15) == 0) {
            villager.getJumpControl().jump();
        }
        if (random.nextInt(80) == 0) {
            villager.playSound(SoundEvents.VILLAGER_CELEBRATE, 1.0F, 1.0F);
        }
        // Rockets need open sky above the villager's head block.
        if (random.nextInt(party.fireworkChance()) == 0
                && level.canSeeSky(villager.blockPosition().above())) {
            shootFirework(level, villager, random);
        }
    }

    private static void shootFirework(ServerLevel level, Villager villager, RandomSource random) {
        // Color and shape are each picked uniformly from their full enum ranges.
        DyeColor color = DyeColor.values()[random.nextInt(DyeColor.values().length)];
        FireworkExplosion.Shape shape = FireworkExplosion.Shape.values()[
                random.nextInt(FireworkExplosion.Shape.values().length)];
        FireworkExplosion explosion = new FireworkExplosion(shape,
                IntList.of(color.getFireworkColor()), IntList.of(), false, false);
        ItemStack rocket = new ItemStack(Items.FIREWORK_ROCKET);
        // A flight value of 1 with a single explosion, which has one color and no fade colors,
        // trail or twinkle.
        rocket.set(DataComponents.FIREWORKS, new Fireworks(1, List.of(explosion)));
        // The villager is set as the rocket's owner, and the rocket spawns at eye height.
        FireworkRocketEntity entity = new FireworkRocketEntity(level, villager,
                villager.getX(), villager.getEyeY(), villager.getZ(), rocket);
        level.addFreshEntity(entity);
    }

    /** How far a villager looks for raiders to cheer on. */
    private static final double RAIDER_SEARCH_RANGE = 48.0;

    /**
     * During an active raid, illegal traders are proud, wake up, follow the
     * nearest living raider and cheer it on.
     */
    @SubscribeEvent
    public static void onRaidTick(EntityTickEvent.Post event) {
        // Runs every 5 ticks and only for adult villagers with isIllegalActive true.
        if (!(event.getEntity() instanceof Villager villager)) return;
        if (!(villager.level() instanceof ServerLevel level)) return;
        if (villager.tickCount % 5 != 0) return;
        if (!IllegalVillagers.isIllegalActive(villager) || villager.isBaby()) return;

        Raid raid = level.getRaidAt(villager.blockPosition());
        // A raid counts as going only when it is both active and not over.
        boolean raidGoing = raid != null && raid.isActive() && !raid.isOver();
        boolean proud = villager.hasData(ModAttachments.PROUD_TRAFFICKER)
                && villager.getData(ModAttachments.PROUD_TRAFFICKER);
        // The flag is set while a raid is going and cleared after it, unless a party is running.
        if (raidGoing && !proud) {
            villager.setData(ModAttachments.PROUD_TRAFFICKER, Boolean.TRUE);
        } else if (!raidGoing && proud && !PARTIES.containsKey(villager)) {
            // A running party clears the flag itself when it ends.
            villager.setData(ModAttachments.PROUD_TRAFFICKER, Boolean.FALSE);
        }
        if (!raidGoing) return;

        // Wakes the villager so it can follow raiders.
        if (villager.isSleeping()) villager.stopSleeping();

        // Picks the nearest living raider within 48 blocks, by squared distance, and keeps walking
        // toward it and looking at it.
        level.getEntitiesOfClass(Raider.class, villager.getBoundingBox().inflate(RAIDER_SEARCH_RANGE),
                        LivingEntity::isAlive)
                .stream().min(Comparator.comparingDouble(villager::distanceToSqr))
                .ifPresent(raider -> {
                    villager.getBrain().setMemory(MemoryModuleType.WALK_TARGET, new WalkTarget(raider, 0.6F, 3));
                    villager.getBrain().setMemoryWithExpiry(MemoryModuleType.LOOK_TARGET,
                            new EntityTracker(raider, true), 10L);
                });

        RandomSource random = villager.getRandom();
        // Each check has a one-in-8 chance, so event 14 goes out about every 40 ticks.
        if (random.nextInt(8) == 0) {
            level.broadcastEntityEvent(villager, (byte) 14);
        }
        if (villager.onGround() && random.nextInt(10) == 0) {
            villager.getJumpControl().jump();
        }
        if (random.nextInt(30) == 0) {
            villager.playSound(SoundEvents.VILLAGER_CELEBRATE, 1.0F, 1.0F);
        }
    }

    /** Raiders never target villagers that are actively trading illegally. */
    @SubscribeEvent
    public static void onRaiderTarget(LivingChangeTargetEvent event) {
        if (!(event.getEntity() instanceof Raider)) return;
        LivingEntity target = event.getNewAboutToBeSetTarget();
        // Cancelling the change keeps the raider's current target instead of switching to this
        // villager.
        if (target instanceof Villager villager && IllegalVillagers.isIllegalActive(villager))
            event.setCanceled(true);
    }

}
