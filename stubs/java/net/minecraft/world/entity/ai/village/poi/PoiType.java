// Plain stand-in of Minecraft's PoiType for running the mod here.
package net.minecraft.world.entity.ai.village.poi;

public class PoiType {
}
