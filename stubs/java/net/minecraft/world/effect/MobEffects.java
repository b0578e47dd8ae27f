// Plain stand-in of Minecraft's MobEffects for running the mod here.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/**
 * Each effect is a bare MobEffect with no category, colour or attribute modifiers, unlike
 * Minecraft, where each has its own category and colour; only some vanilla effects are registered.
 */
public final class MobEffects {
    public static final Holder<MobEffect> SLOWNESS = register("slowness");
    public static final Holder<MobEffect> INVISIBILITY = register("invisibility");
    public static final Holder<MobEffect> WITHER = register("wither");
    public static final Holder<MobEffect> GLOWING = register("glowing");
    public static final Holder<MobEffect> BAD_OMEN = register("bad_omen");
    public static final Holder<MobEffect> SPEED = register("speed");
    public static final Holder<MobEffect> STRENGTH = register("strength");
    public static final Holder<MobEffect> INSTANT_HEALTH = register("instant_health");
    public static final Holder<MobEffect> INSTANT_DAMAGE = register("instant_damage");
    public static final Holder<MobEffect> JUMP_BOOST = register("jump_boost");
    public static final Holder<MobEffect> REGENERATION = register("regeneration");
    public static final Holder<MobEffect> RESISTANCE = register("resistance");
    public static final Holder<MobEffect> FIRE_RESISTANCE = register("fire_resistance");
    public static final Holder<MobEffect> WATER_BREATHING = register("water_breathing");
    public static final Holder<MobEffect> NIGHT_VISION = register("night_vision");
    public static final Holder<MobEffect> WEAKNESS = register("weakness");
    public static final Holder<MobEffect> POISON = register("poison");
    public static final Holder<MobEffect> SLOW_FALLING = register("slow_falling");
    public static final Holder<MobEffect> WIND_CHARGED = register("wind_charged");
    public static final Holder<MobEffect> WEAVING = register("weaving");
    public static final Holder<MobEffect> OOZING = register("oozing");
    public static final Holder<MobEffect> INFESTED = register("infested");
    public static final Holder<MobEffect> HERO_OF_THE_VILLAGE = register("hero_of_the_village");

    private MobEffects() {
    }

    private static Holder<MobEffect> register(String name) {
        return Registry.registerForHolder(BuiltInRegistries.MOB_EFFECT,
                net.minecraft.resources.ResourceKey.create(BuiltInRegistries.MOB_EFFECT.key(),
                        Identifier.withDefaultNamespace(name)),
                new MobEffect());
    }
}
