// Plain stand-in of Minecraft's Pools for running the mod here: keys of vanilla template pools.
package net.minecraft.data.worldgen;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;

public final class Pools {
    public static final ResourceKey<StructureTemplatePool> EMPTY = createKey("empty");

    private Pools() {
    }

    public static ResourceKey<StructureTemplatePool> createKey(String name) {
        return ResourceKey.create(Registries.TEMPLATE_POOL, Identifier.withDefaultNamespace(name));
    }
}
