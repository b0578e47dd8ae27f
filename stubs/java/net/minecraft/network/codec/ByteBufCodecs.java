// Plain stand-in of Minecraft's ByteBufCodecs for running the mod here.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/** Stream codecs over a netty buffer; var ints are 7 bits a byte, low bits first. */
public interface ByteBufCodecs {
    StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);
    StreamCodec<ByteBuf, Byte> BYTE = StreamCodec.of((b, v) -> b.writeByte(v), ByteBuf::readByte);
    StreamCodec<ByteBuf, Short> SHORT = StreamCodec.of((b, v) -> b.writeShort(v), ByteBuf::readShort);
    StreamCodec<ByteBuf, Integer> INT = StreamCodec.of(ByteBuf::writeInt, ByteBuf::readInt);
    StreamCodec<ByteBuf, Long> LONG = StreamCodec.of(ByteBuf::writeLong, ByteBuf::readLong);
    StreamCodec<ByteBuf, Float> FLOAT = StreamCodec.of(ByteBuf::writeFloat, ByteBuf::readFloat);
    StreamCodec<ByteBuf, Double> DOUBLE = StreamCodec.of(ByteBuf::writeDouble, ByteBuf::readDouble);
    StreamCodec<ByteBuf, Long> VAR_LONG = StreamCodec.of(ByteBufCodecs::writeVarLong, b -> readVar(b, 10));
    StreamCodec<ByteBuf, Integer> VAR_INT = VAR_LONG.map(Long::intValue, i -> i & 0xFFFFFFFFL);
    StreamCodec<ByteBuf, String> STRING_UTF8 = StreamCodec.of((b, s) -> {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        writeVarLong(b, (long) bytes.length);
        b.writeBytes(bytes);
    }, b -> {
        byte[] bytes = new byte[checkedSize(b, Integer.MAX_VALUE)];
        b.readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    });

    private static void writeVarLong(ByteBuf buffer, Long value) {
        long v = value;
        while ((v & ~0x7FL) != 0) {
            buffer.writeByte((int) (v & 0x7F) | 0x80);
            v >>>= 7;
        }
        buffer.writeByte((int) v);
    }

    private static long readVar(ByteBuf buffer, int maxBytes) {
        long value = 0;
        for (int i = 0; i < maxBytes; i++) {
            byte b = buffer.readByte();
            value |= (long) (b & 0x7F) << (7 * i);
            if ((b & 0x80) == 0) {
                return value;
            }
        }
        throw new IllegalArgumentException("Var number too long");
    }

    private static int checkedSize(ByteBuf buffer, int max) {
        int size = (int) readVar(buffer, 5);
        if (size < 0 || size > max) {
            throw new IllegalArgumentException("Size " + size + " outside of range [0:" + max + "]");
        }
        return size;
    }

    static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list() {
        return list(Integer.MAX_VALUE);
    }

    /** A list as its var-int size and its elements; more than max elements is an error either way. */
    static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list(int max) {
        return codec -> StreamCodec.of((b, list) -> {
            if (list.size() > max) {
                throw new IllegalArgumentException("List size " + list.size() + " over " + max);
            }
            writeVarLong(b, (long) list.size());
            list.forEach(v -> codec.encode(b, v));
        }, b -> {
            int size = checkedSize(b, max);
            List<V> list = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                list.add(codec.decode(b));
            }
            return list;
        });
    }

    /** A presence flag, then the value if present. */
    static <B extends ByteBuf, V> StreamCodec<B, Optional<V>> optional(StreamCodec<? super B, V> codec) {
        return StreamCodec.of((b, o) -> {
            b.writeBoolean(o.isPresent());
            o.ifPresent(v -> codec.encode(b, v));
        }, b -> b.readBoolean() ? Optional.of(codec.decode(b)) : Optional.empty());
    }
}
