/*
 * Declares the mod's config values on two builders: the five client values build into SPEC and the
 * one common value into COMMON_SPEC. TravelYourEarth registers the two specs as separate files.
 * Each value is a boolean that defaults to true and is read with get() where it is used.
 */
package com.midaza.travelyourearth;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Client options (SPEC) and common options (COMMON_SPEC) of the mod.
 */
public class Config {
    /**
     * Every value defined on this builder goes into the client file, which ConfigTest finds as
     * travelyourearth-client.toml.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    /**
     * Read inside ModCreativeTabs' displayItems, so turning it off empties the tab's list.
     */
    public static final ModConfigSpec.BooleanValue SHOW_CREATIVE_TAB = BUILDER
            .comment("Show the mod's creative tab.", "Default: true.")
            .define("showCreativeTab", true);

    public static final ModConfigSpec.BooleanValue MENU_EFFECTS = BUILDER
            .comment("Animated effects on the mod's menu screens.", "Default: true.")
            .define("menuEffects", true);

    public static final ModConfigSpec.BooleanValue ENHANCED_BEACON = BUILDER
            .comment("Show the enhanced beacon screen.", "Default: true.")
            .define("enhancedBeacon", true);

    public static final ModConfigSpec.BooleanValue DARK_ILLEGAL_TRADES = BUILDER
            .comment("Draw illegal trades on a dark background in the trading screen.", "Default: true.")
            .define("darkIllegalTrades", true);

    public static final ModConfigSpec.BooleanValue ILLEGAL_RAID_WARNING = BUILDER
            .comment("Warn in the trade tooltip that an illegal trade may bring a raid.", "Default: true.")
            .define("illegalRaidWarning", true);

    /**
     * Must stay after the client values. Values defined on BUILDER after build() are not part of SPEC.
     */
    public static final ModConfigSpec SPEC = BUILDER.build();

    /**
     * A second builder keeps the common value out of SPEC, so it gets its own spec and its own
     * file.
     */
    private static final ModConfigSpec.Builder COMMON_BUILDER = new ModConfigSpec.Builder();

    /**
     * ModAdvancementTabCondition.test returns this value, so it decides whether the Ruby tab's
     * advancements load at all.
     */
    public static final ModConfigSpec.BooleanValue MOD_ADVANCEMENT_TAB = COMMON_BUILDER
            .comment("Show the mod's own Ruby advancement tab.", "Default: true.")
            .define("modAdvancementTab", true);

    public static final ModConfigSpec COMMON_SPEC = COMMON_BUILDER.build();
}
