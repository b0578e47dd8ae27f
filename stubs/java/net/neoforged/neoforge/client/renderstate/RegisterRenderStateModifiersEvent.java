// Plain stand-in of NeoForge's RegisterRenderStateModifiersEvent for running the mod here.
package net.neoforged.neoforge.client.renderstate;

import com.google.common.reflect.TypeToken;
import java.util.Map;
import java.util.function.BiConsumer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterRenderStateModifiersEvent extends Event implements IModBusEvent {
    private final EntityRenderDispatcher dispatcher;

    public RegisterRenderStateModifiersEvent(EntityRenderDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public <E extends LivingEntity, S extends LivingEntityRenderState> void registerEntityModifier(
            TypeToken<? extends LivingEntityRenderer<? extends E, ? extends S, ?>> baseType, BiConsumer<E, S> modifier) {
        dispatcher.modifiers.add(Map.entry(baseType.getRawType(), (BiConsumer) modifier));
    }
}
