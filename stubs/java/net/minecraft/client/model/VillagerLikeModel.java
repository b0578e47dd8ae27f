// Plain stand-in of Minecraft's VillagerLikeModel for running the mod here.
package net.minecraft.client.model;

public interface VillagerLikeModel<S> {}
