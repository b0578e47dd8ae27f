// Plain stand-in of Minecraft's IntegerProperty for running the mod here.
package net.minecraft.world.level.block.state.properties;

public class IntegerProperty extends Property<Integer> {
    private final int min;
    private final int max;

    private IntegerProperty(String name, int min, int max) {
        super(name);
        this.min = min;
        this.max = max;
    }

    public static IntegerProperty create(String name, int min, int max) {
        return new IntegerProperty(name, min, max);
    }

    /**
     * Throws on bad or out-of-range text. Minecraft's version returns an empty Optional.
     */
    @Override
    public Integer getValue(String text) {
        int value = Integer.parseInt(text);
        if (value < min || value > max) {
            throw new IllegalArgumentException(getName() + " must be " + min + " to " + max + ": " + value);
        }
        return value;
    }
}
