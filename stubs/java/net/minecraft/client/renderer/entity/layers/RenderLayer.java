// Plain stand-in of Minecraft's RenderLayer for running the mod here.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.resources.Identifier;

public abstract class RenderLayer<S extends LivingEntityRenderState, M extends EntityModel<? super S>> {
    private final RenderLayerParent<S, M> renderer;

    public RenderLayer(RenderLayerParent<S, M> renderer) {
        this.renderer = renderer;
    }

    public M getParentModel() {
        return renderer.getModel();
    }

    /**
     * This only records the model, texture, light, colour and order, ignoring the pose stack and
     * state, where Minecraft queues a real cutout draw.
     */
    protected static <S extends LivingEntityRenderState> void renderColoredCutoutModel(EntityModel<? super S> model,
            Identifier texture, PoseStack poseStack, SubmitNodeCollector collector, int lightCoords, S state, int color, int order) {
        collector.submissions.add(new SubmitNodeCollector.Submission(model, texture, lightCoords, color, order));
    }

    public abstract void submit(PoseStack poseStack, SubmitNodeCollector collector, int lightCoords, S state, float yRot,
            float xRot);
}
