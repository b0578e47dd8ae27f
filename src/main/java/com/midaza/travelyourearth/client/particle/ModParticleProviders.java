/*
 * Registers the client-side factory for the golden spark particle, linking its registered type to
 * a sprite set so the game can build GoldenSparkParticle instances when one spawns.
 */
package com.midaza.travelyourearth.client.particle;

import com.midaza.travelyourearth.particle.ModParticles;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;

@EventBusSubscriber(modid = "travelyourearth", value = Dist.CLIENT)
public class ModParticleProviders {

    @SubscribeEvent
    public static void registerProviders(RegisterParticleProvidersEvent event) {
        event.registerSpriteSet(ModParticles.GOLDEN_SPARK.get(), GoldenSparkParticle.Provider::new);
    }
}
