// Plain stand-in of Minecraft's ReloadableServerRegistries for running the mod here: the loot tables of the server.
package net.minecraft.server;

import java.util.List;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootTable;

public final class ReloadableServerRegistries {
    private ReloadableServerRegistries() {
    }

    public static class Holder {
        /** The loot table under the key, or an empty table when none is loaded. */
        public LootTable getLootTable(ResourceKey<LootTable> key) {
            LootTable table = RegistryAccess.INSTANCE.<LootTable>lookupOrThrow(Registries.LOOT_TABLE).getValue(key);
            return table != null ? table : new LootTable(key.identifier(), List.of());
        }
    }
}
