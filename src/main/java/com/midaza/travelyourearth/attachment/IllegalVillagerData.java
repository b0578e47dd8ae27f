package com.midaza.travelyourearth.attachment;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * Persisted on villagers via {@link ModAttachments#ILLEGAL_VILLAGER}.
 *
 * @param illegal         whether this villager serves the illegal trade at all
 * @param secretUnlocked  whether the secret deal has been revealed
 * @param slots           stocked slots
 * @param lastRestock     game time of the last stock change; 0 until the trader is stocked
 * @param rolled          whether this villager has been given a verdict yet
 */
public record IllegalVillagerData(boolean illegal, boolean secretUnlocked, List<IllegalSlot> slots,
        long lastRestock, boolean rolled) {

    /** Not yet rolled. */
    public static final IllegalVillagerData NOT_ROLLED = new IllegalVillagerData(
            false, false, List.of(), 0, false);

    /** Rolled legal. */
    public static final IllegalVillagerData LEGAL = new IllegalVillagerData(
            false, false, List.of(), 0, true);

    /** Rolled illegal, with no slots and nothing secret revealed. */
    public static final IllegalVillagerData NEW_ILLEGAL = new IllegalVillagerData(
            true, false, List.of(), 0, true);

    /**
     * illegal is required, but rolled defaults to true, unlike NOT_ROLLED, so saved data without
     * it reads as already rolled.
     */
    public static final MapCodec<IllegalVillagerData> MAP_CODEC = RecordCodecBuilder.mapCodec(instance -> instance
            .group(
                    Codec.BOOL.fieldOf("illegal").forGetter(IllegalVillagerData::illegal),
                    Codec.BOOL.optionalFieldOf("secret_unlocked", false)
                            .forGetter(IllegalVillagerData::secretUnlocked),
                    IllegalSlot.CODEC.listOf().optionalFieldOf("slots", List.of())
                            .forGetter(IllegalVillagerData::slots),
                    Codec.LONG.optionalFieldOf("last_restock", 0L).forGetter(IllegalVillagerData::lastRestock),
                    Codec.BOOL.optionalFieldOf("rolled", true).forGetter(IllegalVillagerData::rolled))
            .apply(instance, IllegalVillagerData::new));

    /**
     * Positional encoding; the order must stay in step with the constructor on both sides of the
     * connection.
     */
    public static final StreamCodec<ByteBuf, IllegalVillagerData> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, IllegalVillagerData::illegal,
            ByteBufCodecs.BOOL, IllegalVillagerData::secretUnlocked,
            IllegalSlot.STREAM_CODEC.apply(ByteBufCodecs.list()), IllegalVillagerData::slots,
            ByteBufCodecs.VAR_LONG, IllegalVillagerData::lastRestock,
            ByteBufCodecs.BOOL, IllegalVillagerData::rolled,
            IllegalVillagerData::new);

    /** This villager with the secret revealed and a given stock (which replaces the slots). */
    public IllegalVillagerData withSecretUnlocked(List<IllegalSlot> newSlots, long now) {
        // Replaces any existing slots and stamps lastRestock with now, so revealing also counts as
        // a stock change.
        return new IllegalVillagerData(illegal, true, List.copyOf(newSlots), now, rolled);
    }

    /** This villager with the slot at {@code index} replaced; out-of-range indices change nothing. */
    public IllegalVillagerData withSlot(int index, IllegalSlot slot) {
        List<IllegalSlot> updated = new ArrayList<>(slots);
        // An out-of-range index still returns a new instance with equal contents.
        if (index >= 0 && index < updated.size()) {
            updated.set(index, slot);
        }
        return new IllegalVillagerData(illegal, secretUnlocked, List.copyOf(updated), lastRestock, rolled);
    }

    /** This villager with the slot at {@code index} removed; out-of-range indices change nothing. */
    public IllegalVillagerData withoutSlot(int index) {
        List<IllegalSlot> updated = new ArrayList<>(slots);
        if (index >= 0 && index < updated.size()) {
            // Removal shifts later slots down by one, so an index held past this one now points at
            // the following slot.
            updated.remove(index);
        }
        return new IllegalVillagerData(illegal, secretUnlocked, List.copyOf(updated), lastRestock, rolled);
    }

    /** The same wares, but with the restock time set. */
    public IllegalVillagerData withLastRestock(long time) {
        // slots is reused as it is.
        return new IllegalVillagerData(illegal, secretUnlocked, slots, time, rolled);
    }
}
