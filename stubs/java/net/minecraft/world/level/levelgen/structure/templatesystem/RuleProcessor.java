// Plain stand-in of Minecraft's RuleProcessor for running the mod here: the first rule that matches a block applies.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import com.mojang.serialization.MapCodec;
import java.util.List;

public record RuleProcessor(List<ProcessorRule> rules) implements StructureProcessor {
    static final MapCodec<RuleProcessor> CODEC =
            ProcessorRule.CODEC.listOf().fieldOf("rules").xmap(RuleProcessor::new, RuleProcessor::rules);

    @Override
    public String type() {
        return "minecraft:rule";
    }
}
