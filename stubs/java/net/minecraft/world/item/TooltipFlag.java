// Plain stand-in of Minecraft's TooltipFlag for running the mod here: how much an item's tooltip tells.
package net.minecraft.world.item;

public enum TooltipFlag {
    NORMAL
}
