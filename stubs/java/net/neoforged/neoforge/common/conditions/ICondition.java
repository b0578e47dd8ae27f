// Plain stand-in of NeoForge's ICondition for running the mod here: a data file's load condition, written with the
// id of its registered codec under "type"; a file lists its conditions under "neoforge:conditions".
package net.neoforged.neoforge.common.conditions;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import java.util.List;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public interface ICondition {
    Codec<ICondition> CODEC = Codec.lazyInitialized(() ->
            NeoForgeRegistries.CONDITION_SERIALIZERS.byNameCodec().dispatch(ICondition::codec, c -> c));
    Codec<List<ICondition>> LIST_CODEC = CODEC.listOf();

    boolean test(IContext context);

    MapCodec<? extends ICondition> codec();

    /** What a condition may ask of the game; the stand-in's conditions ask nothing. */
    interface IContext {
        IContext EMPTY = new IContext() {
        };
    }
}
