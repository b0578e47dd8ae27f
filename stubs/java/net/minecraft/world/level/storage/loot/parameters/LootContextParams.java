// Plain stand-in of Minecraft's LootContextParams for running the mod here.
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.util.context.ContextKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public final class LootContextParams {
    public static final ContextKey<Vec3> ORIGIN = ContextKey.vanilla("origin");
    public static final ContextKey<Entity> THIS_ENTITY = ContextKey.vanilla("this_entity");

    private LootContextParams() {
    }
}
