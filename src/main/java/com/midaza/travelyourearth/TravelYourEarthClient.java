/*
 * Client-only entry point that registers the mod's configuration screen as the screen NeoForge
 * opens for this mod's settings.
 */
package com.midaza.travelyourearth;

import com.midaza.travelyourearth.client.config.TravelYourEarthConfigScreen;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

/**
 * With dist set to CLIENT, this class is loaded only on the physical client, so a dedicated server
 * never touches the screen class.
 */
@Mod(value = "travelyourearth", dist = Dist.CLIENT)
public class TravelYourEarthClient {
    public TravelYourEarthClient(ModContainer container) {
        container.registerExtensionPoint(IConfigScreenFactory.class,
                (IConfigScreenFactory) TravelYourEarthConfigScreen::new);
    }
}
