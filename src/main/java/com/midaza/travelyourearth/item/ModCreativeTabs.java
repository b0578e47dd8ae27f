/*
 * Registers one creative tab whose contents come straight from the item register. Any item added
 * to ModItems.ITEMS shows up without being listed here, including the ruby block item that
 * ModBlocks adds.
 */
package com.midaza.travelyourearth.item;

import com.midaza.travelyourearth.Config;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The mod's creative tab: its items and block items, listed while showCreativeTab is on. A tab that lists
 * nothing is left out of the creative screen.
 */
public class ModCreativeTabs {
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "travelyourearth");

    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> TRAVEL_YOUR_EARTH = CREATIVE_MODE_TABS.register(
            "travelyourearth", () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.travelyourearth"))
                    .icon(() -> new ItemStack(ModItems.RUBY.get()))
                    .displayItems((parameters, output) -> {
                        // Checked inside displayItems rather than at registration, so the setting
                        // is read each time the tab's list is built. ModLoadingTest switches it
                        // off and expects an empty list.
                        if (Config.SHOW_CREATIVE_TAB.get()) {
                            ModItems.ITEMS.getEntries().forEach(item -> output.accept(item.get()));
                        }
                    })
                    .build());

    public static void register(IEventBus eventBus) {
        CREATIVE_MODE_TABS.register(eventBus);
    }
}
