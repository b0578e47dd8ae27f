// Plain stand-in of Minecraft's RuleBlockEntityModifier for running the mod here.
package net.minecraft.world.level.levelgen.structure.templatesystem.rule.blockentity;

import com.mojang.serialization.Codec;

public interface RuleBlockEntityModifier {
    Codec<RuleBlockEntityModifier> CODEC = Codec.STRING.dispatch(RuleBlockEntityModifier::type,
            type -> type.equals("minecraft:append_static") ? AppendStatic.CODEC : null);

    String type();
}
