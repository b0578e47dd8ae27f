// Plain stand-in of Minecraft's ListTag for running the mod here.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Unlike Minecraft's ListTag, this one has no add, set or remove, so AbstractList makes them throw
 * UnsupportedOperationException.
 */
public final class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list;

    ListTag(List<Tag> list) {
        this.list = list;
    }

    public Tag get(int index) {
        return list.get(index);
    }

    public int size() {
        return list.size();
    }

    @Override
    public String toString() {
        return list.stream().map(Tag::toString).collect(Collectors.joining(",", "[", "]"));
    }
}
