// Plain stand-in of Minecraft's RenderLayerParent for running the mod here.
package net.minecraft.client.renderer.entity;

public interface RenderLayerParent<S, M> {
    M getModel();
}
