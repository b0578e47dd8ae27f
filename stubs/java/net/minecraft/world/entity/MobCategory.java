// Plain stand-in of Minecraft's MobCategory for running the mod here.
package net.minecraft.world.entity;

import com.mojang.serialization.Codec;
import net.minecraft.util.StringRepresentable;

public enum MobCategory implements StringRepresentable {
    MONSTER, CREATURE, AMBIENT, AXOLOTLS, UNDERGROUND_WATER_CREATURE, WATER_CREATURE, WATER_AMBIENT, MISC;

    public static final Codec<MobCategory> CODEC = StringRepresentable.fromEnum(MobCategory::values);
}
