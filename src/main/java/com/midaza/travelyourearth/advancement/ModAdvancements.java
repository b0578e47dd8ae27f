package com.midaza.travelyourearth.advancement;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

/**
 * Server-side grants for the mod's advancements.
 */
public final class ModAdvancements {
    public static final String WANNA_BUY = "wanna_buy";
    public static final String CAUGHT_RED_HANDED = "caught_red_handed";
    public static final String VIVA_LA_REVOLUCION = "viva_la_revolucion";
    public static final String FORBIDDEN_KNOWLEDGE = "forbidden_knowledge";

    /**
     * Criterion used by the two-argument award; those advancements need a criterion with this
     * name.
     */
    public static final String CRITERION_DONE = "done";
    // Progressive Forbidden Knowledge criteria
    public static final String CRITERION_BANISHMENT = "banishment_book";
    public static final String CRITERION_HARPOON = "harpoon_book";
    public static final String CRITERION_COWARDICE = "cowardice_book";

    private ModAdvancements() {
    }

    /** Advancement id under the Adventure tab. */
    public static Identifier adventure(String name) {
        // For example, adventure("wanna_buy") gives travelyourearth:adventure/wanna_buy.
        return Identifier.fromNamespaceAndPath("travelyourearth", "adventure/" + name);
    }

    /** Advancement id under our own modded tab. */
    public static Identifier modTab(String name) {
        return Identifier.fromNamespaceAndPath("travelyourearth", "ruby/" + name);
    }

    /**
     * Grants one milestone to one player on both the Adventure tab and our modded tab, skipping
     * any advancement that isn't loaded.
     *
     * @param criterion which criterion to complete; the two-argument overload uses {@link #CRITERION_DONE}
     */
    public static void award(ServerPlayer player, String name, String criterion) {
        // Each milestone exists under both tabs; granting both keeps them in step.
        for (Identifier id : new Identifier[] {adventure(name), modTab(name)}) {
            AdvancementHolder advancement =
                    player.level().getServer().getAdvancements().get(id);
            // The lookup returns null for an id that is not loaded, so that copy is skipped
            // instead of failing.
            if (advancement != null) {
                player.getAdvancements().award(advancement, criterion);
            }
        }
    }

    public static void award(ServerPlayer player, String name) {
        award(player, name, CRITERION_DONE);
    }
}
