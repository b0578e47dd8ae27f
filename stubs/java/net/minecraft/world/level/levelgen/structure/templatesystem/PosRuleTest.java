// Plain stand-in of Minecraft's PosRuleTest for running the mod here: a test on where a template places a block.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import com.mojang.serialization.Codec;

public interface PosRuleTest {
    Codec<PosRuleTest> CODEC = Codec.STRING.dispatch("predicate_type", PosRuleTest::type,
            type -> type.equals("minecraft:always_true") ? PosAlwaysTrueTest.CODEC : null);

    String type();
}
