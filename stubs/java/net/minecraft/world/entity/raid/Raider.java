// Plain stand-in of Minecraft's Raider for running the mod here: the illagers that come with a raid.
package net.minecraft.world.entity.raid;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public abstract class Raider extends PathfinderMob {
    protected Raider(EntityType<? extends Raider> type, Level level) {
        super(type, level);
    }
}
