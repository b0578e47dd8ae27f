// Plain stand-in of Minecraft's EntityRenderDispatcher for running the mod here: the villager and zombie villager
// renderers; drawing an entity extracts its render state, applies the modifiers (by renderer class) and submits it.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import net.minecraft.client.model.VillagerModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.entity.state.VillagerRenderState;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

public class EntityRenderDispatcher {
    public final Map<EntityType<?>, LivingEntityRenderer<?, ?, ?>> renderers = Map.of(
            EntityType.VILLAGER, new LivingEntityRenderer<>(new VillagerModel(), VillagerRenderState::new),
            EntityType.ZOMBIE_VILLAGER, new LivingEntityRenderer<>(new VillagerModel(), VillagerRenderState::new));
    public final List<Map.Entry<Class<?>, BiConsumer<LivingEntity, LivingEntityRenderState>>> modifiers = new ArrayList<>();

    @SuppressWarnings({"rawtypes", "unchecked"})
    public List<SubmitNodeCollector.Submission> extractAndSubmit(LivingEntity entity) {
        // Only villagers and zombie villagers have renderers. Any other entity gets a null
        // renderer and fails, while Minecraft has a renderer for every entity type.
        LivingEntityRenderer renderer = renderers.get(entity.getType());
        LivingEntityRenderState state = renderer.createRenderState(entity);
        modifiers.stream().filter(m -> m.getKey().isInstance(renderer)).forEach(m -> m.getValue().accept(entity, state));
        SubmitNodeCollector collector = new SubmitNodeCollector();
        renderer.submit(state, new PoseStack(), collector);
        return collector.submissions;
    }
}
