// Plain stand-in of Minecraft's UUIDUtil for running the mod here.
package net.minecraft.core;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import io.netty.buffer.ByteBuf;

import java.util.UUID;
import java.util.stream.IntStream;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * Only the int-array codec and the two-long stream codec exist here; vanilla's UUIDUtil also has
 * string, lenient and other UUID codecs.
 */
public final class UUIDUtil {
    /** Written as four ints, most significant first. */
    public static final Codec<UUID> CODEC = new Codec<>() {
        public <T> DataResult<T> encode(UUID input, DynamicOps<T> ops, T prefix) {
            return ops.mergeToPrimitive(prefix, ops.createIntList(IntStream.of(uuidToIntArray(input))));
        }

        public <T> DataResult<Pair<UUID, T>> decode(DynamicOps<T> ops, T input) {
            return ops.getIntStream(input).flatMap(s -> {
                int[] ints = s.toArray();
                return ints.length == 4 ? DataResult.success(Pair.of(uuidFromIntArray(ints), ops.empty()))
                        : DataResult.error(() -> "Input is not a list of 4 ints: " + input);
            });
        }
    };
    public static final StreamCodec<ByteBuf, UUID> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.LONG, UUID::getMostSignificantBits,
            ByteBufCodecs.LONG, UUID::getLeastSignificantBits,
            UUID::new);

    private UUIDUtil() {
    }

    public static UUID uuidFromIntArray(int[] ints) {
        return new UUID((long) ints[0] << 32 | ints[1] & 0xFFFFFFFFL, (long) ints[2] << 32 | ints[3] & 0xFFFFFFFFL);
    }

    public static int[] uuidToIntArray(UUID uuid) {
        long most = uuid.getMostSignificantBits();
        long least = uuid.getLeastSignificantBits();
        return new int[] {(int) (most >> 32), (int) most, (int) (least >> 32), (int) least};
    }
}
