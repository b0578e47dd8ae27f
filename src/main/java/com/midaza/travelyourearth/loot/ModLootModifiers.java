package com.midaza.travelyourearth.loot;

import com.mojang.serialization.MapCodec;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Codecs of the global loot modifiers, so a datapack's loot modifier files can name them by type.
 */
public class ModLootModifiers {

    public static final DeferredRegister<MapCodec<? extends IGlobalLootModifier>> LOOT_MODIFIER_SERIALIZERS =
            DeferredRegister.create(NeoForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, "travelyourearth");

    public static final DeferredHolder<MapCodec<? extends IGlobalLootModifier>, MapCodec<SavannaVillageChestModifier>> SAVANNA_VILLAGE_CHEST =
            LOOT_MODIFIER_SERIALIZERS.register("savanna_village_chest", () -> SavannaVillageChestModifier.CODEC);

    public static final DeferredHolder<MapCodec<? extends IGlobalLootModifier>, MapCodec<SpawnMobsLootModifier>> SPAWN_MOBS =
            LOOT_MODIFIER_SERIALIZERS.register("spawn_mobs", () -> SpawnMobsLootModifier.CODEC);

    public static void register(IEventBus eventBus) {
        // Call this once, with the mod event bus, during mod construction.
        LOOT_MODIFIER_SERIALIZERS.register(eventBus);
    }
}
