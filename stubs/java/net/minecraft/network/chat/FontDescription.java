// Plain stand-in of Minecraft's FontDescription for running the mod here; every font is drawn with the one stand-in font.
package net.minecraft.network.chat;

import net.minecraft.resources.Identifier;

public interface FontDescription {
    record Resource(Identifier id) implements FontDescription {
    }
}
