// Plain stand-in of Minecraft's LootContext for running the mod here: a roll's parameters, random and table id.
package net.minecraft.world.level.storage.loot;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.util.context.ContextKey;

public class LootContext {
    private final LootParams params;
    private final RandomSource random;
    private final Identifier queriedLootTableId;

    /**
     * Built directly from its parts in this stub; in Minecraft a LootContext.Builder creates the
     * context.
     */
    public LootContext(LootParams params, RandomSource random, Identifier queriedLootTableId) {
        this.params = params;
        this.random = random;
        this.queriedLootTableId = queriedLootTableId;
    }

    public <T> T getOptional(ContextKey<T> key) {
        return params.getOptionalParameter(key);
    }

    public ServerLevel getLevel() {
        return params.getLevel();
    }

    public RandomSource getRandom() {
        return random;
    }

    public Identifier getQueriedLootTableId() {
        return queriedLootTableId;
    }
}
