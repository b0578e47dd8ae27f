// Plain stand-in of Minecraft's StructureProcessor for running the mod here.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import com.mojang.serialization.Codec;

public interface StructureProcessor {
    Codec<StructureProcessor> CODEC = Codec.STRING.dispatch("processor_type", StructureProcessor::type,
            type -> type.equals("minecraft:rule") ? RuleProcessor.CODEC : null);

    String type();
}
