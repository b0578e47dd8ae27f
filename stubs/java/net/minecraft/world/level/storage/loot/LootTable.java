// Plain stand-in of Minecraft's LootTable for running the mod here.
package net.minecraft.world.level.storage.loot;

public class LootTable {
}
