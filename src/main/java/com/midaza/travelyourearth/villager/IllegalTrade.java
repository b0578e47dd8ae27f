package com.midaza.travelyourearth.villager;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.trading.MerchantOffer;

/**
 * An illegal trade: a name, whether it may appear only once per villager, and a factory that sees
 * the world and a position and may offer a {@link Deal}.
 */
public record IllegalTrade(String name, boolean oncePerVillager, Factory factory) {

    /** The offer plus its rarity. */
    public record Deal(MerchantOffer offer, IllegalRarity rarity) {}

    /**
     * Returning empty is a normal outcome meaning no deal at this place. Callers must not assume
     * that every trade yields an offer.
     */
    @FunctionalInterface
    public interface Factory {
        /**
         * The deal this trade offers at the given place, or empty when it has none.
         */
        Optional<Deal> create(ServerLevel level, BlockPos origin);
    }
}
