// Plain stand-in of Minecraft's EnchantmentTags for running the mod here.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.enchantment.Enchantment;

public final class EnchantmentTags {
    public static final TagKey<Enchantment> DAMAGE_EXCLUSIVE = key("exclusive_set/damage");
    public static final TagKey<Enchantment> IN_ENCHANTING_TABLE = key("in_enchanting_table");
    public static final TagKey<Enchantment> ON_TRADED_EQUIPMENT = key("on_traded_equipment");

    private EnchantmentTags() {
    }

    private static TagKey<Enchantment> key(String name) {
        return TagKey.create(Registries.ENCHANTMENT, Identifier.withDefaultNamespace(name));
    }
}
