/*
 * Declares the tunable timings for illegal villagers as bounded integers drawn from one shared
 * builder, then freezes them into SPEC. Static fields initialize top to bottom, so every value
 * must be defined before SPEC is built.
 */
package com.midaza.travelyourearth.config;

import net.neoforged.neoforge.common.ModConfigSpec;

public class IllegalVillagerConfig {
    /**
     * Shared by every definition below; it collects entries in declaration order.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    /**
     * The lower bound of 20 ticks (one second) applies to every tick setting here, so none can be
     * set to zero or negative.
     */
    public static final ModConfigSpec.IntValue RESTOCK_TICKS = BUILDER
            .comment("Ticks an illegal villager needs to restock its illegal trades.",
                    "1 day = 24000 ticks. Default: 72000 (3 days). For testing try 200 (10 seconds).")
            .defineInRange("illegalRestockTicks", 72000, 20, Integer.MAX_VALUE);

    public static final ModConfigSpec.IntValue SCARED_TICKS = BUILDER
            .comment("Ticks an illegal villager runs away from villagers and iron golems after being seen trading.",
                    "Default: 1200 (1 minute).")
            .defineInRange("illegalScaredTicks", 1200, 20, Integer.MAX_VALUE);

    public static final ModConfigSpec.IntValue WANTED_TICKS = BUILDER
            .comment("Ticks an illegal villager is WANTED (glowing, running away) after someone rings the bell on it",
                    "Catch it with a boat before the time runs out! Default: 6000 (5 minutes).")
            .defineInRange("illegalWantedTicks", 6000, 20, Integer.MAX_VALUE);

    public static final ModConfigSpec.IntValue AVOID_TICKS = BUILDER
            .comment("Ticks the OTHER illegal villagers avoid a player after they snitch on one with a bell.",
                    "(The snitched villager itself avoids that player forever.) Default: 6000 (5 minutes).")
            .defineInRange("illegalAvoidTicks", 6000, 20, Integer.MAX_VALUE);

    /**
     * Counted in days rather than ticks, so its range is 1 to 100; with 1 the night comes every
     * day, with 3 on every third day.
     */
    public static final ModConfigSpec.IntValue NIGHT_EVERY = BUILDER
            .comment("Traffickers go out 1 night of every N days (all on the same night, so they meet).",
                    "Default: 3. For testing use 1 (every night).")
            .defineInRange("illegalNightEvery", 3, 1, 100);

    public static final ModConfigSpec.IntValue SHUN_SEEN_TICKS = BUILDER
            .comment("Ticks the other villagers don't talk to an illegal villager after it's SEEN trading.",
                    "Default: 24000 (1 day).")
            .defineInRange("illegalShunSeenTicks", 24000, 20, Integer.MAX_VALUE);

    public static final ModConfigSpec.IntValue SHUN_WANTED_TICKS = BUILDER
            .comment("Ticks the other villagers don't talk to an illegal villager after it's SNITCHED on with a bell.",
                    "Default: 72000 (3 days).")
            .defineInRange("illegalShunWantedTicks", 72000, 20, Integer.MAX_VALUE);

    /**
     * The three shun durations grow with how serious the event was: seen 24000 (1 day), snitched
     * 72000 (3 days), caught 168000 (7 days).
     */
    public static final ModConfigSpec.IntValue SHUN_CAUGHT_TICKS = BUILDER
            .comment("Ticks the other villagers don't talk to an illegal villager after it's CAUGHT in a boat.",
                    "Default: 168000 (7 days).")
            .defineInRange("illegalShunCaughtTicks", 168000, 20, Integer.MAX_VALUE);

    /**
     * Must stay last, because a value defined after this line would never reach the spec and could
     * not be loaded or saved.
     */
    public static final ModConfigSpec SPEC = BUILDER.build();
}
