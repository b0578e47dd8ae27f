/*
 * On the client, decides each render whether a villager or zombie villager wears a ruby badge and
 * attaches a badge layer to those two renderers. The render-state modifier computes a boolean and
 * stores it under SHOW_RUBY_BADGE, and RubyBadgeLayer later reads that same key back, so the two
 * halves meet only through this shared key.
 */
package com.midaza.travelyourearth.client;

import com.google.common.reflect.TypeToken;
import com.midaza.travelyourearth.attachment.ModAttachments;
import com.midaza.travelyourearth.villager.IllegalVillagers;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.context.ContextKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.zombie.ZombieVillager;
import net.minecraft.world.entity.npc.villager.Villager;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.renderstate.RegisterRenderStateModifiersEvent;

@EventBusSubscriber(modid = "travelyourearth", value = Dist.CLIENT)
public class RubyBadgeClient {
    /**
     * Shared with RubyBadgeLayer, which draws nothing when this value is missing or false.
     */
    public static final ContextKey<Boolean> SHOW_RUBY_BADGE = new ContextKey<>(Identifier.fromNamespaceAndPath("travelyourearth", "show_ruby_badge"));

    @SubscribeEvent
    public static void registerRenderStateModifiers(RegisterRenderStateModifiersEvent event) {
        event.registerEntityModifier(new TypeToken<LivingEntityRenderer<LivingEntity, LivingEntityRenderState, ?>>() {}, (entity, state) -> {
            // Other living entities never get the flag set, which the layer treats the same as
            // false.
            if(entity instanceof Villager || entity instanceof ZombieVillager) {
                state.setRenderData(SHOW_RUBY_BADGE, shouldShowRubyBadge(entity));
            }
        });
    }

    /**
     * Returns true as soon as one check passes: a Savanna villager at master level or above, then
     * the proud-trafficker attachment, then whether the entity is revealed to the local player. A
     * level-4 Savanna villager skips the first check and depends on the other two.
     */
    private static boolean shouldShowRubyBadge(LivingEntity entity) {
        // High-level (level 5+) Savanna villagers always show the badge.
        if (entity instanceof Villager villager
                && villager.getVillagerData().level() >= IllegalVillagers.MASTER_LEVEL
                && IllegalVillagers.isSavannaVillager(villager)) {
            return true;
        }
        // hasData is checked first so the attachment is only read on entities that carry it.
        if (entity.hasData(ModAttachments.PROUD_TRAFFICKER) && entity.getData(ModAttachments.PROUD_TRAFFICKER)) {
            return true;
        }
        // The local player is null when no client player exists, so the badge stays hidden unless
        // an earlier check passed.
        LocalPlayer player = Minecraft.getInstance().player;
        return player != null && IllegalVillagers.isRevealedTo(entity, player);
    }

    @SubscribeEvent
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void addLayers(EntityRenderersEvent.AddLayers event) {
        for(EntityType<?> entityType : event.getEntityTypes()) {
            String path = BuiltInRegistries.ENTITY_TYPE.getKey(entityType).getPath();
            // Matching uses only the registry path, which also names the texture folder the layer
            // loads from.
            if(!path.equals("villager") && !path.equals("zombie_villager")) continue;
            // The raw renderer type lets the generic layer be built from the event's
            // wildcard-typed renderer.
            if(event.getRenderer(entityType) instanceof LivingEntityRenderer renderer) {
                renderer.addLayer(new RubyBadgeLayer<>(renderer, path));
            }
        }
    }
}
