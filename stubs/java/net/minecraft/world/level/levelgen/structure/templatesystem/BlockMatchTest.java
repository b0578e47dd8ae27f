// Plain stand-in of Minecraft's BlockMatchTest for running the mod here.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;

/**
 * Holds the block but never tests a placed state, unlike the game.
 */
public record BlockMatchTest(Block block) implements RuleTest {
    static final MapCodec<BlockMatchTest> CODEC =
            BuiltInRegistries.BLOCK.byNameCodec().fieldOf("block").xmap(BlockMatchTest::new, BlockMatchTest::block);

    @Override
    public String type() {
        return "minecraft:block_match";
    }
}
