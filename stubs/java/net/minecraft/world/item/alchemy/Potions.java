// Plain stand-in of Minecraft's Potions for running the mod here: the vanilla potions the trades name, with their
// effects, durations in ticks and amplifiers.
package net.minecraft.world.item.alchemy;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

/**
 * Only these potions are registered here, unlike Minecraft, which also registers water, mundane,
 * thick, awkward and luck.
 */
public final class Potions {
    public static final Holder<Potion> NIGHT_VISION = one("night_vision", "night_vision", MobEffects.NIGHT_VISION, 3600, 0);
    public static final Holder<Potion> LONG_NIGHT_VISION = one("long_night_vision", "night_vision", MobEffects.NIGHT_VISION, 9600, 0);
    public static final Holder<Potion> INVISIBILITY = one("invisibility", "invisibility", MobEffects.INVISIBILITY, 3600, 0);
    public static final Holder<Potion> LONG_INVISIBILITY = one("long_invisibility", "invisibility", MobEffects.INVISIBILITY, 9600, 0);
    public static final Holder<Potion> LEAPING = one("leaping", "leaping", MobEffects.JUMP_BOOST, 3600, 0);
    public static final Holder<Potion> LONG_LEAPING = one("long_leaping", "leaping", MobEffects.JUMP_BOOST, 9600, 0);
    public static final Holder<Potion> STRONG_LEAPING = one("strong_leaping", "leaping", MobEffects.JUMP_BOOST, 1800, 1);
    public static final Holder<Potion> FIRE_RESISTANCE = one("fire_resistance", "fire_resistance", MobEffects.FIRE_RESISTANCE, 3600, 0);
    public static final Holder<Potion> LONG_FIRE_RESISTANCE = one("long_fire_resistance", "fire_resistance", MobEffects.FIRE_RESISTANCE, 9600, 0);
    public static final Holder<Potion> SWIFTNESS = one("swiftness", "swiftness", MobEffects.SPEED, 3600, 0);
    public static final Holder<Potion> LONG_SWIFTNESS = one("long_swiftness", "swiftness", MobEffects.SPEED, 9600, 0);
    public static final Holder<Potion> STRONG_SWIFTNESS = one("strong_swiftness", "swiftness", MobEffects.SPEED, 1800, 1);
    public static final Holder<Potion> SLOWNESS = one("slowness", "slowness", MobEffects.SLOWNESS, 1800, 0);
    public static final Holder<Potion> LONG_SLOWNESS = one("long_slowness", "slowness", MobEffects.SLOWNESS, 4800, 0);
    public static final Holder<Potion> STRONG_SLOWNESS = one("strong_slowness", "slowness", MobEffects.SLOWNESS, 400, 3);
    public static final Holder<Potion> TURTLE_MASTER = register("turtle_master", "turtle_master",
            new MobEffectInstance(MobEffects.SLOWNESS, 400, 3), new MobEffectInstance(MobEffects.RESISTANCE, 400, 2));
    public static final Holder<Potion> LONG_TURTLE_MASTER = register("long_turtle_master", "turtle_master",
            new MobEffectInstance(MobEffects.SLOWNESS, 800, 3), new MobEffectInstance(MobEffects.RESISTANCE, 800, 2));
    public static final Holder<Potion> STRONG_TURTLE_MASTER = register("strong_turtle_master", "turtle_master",
            new MobEffectInstance(MobEffects.SLOWNESS, 400, 5), new MobEffectInstance(MobEffects.RESISTANCE, 400, 3));
    public static final Holder<Potion> WATER_BREATHING = one("water_breathing", "water_breathing", MobEffects.WATER_BREATHING, 3600, 0);
    public static final Holder<Potion> LONG_WATER_BREATHING = one("long_water_breathing", "water_breathing", MobEffects.WATER_BREATHING, 9600, 0);
    public static final Holder<Potion> HEALING = one("healing", "healing", MobEffects.INSTANT_HEALTH, 1, 0);
    public static final Holder<Potion> STRONG_HEALING = one("strong_healing", "healing", MobEffects.INSTANT_HEALTH, 1, 1);
    public static final Holder<Potion> HARMING = one("harming", "harming", MobEffects.INSTANT_DAMAGE, 1, 0);
    public static final Holder<Potion> STRONG_HARMING = one("strong_harming", "harming", MobEffects.INSTANT_DAMAGE, 1, 1);
    public static final Holder<Potion> POISON = one("poison", "poison", MobEffects.POISON, 900, 0);
    public static final Holder<Potion> LONG_POISON = one("long_poison", "poison", MobEffects.POISON, 1800, 0);
    public static final Holder<Potion> STRONG_POISON = one("strong_poison", "poison", MobEffects.POISON, 432, 1);
    public static final Holder<Potion> REGENERATION = one("regeneration", "regeneration", MobEffects.REGENERATION, 900, 0);
    public static final Holder<Potion> LONG_REGENERATION = one("long_regeneration", "regeneration", MobEffects.REGENERATION, 1800, 0);
    public static final Holder<Potion> STRONG_REGENERATION = one("strong_regeneration", "regeneration", MobEffects.REGENERATION, 450, 1);
    public static final Holder<Potion> STRENGTH = one("strength", "strength", MobEffects.STRENGTH, 3600, 0);
    public static final Holder<Potion> LONG_STRENGTH = one("long_strength", "strength", MobEffects.STRENGTH, 9600, 0);
    public static final Holder<Potion> STRONG_STRENGTH = one("strong_strength", "strength", MobEffects.STRENGTH, 1800, 1);
    public static final Holder<Potion> WEAKNESS = one("weakness", "weakness", MobEffects.WEAKNESS, 1800, 0);
    public static final Holder<Potion> LONG_WEAKNESS = one("long_weakness", "weakness", MobEffects.WEAKNESS, 4800, 0);
    public static final Holder<Potion> SLOW_FALLING = one("slow_falling", "slow_falling", MobEffects.SLOW_FALLING, 1800, 0);
    public static final Holder<Potion> LONG_SLOW_FALLING = one("long_slow_falling", "slow_falling", MobEffects.SLOW_FALLING, 4800, 0);
    public static final Holder<Potion> WIND_CHARGED = one("wind_charged", "wind_charged", MobEffects.WIND_CHARGED, 3600, 0);
    public static final Holder<Potion> WEAVING = one("weaving", "weaving", MobEffects.WEAVING, 3600, 0);
    public static final Holder<Potion> OOZING = one("oozing", "oozing", MobEffects.OOZING, 3600, 0);
    public static final Holder<Potion> INFESTED = one("infested", "infested", MobEffects.INFESTED, 3600, 0);

    private Potions() {
    }

    private static Holder<Potion> one(String id, String name, Holder<MobEffect> effect, int duration, int amplifier) {
        return register(id, name, new MobEffectInstance(effect, duration, amplifier));
    }

    private static Holder<Potion> register(String id, String name, MobEffectInstance... effects) {
        return Registry.registerForHolder(BuiltInRegistries.POTION,
                ResourceKey.create(Registries.POTION, Identifier.withDefaultNamespace(id)), new Potion(name, effects));
    }
}
