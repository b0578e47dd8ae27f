// Plain stand-in of Minecraft's VillagerProfession for running the mod here.
package net.minecraft.world.entity.npc.villager;

public class VillagerProfession {
}
