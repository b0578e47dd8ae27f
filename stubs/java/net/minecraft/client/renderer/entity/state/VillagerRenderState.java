// Plain stand-in of Minecraft's villager render state for running the mod here (villagers and zombie villagers).
package net.minecraft.client.renderer.entity.state;

public class VillagerRenderState extends LivingEntityRenderState implements VillagerDataHolderRenderState {}
