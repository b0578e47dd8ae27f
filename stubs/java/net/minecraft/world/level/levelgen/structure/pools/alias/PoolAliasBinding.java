// Plain stand-in of Minecraft's PoolAliasBinding for running the mod here: how a jigsaw structure resolves the
// pool aliases its pieces name.
package net.minecraft.world.level.levelgen.structure.pools.alias;

import com.mojang.serialization.Codec;
import java.util.List;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.random.WeightedList;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;

public interface PoolAliasBinding {
    Codec<PoolAliasBinding> CODEC = Codec.STRING.dispatch(PoolAliasBinding::type, type -> switch (type) {
        case "minecraft:direct" -> DirectPoolAlias.CODEC;
        case "minecraft:random_group" -> RandomGroupPoolAlias.CODEC;
        default -> null;
    });

    String type();

    static DirectPoolAlias direct(ResourceKey<StructureTemplatePool> alias, ResourceKey<StructureTemplatePool> target) {
        return new DirectPoolAlias(alias, target);
    }

    /** One of the groups, picked by weight, binds all its aliases. */
    static RandomGroupPoolAlias randomGroup(WeightedList<List<PoolAliasBinding>> groups) {
        return new RandomGroupPoolAlias(groups);
    }
}
