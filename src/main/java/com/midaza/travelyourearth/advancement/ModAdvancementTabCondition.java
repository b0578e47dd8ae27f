package com.midaza.travelyourearth.advancement;

import com.midaza.travelyourearth.Config;
import com.mojang.serialization.MapCodec;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.conditions.ICondition;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Load condition {@code travelyourearth:mod_advancement_tab} of the Ruby tab's advancements: they load only while
 * modAdvancementTab is on; while it is off, {@link ModAdvancements#award} grants the Adventure copy alone.
 */
public record ModAdvancementTabCondition() implements ICondition {
    public static final MapCodec<ModAdvancementTabCondition> CODEC = MapCodec.unit(new ModAdvancementTabCondition());

    private static final DeferredRegister<MapCodec<? extends ICondition>> CONDITION_CODECS =
            DeferredRegister.create(NeoForgeRegistries.Keys.CONDITION_CODECS, "travelyourearth");

    static {
        CONDITION_CODECS.register("mod_advancement_tab", () -> CODEC);
    }

    public static void register(IEventBus eventBus) {
        CONDITION_CODECS.register(eventBus);
    }

    @Override
    public boolean test(IContext context) {
        return Config.MOD_ADVANCEMENT_TAB.get();
    }

    @Override
    public MapCodec<? extends ICondition> codec() {
        return CODEC;
    }
}
