// Plain stand-in of Minecraft's ItemEnchantments for running the mod here: an item's enchantments and their levels.
package net.minecraft.world.item.enchantment;

import com.mojang.serialization.Codec;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.Holder;

public record ItemEnchantments(Map<Holder<Enchantment>, Integer> levels) {
    public static final ItemEnchantments EMPTY = new ItemEnchantments(Map.of());
    public static final Codec<ItemEnchantments> CODEC =
            Codec.unboundedMap(Enchantment.CODEC, Codec.intRange(1, 255)).xmap(ItemEnchantments::new, ItemEnchantments::levels);

    /**
     * Levels are not checked here, unlike Minecraft, which rejects a level outside 0 to 255.
     */
    public ItemEnchantments {
        levels = java.util.Collections.unmodifiableMap(new LinkedHashMap<>(levels));
    }

    public int getLevel(Holder<Enchantment> enchantment) {
        return levels.getOrDefault(enchantment, 0);
    }

    public Set<Holder<Enchantment>> keySet() {
        return levels.keySet();
    }

    public boolean isEmpty() {
        return levels.isEmpty();
    }

    public static class Mutable {
        private final Map<Holder<Enchantment>, Integer> levels;

        public Mutable(ItemEnchantments from) {
            levels = new LinkedHashMap<>(from.levels);
        }

        /** Raises the enchantment to the level unless it already has a higher one. */
        public void upgrade(Holder<Enchantment> enchantment, int level) {
            // Levels above 255 are kept, unlike Minecraft, which caps them at 255.
            if (level > 0) {
                levels.merge(enchantment, level, Math::max);
            }
        }

        public ItemEnchantments toImmutable() {
            return new ItemEnchantments(levels);
        }
    }
}
