// Plain stand-in of Minecraft's PosAlwaysTrueTest for running the mod here.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import com.mojang.serialization.MapCodec;

public final class PosAlwaysTrueTest implements PosRuleTest {
    public static final PosAlwaysTrueTest INSTANCE = new PosAlwaysTrueTest();
    static final MapCodec<PosAlwaysTrueTest> CODEC = MapCodec.unit(INSTANCE);

    private PosAlwaysTrueTest() {
    }

    @Override
    public String type() {
        return "minecraft:always_true";
    }
}
