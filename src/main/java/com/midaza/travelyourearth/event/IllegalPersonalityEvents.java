package com.midaza.travelyourearth.event;

import com.midaza.travelyourearth.villager.IllegalVillagers;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.behavior.BlockPosTracker;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.WalkTarget;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.schedule.Activity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/**
 * Gives active "illegal" villagers a preference for work: on most days, during their meeting or
 * idle time, they go to their job site and stay there instead of socializing.
 * The decision is rolled anew for each day.
 */
@EventBusSubscriber(modid = "travelyourearth")
public class IllegalPersonalityEvents {

    /** Chance per day to skip socializing and stay at work. */
    private static final float SKIP_SOCIAL_CHANCE = 0.75f;
    /** As soon as he is this close to his workplace, he is considered settled in. */
    private static final double AT_WORK_DISTANCE = 3;
    /** Walking speed to the workplace. */
    private static final float WALK_SPEED = 0.5f;

    private IllegalPersonalityEvents() {
    }

    @SubscribeEvent
    public static void onTick(final EntityTickEvent.Post event) {
        if (!(event.getEntity() instanceof Villager villager) || !(villager.level() instanceof ServerLevel level)) return;
        // Only checked every 10 ticks.
        if (villager.tickCount % 10 != 0) return;
        // Only for active villagers that are not babies.
        if (!IllegalVillagers.isIllegalActive(villager) || villager.isBaby()) return;
        // Trading or fleeing takes priority over work.
        if (villager.getTradingPlayer() != null || IllegalChaseEvents.isOnTheRun(villager)) return;

        final Brain<Villager> brain = villager.getBrain();
        // Other activities, such as sleeping or working, are left to the brain.
        if (!brain.isActive(Activity.MEET) && !brain.isActive(Activity.IDLE)) return;
        // The roll comes first; a villager that socializes today is never steered.
        if (!skipsSocialToday(villager, level)) return;

        // On this day, keep to the workplace if he has one.
        final Optional<BlockPos> jobSite = brain.getMemory(MemoryModuleType.JOB_SITE)
                .filter(site -> site.dimension() == level.dimension())
                .map(GlobalPos::pos);
        if (jobSite.isEmpty()) return; // jobless: keep socializing

        final BlockPos workstation = jobSite.get();
        // Within 3 blocks the villager counts as settled in.
        if (!villager.blockPosition().closerThan(workstation, AT_WORK_DISTANCE)) {
            brain.setMemory(MemoryModuleType.WALK_TARGET, new WalkTarget(workstation, WALK_SPEED, 1));
        } else {
            // Already at work: stay put and look at the workstation.
            brain.eraseMemory(MemoryModuleType.WALK_TARGET);
            // Lasts 20 ticks, twice the check interval, so it stays set between checks.
            brain.setMemoryWithExpiry(MemoryModuleType.LOOK_TARGET, new BlockPosTracker(workstation), 20L);
        }
    }

    /**
     * Decides, for each individual day, whether the villager skips socializing. The seed consists
     * only of the UUID and the day's number, no global random state, so the roll comes out the same
     * all day and yet changes from one day to the next.
     */
    private static boolean skipsSocialToday(final Villager villager, final ServerLevel level) {
        // 24000 ticks per day, so a game time of 50000 is day 2.
        final long day = level.getGameTime() / 24000L;
        // On day 0 the seed is just the UUID's low bits. Each later day XORs in a different
        // multiple of the constant.
        final long seed = villager.getUUID().getLeastSignificantBits() ^ (day * 0x9E3779B97F4A7C15L);
        // True on about three days in four.
        return RandomSource.create(seed).nextFloat() < SKIP_SOCIAL_CHANCE;
    }
}
