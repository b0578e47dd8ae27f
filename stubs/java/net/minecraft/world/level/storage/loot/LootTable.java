// Plain stand-in of Minecraft's LootTable for running the mod here: a small table of pools, each giving one of
// its stacks picked evenly; the loaded global loot modifiers then change the result, as NeoForge does.
package net.minecraft.world.level.storage.loot;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.util.List;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.loot.LootModifierManager;

public class LootTable {
    private final Identifier id;
    private final List<List<ItemStack>> pools;

    public LootTable(Identifier id, List<List<ItemStack>> pools) {
        this.id = id;
        this.pools = pools;
    }

    public ObjectArrayList<ItemStack> getRandomItems(LootParams params) {
        LootContext context = new LootContext(params, params.getLevel().getRandom(), id);
        ObjectArrayList<ItemStack> loot = new ObjectArrayList<>();
        for (List<ItemStack> pool : pools) {
            if (!pool.isEmpty()) {
                loot.add(pool.get(context.getRandom().nextInt(pool.size())).copy());
            }
        }
        return LootModifierManager.modify(loot, context);
    }
}
