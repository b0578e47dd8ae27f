// Plain stand-in of Minecraft's LootContextParamSets for running the mod here.
package net.minecraft.world.level.storage.loot.parameters;

import java.util.Set;
import net.minecraft.util.context.ContextKeySet;

public final class LootContextParamSets {
    public static final ContextKeySet CHEST = new ContextKeySet(Set.of(LootContextParams.ORIGIN));
    public static final ContextKeySet GIFT =
            new ContextKeySet(Set.of(LootContextParams.ORIGIN, LootContextParams.THIS_ENTITY));

    private LootContextParamSets() {
    }
}
