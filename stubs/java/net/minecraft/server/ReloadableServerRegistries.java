// Plain stand-in of Minecraft's ReloadableServerRegistries for running the mod here: the loot tables of the server.
package net.minecraft.server;

import java.util.List;
import java.util.Map;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.loot.LootTable;

public final class ReloadableServerRegistries {
    private ReloadableServerRegistries() {
    }

    /** A few of the hero-of-the-village gifts as small stand-in tables: one pool of the profession's gift. */
    private static final Map<String, Item> GIFTS = Map.of("farmer", Items.BREAD, "fletcher", Items.ARROW,
            "librarian", Items.BOOK, "mason", Items.CLAY_BALL);

    public static class Holder {
        /** The loot table under the key, a stand-in gift table, or an empty table when none is loaded. */
        public LootTable getLootTable(ResourceKey<LootTable> key) {
            LootTable table = RegistryAccess.INSTANCE.<LootTable>lookupOrThrow(Registries.LOOT_TABLE).getValue(key);
            String path = key.identifier().getPath();
            Item gift = path.startsWith("gameplay/hero_of_the_village/") && path.endsWith("_gift")
                    ? GIFTS.get(path.substring(29, path.length() - 5)) : null;
            List<List<ItemStack>> pools = gift == null ? List.of() : List.of(List.of(new ItemStack(gift)));
            return table != null ? table : new LootTable(key.identifier(), pools);
        }
    }
}
