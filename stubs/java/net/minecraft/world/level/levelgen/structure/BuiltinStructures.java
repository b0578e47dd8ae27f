// Plain stand-in of Minecraft's BuiltinStructures for running the mod here: keys of vanilla structures.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class BuiltinStructures {
    public static final ResourceKey<Structure> VILLAGE_SAVANNA = key("village_savanna");
    public static final ResourceKey<Structure> TRIAL_CHAMBERS = key("trial_chambers");

    private BuiltinStructures() {
    }

    private static ResourceKey<Structure> key(String path) {
        return ResourceKey.create(Registries.STRUCTURE, Identifier.withDefaultNamespace(path));
    }
}
