// Plain stand-in of NeoForge's EntityRenderersEvent for running the mod here.
package net.neoforged.neoforge.client.event;

import java.util.Set;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.entity.EntityType;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public abstract class EntityRenderersEvent extends Event implements IModBusEvent {
    /**
     * This stub offers only the entity types and their renderers, not the player skin renderers or
     * model context of NeoForge's AddLayers.
     */
    public static class AddLayers extends EntityRenderersEvent {
        private final EntityRenderDispatcher dispatcher;

        public AddLayers(EntityRenderDispatcher dispatcher) {
            this.dispatcher = dispatcher;
        }

        public Set<EntityType<?>> getEntityTypes() {
            return dispatcher.renderers.keySet();
        }

        public LivingEntityRenderer<?, ?, ?> getRenderer(EntityType<?> type) {
            return dispatcher.renderers.get(type);
        }
    }
}
