// Plain stand-in of Minecraft's StructureTags for running the mod here.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.levelgen.structure.Structure;

public final class StructureTags {
    public static final TagKey<Structure> VILLAGE = TagKey.create(Registries.STRUCTURE, Identifier.withDefaultNamespace("village"));
    public static final TagKey<Structure> ON_TREASURE_MAPS =
            TagKey.create(Registries.STRUCTURE, Identifier.withDefaultNamespace("on_treasure_maps"));

    private StructureTags() {
    }
}
