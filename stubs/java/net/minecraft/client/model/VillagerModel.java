// Plain stand-in of Minecraft's villager model for running the mod here (villagers and zombie villagers).
package net.minecraft.client.model;

import net.minecraft.client.renderer.entity.state.VillagerRenderState;

public class VillagerModel extends EntityModel<VillagerRenderState> implements VillagerLikeModel<VillagerRenderState> {}
