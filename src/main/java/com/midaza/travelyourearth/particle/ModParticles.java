/*
 * Registers the mod's particle types through a deferred register under the travelyourearth
 * namespace. The one spark type is a simple particle built with its boolean flag set to false, and
 * register must receive the mod event bus so the entry is added.
 */
package com.midaza.travelyourearth.particle;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Custom particle types.
 */
public class ModParticles {

    /**
     * Entries are created lazily, so each supplier runs only once this register is attached to the
     * event bus.
     */
    public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES =
            DeferredRegister.create(Registries.PARTICLE_TYPE, "travelyourearth");

    /** Golden spark particle. */
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> GOLDEN_SPARK =
            PARTICLE_TYPES.register("golden_spark", () -> new SimpleParticleType(false));

    /**
     * Call once during mod setup, before registry events fire.
     */
    public static void register(IEventBus eventBus) {
        PARTICLE_TYPES.register(eventBus);
    }
}
