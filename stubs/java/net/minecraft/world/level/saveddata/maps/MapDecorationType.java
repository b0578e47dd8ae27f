// Plain stand-in of Minecraft's MapDecorationType for running the mod here.
package net.minecraft.world.level.saveddata.maps;

import net.minecraft.resources.Identifier;

public record MapDecorationType(Identifier assetId, boolean showOnItemFrame, boolean trackCount) {
}
