// Plain stand-in of Minecraft's EnchantmentInstance for running the mod here.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Holder;

public record EnchantmentInstance(Holder<Enchantment> enchantment, int level) {
}
