// Plain stand-in of Minecraft's LiquidSettings for running the mod here.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import com.mojang.serialization.Codec;
import net.minecraft.util.StringRepresentable;

public enum LiquidSettings implements StringRepresentable {
    APPLY_WATERLOGGING, IGNORE_WATERLOGGING;

    public static final Codec<LiquidSettings> CODEC = StringRepresentable.fromEnum(LiquidSettings::values);
}
