// Plain stand-in of Minecraft's AbstractContainerMenu for running the mod here.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Player;

public abstract class AbstractContainerMenu {
    public final int containerId;

    protected AbstractContainerMenu(int containerId) {
        this.containerId = containerId;
    }

    /** The menu is closed by the player. */
    public void removed(Player player) {
    }
}
