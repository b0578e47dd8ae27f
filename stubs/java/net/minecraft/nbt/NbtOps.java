// Plain stand-in of Minecraft's NbtOps for running the mod here.
package net.minecraft.nbt;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.stream.IntStream;
import java.util.stream.Stream;

/** DynamicOps over NBT tags: booleans are bytes, int lists are int arrays. */
public final class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    private NbtOps() {
    }

    public Tag empty() {
        return EndTag.INSTANCE;
    }

    public Tag createNumeric(Number value) {
        // Minecraft's createNumeric always makes a DoubleTag and leaves the other types to the
        // typed create methods; this stub picks the tag from the boxed type instead.
        return switch (value) {
            case Byte b -> ByteTag.valueOf(b);
            case Short s -> ShortTag.valueOf(s);
            case Integer i -> IntTag.valueOf(i);
            case Long l -> LongTag.valueOf(l);
            case Float f -> FloatTag.valueOf(f);
            default -> DoubleTag.valueOf(value.doubleValue());
        };
    }

    public Tag createBoolean(boolean value) {
        return ByteTag.valueOf(value);
    }

    public Tag createString(String value) {
        return StringTag.valueOf(value);
    }

    public Tag createList(Stream<Tag> values) {
        // Minecraft's createList turns a list made only of bytes, ints or longs into a byte, int
        // or long array tag; this stub always makes a ListTag.
        return new ListTag(values.toList());
    }

    @Override
    public Tag createIntList(IntStream values) {
        return new IntArrayTag(values.toArray());
    }

    public Tag createMap(Stream<Pair<Tag, Tag>> entries) {
        CompoundTag tag = new CompoundTag();
        entries.forEach(e -> tag.put(getStringValue(e.getFirst()).getOrThrow(), e.getSecond()));
        return tag;
    }

    public DataResult<Number> getNumberValue(Tag input) {
        return input instanceof NumericTag n ? DataResult.success(n.box())
                : DataResult.error(() -> "Not a number: " + input);
    }

    public DataResult<String> getStringValue(Tag input) {
        return input instanceof StringTag s ? DataResult.success(s.value())
                : DataResult.error(() -> "Not a string: " + input);
    }

    public DataResult<Stream<Tag>> getStream(Tag input) {
        if (input instanceof IntArrayTag a) {
            return DataResult.success(IntStream.of(a.getAsIntArray()).mapToObj(IntTag::valueOf));
        }
        return input instanceof ListTag l ? DataResult.success(l.stream())
                : DataResult.error(() -> "Not a list: " + input);
    }

    @Override
    public DataResult<IntStream> getIntStream(Tag input) {
        return input instanceof IntArrayTag a ? DataResult.success(IntStream.of(a.getAsIntArray()))
                : DynamicOps.super.getIntStream(input);
    }

    public DataResult<Stream<Pair<Tag, Tag>>> getMapValues(Tag input) {
        return input instanceof CompoundTag c
                ? DataResult.success(c.keySet().stream().map(k -> Pair.of(StringTag.valueOf(k), c.get(k))))
                : DataResult.error(() -> "Not a compound: " + input);
    }

    @Override
    public String toString() {
        return "NBT";
    }
}
