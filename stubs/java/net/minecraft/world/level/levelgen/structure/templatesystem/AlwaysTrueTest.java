// Plain stand-in of Minecraft's AlwaysTrueTest for running the mod here.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import com.mojang.serialization.MapCodec;

public final class AlwaysTrueTest implements RuleTest {
    public static final AlwaysTrueTest INSTANCE = new AlwaysTrueTest();
    static final MapCodec<AlwaysTrueTest> CODEC = MapCodec.unit(INSTANCE);

    private AlwaysTrueTest() {
    }

    @Override
    public String type() {
        return "minecraft:always_true";
    }
}
