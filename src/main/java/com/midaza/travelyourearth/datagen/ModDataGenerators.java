package com.midaza.travelyourearth.datagen;

import com.midaza.travelyourearth.banner.ModBannerPatterns;
import com.midaza.travelyourearth.worldgen.ModTrialChambers;

import net.minecraft.core.RegistrySetBuilder;
import net.minecraft.core.registries.Registries;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.data.event.GatherDataEvent;

/**
 * Adds the mod's data providers. The datapack entries come first, so the trial chambers
 * structure provider's lookup already holds the parched pools.
 */
@EventBusSubscriber(modid = "travelyourearth")
public class ModDataGenerators {
    @SubscribeEvent
    public static void gatherData(GatherDataEvent.Client event) {
        // Processor lists are registered before the pools that name them.
        event.createDatapackRegistryObjects(new RegistrySetBuilder()
                .add(Registries.BANNER_PATTERN, ModBannerPatterns::bootstrap)
                .add(Registries.TRIAL_SPAWNER_CONFIG, ModTrialChambers::bootstrapSpawnerConfigs)
                .add(Registries.PROCESSOR_LIST, ModTrialChambers::bootstrapProcessors)
                .add(Registries.TEMPLATE_POOL, ModTrialChambers::bootstrapPools));
        event.createProvider(ModBlockTagsProvider::new);
        event.createProvider(ModBannerPatternTagsProvider::new);
        event.createProvider(ModEnchantmentTagsProvider::new);
        event.createProvider(ModEntityTypeTagsProvider::new);
        event.createProvider(ModStructureTagsProvider::new);
        event.createProvider(ModParticleDescriptionProvider::new);
        event.createProvider(ModTrialChambersStructureProvider::new);
    }
}
