/*
 * Draws a ruby badge texture over a villager-like model, reusing the parent model so the badge
 * follows its pose and animation. It draws only for visible adults whose render state carries a
 * true SHOW_RUBY_BADGE flag set by RubyBadgeClient's modifier.
 */
package com.midaza.travelyourearth.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.VillagerLikeModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.entity.state.VillagerDataHolderRenderState;
import net.minecraft.resources.Identifier;

public class RubyBadgeLayer<S extends LivingEntityRenderState & VillagerDataHolderRenderState, M extends EntityModel<S> & VillagerLikeModel<S>> extends RenderLayer<S, M> {
    private final Identifier texture;

    public RubyBadgeLayer(RenderLayerParent<S, M> renderer, String path) {
        super(renderer);
        // For path "villager" this resolves to textures/entity/villager/profession_level/ruby.png.
        this.texture = Identifier.fromNamespaceAndPath("travelyourearth", "textures/entity/" + path + "/profession_level/ruby.png");
    }

    @Override
    public void submit(PoseStack poseStack, SubmitNodeCollector submitNodeCollector, int lightCoords, S renderState, float yRot, float xRot) {
        if(renderState.isInvisible || renderState.isBaby) return;
        @SuppressWarnings("UnstableApiUsage")
        Boolean showBadge = renderState.getRenderData(RubyBadgeClient.SHOW_RUBY_BADGE);
        // Null means no modifier set the flag for this entity, so it is treated as hidden.
        if(showBadge == null || !showBadge) return;
        // A colour of -1 has every channel at full, drawing the texture untinted.
        this.renderColoredCutoutModel(this.getParentModel(), this.texture, poseStack, submitNodeCollector, lightCoords, renderState, -1, 4);
    }
}
