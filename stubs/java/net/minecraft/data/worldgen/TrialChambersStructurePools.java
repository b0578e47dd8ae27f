// Plain stand-in of Minecraft's TrialChambersStructurePools for running the mod here: the start pool and a small
// stand-in of the vanilla alias bindings (a random group picking skeleton or stray spawners, and one direct alias).
package net.minecraft.data.worldgen;

import java.util.List;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.random.WeightedList;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.pools.alias.PoolAliasBinding;

public final class TrialChambersStructurePools {
    public static final ResourceKey<StructureTemplatePool> START = Pools.createKey("trial_chambers/chamber/end");
    public static final List<PoolAliasBinding> ALIAS_BINDINGS = List.of(
            PoolAliasBinding.randomGroup(WeightedList.<List<PoolAliasBinding>>builder()
                    .add(List.of(bind("contents/ranged", "ranged/skeleton"),
                            bind("contents/slow_ranged", "slow_ranged/skeleton")), 1)
                    .add(List.of(bind("contents/ranged", "ranged/stray"),
                            bind("contents/slow_ranged", "slow_ranged/stray")), 1)
                    .build()),
            bind("contents/breeze", "breeze/breeze"));

    private TrialChambersStructurePools() {
    }

    public static String spawner(String name) {
        return "trial_chambers/spawner/" + name;
    }

    private static PoolAliasBinding bind(String alias, String target) {
        return PoolAliasBinding.direct(Pools.createKey(spawner(alias)), Pools.createKey(spawner(target)));
    }
}
