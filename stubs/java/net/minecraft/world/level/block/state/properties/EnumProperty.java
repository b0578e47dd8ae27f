// Plain stand-in of Minecraft's EnumProperty for running the mod here.
package net.minecraft.world.level.block.state.properties;

import java.util.Arrays;
import net.minecraft.util.StringRepresentable;

public class EnumProperty<T extends Enum<T> & StringRepresentable> extends Property<T> {
    private final Class<T> type;

    private EnumProperty(String name, Class<T> type) {
        super(name);
        this.type = type;
    }

    public static <T extends Enum<T> & StringRepresentable> EnumProperty<T> create(String name, Class<T> type) {
        return new EnumProperty<>(name, type);
    }

    /**
     * Throws IllegalArgumentException for an unknown name. Minecraft's version returns an Optional
     * that is empty instead.
     */
    @Override
    public T getValue(String text) {
        return Arrays.stream(type.getEnumConstants()).filter(v -> v.getSerializedName().equals(text)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("No " + getName() + " named " + text));
    }
}
