package com.midaza.travelyourearth.client;

import java.util.function.UnaryOperator;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FontDescription;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.Identifier;

public final class ModFonts {

    // Single source of truth for the mod's display-style title font.
    @SuppressWarnings("deprecation")
    public static final FontDescription TITLE = new FontDescription.Resource(
            Identifier.fromNamespaceAndPath("travelyourearth", "title"));

    private ModFonts() {}

    // Switches the given component onto the mod's title font.
    public static MutableComponent title(Component text) {
        // copy() leaves the caller's component unstyled. The explicit cast selects the
        // UnaryOperator<Style> overload of withStyle, so only the font changes and the existing
        // style is kept.
        return text.copy().withStyle((UnaryOperator<Style>) s -> s.withFont(TITLE));
    }
}
