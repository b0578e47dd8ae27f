package com.midaza.travelyourearth.attachment;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;

/**
 * Chase state for the illegal trade, stored via {@link ModAttachments#ILLEGAL_CHASE}. All times
 * are game times.
 *
 * @param knownBy      players that are known; at most the most recent sixteen
 * @param scaredUntil  game time until which {@link #isScared(long)} holds
 * @param wantedUntil  wanted time; 0 when not wanted
 * @param snitch       the id given with the current wanted state
 */
public record IllegalChaseData(List<UUID> knownBy, long scaredUntil, long wantedUntil, Optional<UUID> snitch,
        Optional<UUID> avoided, long avoidUntil,
        Optional<UUID> hated,
        boolean leaving,
        long shunnedUntil) {

    /**
     * Cap on knownBy; withKnown drops the oldest entries once the list grows past it.
     */
    private static final int MAX_KNOWN = 16;

    public static final IllegalChaseData NONE = new IllegalChaseData(List.of(), 0, 0, Optional.empty(),
            Optional.empty(), 0, Optional.empty(), false, 0);

    /**
     * Every field is optional and its default matches NONE, so absent fields in saved data decode
     * as in NONE.
     */
    public static final MapCodec<IllegalChaseData> MAP_CODEC = RecordCodecBuilder.mapCodec(instance -> instance
            .group(
                    UUIDUtil.CODEC.listOf().optionalFieldOf("known_by", List.of()).forGetter(IllegalChaseData::knownBy),
                    Codec.LONG.optionalFieldOf("scared_until", 0L).forGetter(IllegalChaseData::scaredUntil),
                    Codec.LONG.optionalFieldOf("wanted_until", 0L).forGetter(IllegalChaseData::wantedUntil),
                    UUIDUtil.CODEC.optionalFieldOf("snitch").forGetter(IllegalChaseData::snitch),
                    UUIDUtil.CODEC.optionalFieldOf("avoided").forGetter(IllegalChaseData::avoided),
                    Codec.LONG.optionalFieldOf("avoid_until", 0L).forGetter(IllegalChaseData::avoidUntil),
                    UUIDUtil.CODEC.optionalFieldOf("hated").forGetter(IllegalChaseData::hated),
                    Codec.BOOL.optionalFieldOf("leaving", false).forGetter(IllegalChaseData::leaving),
                    Codec.LONG.optionalFieldOf("shunned_until", 0L).forGetter(IllegalChaseData::shunnedUntil))
            .apply(instance, IllegalChaseData::new));

    /** Whether this specific player is already known. */
    public boolean knows(UUID player) {
        return knownBy.contains(player);
    }

    /** Whether the scared state is still active at the given game time. */
    public boolean isScared(long now) {
        // Strict comparison: at now == scaredUntil the state has already ended, and the default 0
        // never counts as scared at non-negative times.
        return now < scaredUntil;
    }

    /** Whether a wanted state is set. */
    public boolean isWanted() {
        // Only the sign is checked; wantedUntil is not compared with the current time here.
        return wantedUntil > 0;
    }

    /**
     * Whether {@code player} is avoided. The {@link #hated} player is avoided regardless of time;
     * the {@link #avoided} player only until {@link #avoidUntil}.
     */
    public boolean avoids(UUID player, long now) {
        return hated.map(player::equals).orElse(false)
                || (now < avoidUntil && avoided.map(player::equals).orElse(false));
    }

    /**
     * A known player returns this unchanged, so a repeat does not move that entry to the newest
     * end.
     */
    public IllegalChaseData withKnown(UUID player) {
        if (knows(player)) {
            return this;
        }
        List<UUID> updated = new ArrayList<>(knownBy);
        updated.add(player);
        // keep the most recent entries
        while (updated.size() > MAX_KNOWN) {
            updated.remove(0);
        }
        return new IllegalChaseData(List.copyOf(updated), scaredUntil, wantedUntil, snitch, avoided, avoidUntil,
                hated, leaving, shunnedUntil);
    }

    public IllegalChaseData withScaredUntil(long until) {
        // Max keeps a shorter new timer from cutting a running one short.
        return new IllegalChaseData(knownBy, Math.max(scaredUntil, until), wantedUntil, snitch, avoided, avoidUntil,
                hated, leaving, shunnedUntil);
    }

    public IllegalChaseData withWanted(long until, UUID snitch) {
        // The snitch also becomes hated, and hated outlives withoutWanted and withLeaving, so
        // avoids stays true for that player afterwards.
        return new IllegalChaseData(knownBy, scaredUntil, until, Optional.of(snitch), avoided, avoidUntil,
                Optional.of(snitch), leaving, shunnedUntil);
    }

    public IllegalChaseData withoutWanted() {
        return new IllegalChaseData(knownBy, scaredUntil, 0, Optional.empty(), avoided, avoidUntil, hated, leaving,
                shunnedUntil);
    }

    public IllegalChaseData withAvoided(UUID player, long until) {
        return new IllegalChaseData(knownBy, scaredUntil, wantedUntil, snitch, Optional.of(player),
                Math.max(avoidUntil, until), hated, leaving, shunnedUntil);
    }

    /** Sets the leaving flag and clears the wanted state. */
    public IllegalChaseData withLeaving() {
        // Clears snitch but keeps hated and avoided.
        return new IllegalChaseData(knownBy, scaredUntil, 0, Optional.empty(), avoided, avoidUntil, hated, true,
                shunnedUntil);
    }

    public IllegalChaseData withShunnedUntil(long until) {
        return new IllegalChaseData(knownBy, scaredUntil, wantedUntil, snitch, avoided, avoidUntil, hated, leaving,
                Math.max(shunnedUntil, until));
    }

    public boolean isShunned(long now) {
        // Strict, like isScared: shunning ends at now == shunnedUntil.
        return now < shunnedUntil;
    }
}
