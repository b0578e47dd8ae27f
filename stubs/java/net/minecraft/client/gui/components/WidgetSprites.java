// Plain stand-in of Minecraft's WidgetSprites for running the mod here.
package net.minecraft.client.gui.components;

import net.minecraft.resources.Identifier;

public record WidgetSprites(Identifier enabled, Identifier disabled, Identifier enabledFocused, Identifier disabledFocused) {
    public WidgetSprites(Identifier enabled, Identifier disabled, Identifier enabledFocused) {
        this(enabled, disabled, enabledFocused, disabled);
    }

    public Identifier get(boolean enabled, boolean focused) {
        return enabled ? (focused ? enabledFocused : this.enabled) : (focused ? disabledFocused : disabled);
    }
}
