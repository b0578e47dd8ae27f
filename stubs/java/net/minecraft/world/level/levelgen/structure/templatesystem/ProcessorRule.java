// Plain stand-in of Minecraft's ProcessorRule for running the mod here: where the tests pass, the block becomes
// the output state and its block entity is changed by the modifier.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.Optional;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.rule.blockentity.RuleBlockEntityModifier;

public record ProcessorRule(RuleTest inputPredicate, RuleTest locPredicate, PosRuleTest posPredicate,
        BlockState outputState, Optional<RuleBlockEntityModifier> blockEntityModifier) {
    /**
     * A missing block_entity_modifier decodes to an empty Optional here, where Minecraft's codec
     * fills in its passthrough modifier.
     */
    public static final Codec<ProcessorRule> CODEC = RecordCodecBuilder.create(i -> i.group(
            RuleTest.CODEC.fieldOf("input_predicate").forGetter(ProcessorRule::inputPredicate),
            RuleTest.CODEC.fieldOf("location_predicate").forGetter(ProcessorRule::locPredicate),
            PosRuleTest.CODEC.optionalFieldOf("position_predicate", PosAlwaysTrueTest.INSTANCE)
                    .forGetter(ProcessorRule::posPredicate),
            BlockState.CODEC.fieldOf("output_state").forGetter(ProcessorRule::outputState),
            RuleBlockEntityModifier.CODEC.optionalFieldOf("block_entity_modifier")
                    .forGetter(ProcessorRule::blockEntityModifier)
    ).apply(i, ProcessorRule::new));

    public ProcessorRule(RuleTest inputPredicate, RuleTest locPredicate, BlockState outputState) {
        this(inputPredicate, locPredicate, PosAlwaysTrueTest.INSTANCE, outputState, Optional.empty());
    }

    public ProcessorRule(RuleTest inputPredicate, RuleTest locPredicate, PosRuleTest posPredicate,
            BlockState outputState, RuleBlockEntityModifier blockEntityModifier) {
        this(inputPredicate, locPredicate, posPredicate, outputState, Optional.of(blockEntityModifier));
    }
}
