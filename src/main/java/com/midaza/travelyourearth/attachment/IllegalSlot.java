package com.midaza.travelyourearth.attachment;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * One stocked slot of an illegal trader: its level cost, whether it can be bought once per
 * villager, its base price and how often it has been bought.
 */
public record IllegalSlot(int levelCost, boolean oncePerVillager, int basePrice, int timesBought) {

    /**
     * level_cost is required; the other fields fall back to false or 0 when absent.
     */
    public static final Codec<IllegalSlot> CODEC = RecordCodecBuilder.create(instance -> instance
            .group(
                    Codec.INT.fieldOf("level_cost").forGetter(IllegalSlot::levelCost),
                    Codec.BOOL.optionalFieldOf("once_per_villager", false)
                            .forGetter(IllegalSlot::oncePerVillager),
                    Codec.INT.optionalFieldOf("base_price", 0).forGetter(IllegalSlot::basePrice),
                    Codec.INT.optionalFieldOf("times_bought", 0).forGetter(IllegalSlot::timesBought))
            .apply(instance, IllegalSlot::new));

    /**
     * Field order here must match the constructor, since the stream carries values by position.
     */
    public static final StreamCodec<ByteBuf, IllegalSlot> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, IllegalSlot::levelCost,
            ByteBufCodecs.BOOL, IllegalSlot::oncePerVillager,
            ByteBufCodecs.VAR_INT, IllegalSlot::basePrice,
            ByteBufCodecs.VAR_INT, IllegalSlot::timesBought,
            IllegalSlot::new);

    /** This slot after one more purchase counted. */
    public IllegalSlot bought() {
        // There is no upper bound; timesBought wraps to negative past Integer.MAX_VALUE.
        return new IllegalSlot(levelCost, oncePerVillager, basePrice, timesBought + 1);
    }
}
