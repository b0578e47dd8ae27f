// Plain stand-in of Minecraft's Weighted for running the mod here.
package net.minecraft.util.random;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public record Weighted<T>(T value, int weight) {
    /** Written as {"data": value, "weight": n}. */
    public static <E> Codec<Weighted<E>> codec(Codec<E> element) {
        return codec(element.fieldOf("data"));
    }

    /** Written as the value's own fields beside "weight". */
    public static <E> Codec<Weighted<E>> codec(MapCodec<E> element) {
        return RecordCodecBuilder.create(i -> i.group(
                element.forGetter(Weighted::value),
                Codec.intRange(0, Integer.MAX_VALUE).fieldOf("weight").forGetter(Weighted::weight)
        ).apply(i, Weighted::new));
    }
}
