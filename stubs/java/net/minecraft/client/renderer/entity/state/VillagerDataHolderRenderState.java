// Plain stand-in of Minecraft's VillagerDataHolderRenderState for running the mod here.
package net.minecraft.client.renderer.entity.state;

public interface VillagerDataHolderRenderState {}
