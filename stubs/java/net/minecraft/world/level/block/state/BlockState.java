// Plain stand-in of Minecraft's BlockState for running the mod here: a block and its property values by name.
package net.minecraft.world.level.block.state;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.Map;
import java.util.TreeMap;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public record BlockState(Block block, Map<String, String> properties) {
    public static final Codec<BlockState> CODEC = RecordCodecBuilder.create(i -> i.group(
            BuiltInRegistries.BLOCK.byNameCodec().fieldOf("Name").forGetter(BlockState::block),
            Codec.unboundedMap(Codec.STRING, Codec.STRING).optionalFieldOf("Properties", Map.of())
                    .forGetter(BlockState::properties)
    ).apply(i, BlockState::new));

    public BlockState {
        properties = java.util.Collections.unmodifiableMap(new TreeMap<>(properties));
    }

    public boolean is(Block other) {
        return block == other;
    }

    public <T extends Comparable<T>> T getValue(Property<T> property) {
        String text = properties.get(property.getName());
        if (text == null) {
            throw new IllegalArgumentException("No property " + property.getName() + " in " + block);
        }
        return property.getValue(text);
    }

    /**
     * Adds any property, even one the block never had. Minecraft's version throws
     * IllegalArgumentException for a property that is not in the block's state definition.
     */
    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        Map<String, String> values = new TreeMap<>(properties);
        values.put(property.getName(), property.getName(value));
        return new BlockState(block, values);
    }
}
