// Plain stand-in of Minecraft's RuleTest for running the mod here: a test on the block a template places.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import com.mojang.serialization.Codec;

public interface RuleTest {
    Codec<RuleTest> CODEC = Codec.STRING.dispatch("predicate_type", RuleTest::type, type -> switch (type) {
        case "minecraft:always_true" -> AlwaysTrueTest.CODEC;
        case "minecraft:block_match" -> BlockMatchTest.CODEC;
        case "minecraft:random_block_match" -> RandomBlockMatchTest.CODEC;
        default -> null;
    });

    String type();
}
