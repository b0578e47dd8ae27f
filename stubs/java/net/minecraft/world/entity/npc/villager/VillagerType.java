// Plain stand-in of Minecraft's VillagerType for running the mod here.
package net.minecraft.world.entity.npc.villager;

public class VillagerType {
}
