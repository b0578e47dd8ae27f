/*
 * Runs once when the loader builds the mod. It attaches each of the mod's deferred registers to
 * the mod event bus, then registers three config specs with the container: one client and two
 * common.
 */
package com.midaza.travelyourearth;

import com.midaza.travelyourearth.advancement.ModAdvancementTabCondition;
import com.midaza.travelyourearth.attachment.ModAttachments;
import com.midaza.travelyourearth.block.ModBlocks;
import com.midaza.travelyourearth.config.IllegalVillagerConfig;
import com.midaza.travelyourearth.item.ModCreativeTabs;
import com.midaza.travelyourearth.item.ModItems;
import com.midaza.travelyourearth.loot.ModLootModifiers;
import com.midaza.travelyourearth.map.ModMapDecorations;
import com.midaza.travelyourearth.particle.ModParticles;
import com.midaza.travelyourearth.potion.ModPotions;
import com.midaza.travelyourearth.sound.ModSounds;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The mod's entry point: hands the mod bus to every register and registers the configs.
 */
@Mod("travelyourearth")
public class TravelYourEarth {
    public static final String MOD_ID = "travelyourearth";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    public TravelYourEarth(IEventBus modEventBus, ModContainer modContainer) {
        // Each call only hooks a register onto the bus; the entries are created later, when the
        // bus fires the registry events.
        ModAttachments.register(modEventBus);
        ModParticles.register(modEventBus);
        ModPotions.register(modEventBus);
        ModMapDecorations.register(modEventBus);
        // Loading ModBlocks runs its static block, which adds the ruby block item to
        // ModItems.ITEMS before ModItems.register attaches that register.
        ModBlocks.register(modEventBus);
        ModItems.register(modEventBus);
        ModCreativeTabs.register(modEventBus);
        ModSounds.register(modEventBus);
        ModLootModifiers.register(modEventBus);
        ModAdvancementTabCondition.register(modEventBus);

        // With no file name given, these files become travelyourearth-client.toml and
        // travelyourearth-common.toml, the names ConfigTest looks for.
        modContainer.registerConfig(ModConfig.Type.CLIENT, Config.SPEC);
        modContainer.registerConfig(ModConfig.Type.COMMON, Config.COMMON_SPEC);
        // A second COMMON config needs its own file name.
        modContainer.registerConfig(ModConfig.Type.COMMON, IllegalVillagerConfig.SPEC,
                "travelyourearth-illegal-villagers.toml");
    }
}
