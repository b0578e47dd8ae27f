// Plain stand-in of Minecraft's MapItem for running the mod here.
package net.minecraft.world.item;

public class MapItem extends Item {
    public MapItem(Properties properties) {
        super(properties);
    }
}
