// Plain stand-in of Minecraft's EntitySpawnReason for running the mod here.
package net.minecraft.world.entity;

public enum EntitySpawnReason {
    TRIGGERED, SPAWN_ITEM_USE
}
