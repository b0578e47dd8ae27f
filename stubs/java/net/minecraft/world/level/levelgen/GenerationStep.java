// Plain stand-in of Minecraft's GenerationStep for running the mod here.
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.Codec;
import net.minecraft.util.StringRepresentable;

public final class GenerationStep {
    private GenerationStep() {
    }

    public enum Decoration implements StringRepresentable {
        SURFACE_STRUCTURES, UNDERGROUND_STRUCTURES;

        public static final Codec<Decoration> CODEC = StringRepresentable.fromEnum(Decoration::values);
    }
}
