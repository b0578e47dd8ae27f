// Plain stand-in of Minecraft's block state Property for running the mod here.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.util.StringRepresentable;

public class Property<T extends Comparable<T>> {
    private final String name;

    public Property(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The value that block state files write as this text; kinds of property that are read back say how. */
    public T getValue(String text) {
        throw new UnsupportedOperationException("Property " + name + " is not read back");
    }

    /** The value as block state files write it. */
    public String getName(T value) {
        return value instanceof StringRepresentable s ? s.getSerializedName() : value.toString();
    }
}
