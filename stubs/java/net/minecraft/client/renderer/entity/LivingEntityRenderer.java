// Plain stand-in of Minecraft's LivingEntityRenderer for running the mod here: a model, the render state read from an
// entity, and layers that submit over it.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.entity.LivingEntity;

public class LivingEntityRenderer<T extends LivingEntity, S extends LivingEntityRenderState, M extends EntityModel<? super S>>
        implements RenderLayerParent<S, M> {
    private final M model;
    private final Supplier<S> stateFactory;
    private final List<RenderLayer<S, M>> layers = new ArrayList<>();

    public LivingEntityRenderer(M model, Supplier<S> stateFactory) {
        this.model = model;
        this.stateFactory = stateFactory;
    }

    @Override
    public M getModel() {
        return model;
    }

    public final boolean addLayer(RenderLayer<S, M> layer) {
        return layers.add(layer);
    }

    public S createRenderState(T entity) {
        S state = stateFactory.get();
        state.isInvisible = entity.isInvisible();
        state.isBaby = entity.isBaby();
        return state;
    }

    /**
     * Only the layers submit here and the model itself is never submitted, while Minecraft also
     * submits the body model along with its layers.
     */
    public void submit(S state, PoseStack poseStack, SubmitNodeCollector collector) {
        layers.forEach(layer -> layer.submit(poseStack, collector, 0xF000F0, state, 0f, 0f)); // full bright: no lighting
    }
}
