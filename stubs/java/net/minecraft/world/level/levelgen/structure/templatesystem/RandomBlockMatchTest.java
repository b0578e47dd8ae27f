// Plain stand-in of Minecraft's RandomBlockMatchTest for running the mod here: the block, with a chance.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;

/**
 * Holds block and chance but never tests a state; the game matches that block with that
 * probability.
 */
public record RandomBlockMatchTest(Block block, float probability) implements RuleTest {
    static final MapCodec<RandomBlockMatchTest> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            BuiltInRegistries.BLOCK.byNameCodec().fieldOf("block").forGetter(RandomBlockMatchTest::block),
            Codec.FLOAT.fieldOf("probability").forGetter(RandomBlockMatchTest::probability)
    ).apply(i, RandomBlockMatchTest::new));

    @Override
    public String type() {
        return "minecraft:random_block_match";
    }
}
