/*
 * Registers three Wither potions through a deferred register under the travelyourearth namespace:
 * a base, a longer and a stronger one. All three pass the same name decay to Potion, so they share
 * a base name while their registry ids differ.
 */
package com.midaza.travelyourearth.potion;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.alchemy.Potion;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Potion types: the decay family.
 */
public class ModPotions {

    public static final DeferredRegister<Potion> POTIONS =
            DeferredRegister.create(Registries.POTION, "travelyourearth");

    /** Decay potion: 20s of Wither. */
    public static final DeferredHolder<Potion, Potion> DECAY = POTIONS.register("decay",
            () -> new Potion("decay", new MobEffectInstance(MobEffects.WITHER, 400, 0)));

    /**
     * Durations are in ticks at 20 per second, so 800 ticks is 40 s, double the base potion, still
     * at amplifier 0 (Wither I).
     */
    public static final DeferredHolder<Potion, Potion> LONG_DECAY = POTIONS.register("long_decay",
            () -> new Potion("decay", new MobEffectInstance(MobEffects.WITHER, 800, 0)));

    /**
     * Amplifier 1 is Wither II, while the duration drops to 300 ticks, which is 15 s.
     */
    public static final DeferredHolder<Potion, Potion> STRONG_DECAY = POTIONS.register("strong_decay",
            () -> new Potion("decay", new MobEffectInstance(MobEffects.WITHER, 300, 1)));

    /**
     * Must receive the mod event bus before registry events fire.
     */
    public static void register(IEventBus eventBus) {
        POTIONS.register(eventBus);
    }
}
