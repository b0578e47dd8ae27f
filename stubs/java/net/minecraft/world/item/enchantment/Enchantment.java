// Plain stand-in of Minecraft's Enchantment for running the mod here.
package net.minecraft.world.item.enchantment;

public class Enchantment {
}
