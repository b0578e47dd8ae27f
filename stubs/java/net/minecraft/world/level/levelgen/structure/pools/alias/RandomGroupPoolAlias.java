// Plain stand-in of Minecraft's RandomGroupPoolAlias for running the mod here.
package net.minecraft.world.level.levelgen.structure.pools.alias;

import com.mojang.serialization.MapCodec;
import java.util.List;
import net.minecraft.util.random.Weighted;
import net.minecraft.util.random.WeightedList;

public record RandomGroupPoolAlias(WeightedList<List<PoolAliasBinding>> groups) implements PoolAliasBinding {
    static final MapCodec<RandomGroupPoolAlias> CODEC = WeightedList.codec(Weighted.codec(PoolAliasBinding.CODEC.listOf()))
            .fieldOf("groups").xmap(RandomGroupPoolAlias::new, RandomGroupPoolAlias::groups);

    @Override
    public String type() {
        return "minecraft:random_group";
    }
}
