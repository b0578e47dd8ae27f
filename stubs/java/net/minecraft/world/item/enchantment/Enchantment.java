// Plain stand-in of Minecraft's Enchantment for running the mod here: a data-driven entry read from
// data/<namespace>/enchantment/<name>.json (only the fields the mod and the enchanting rules use).
package net.minecraft.world.item.enchantment;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.List;
import java.util.Optional;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.RegistryCodecs;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Holds the definition fields directly on the record. Minecraft's Enchantment keeps them in a
 * nested definition and also carries a description and effects.
 */
public record Enchantment(HolderSet<Item> supportedItems, Optional<HolderSet<Item>> primaryItems, int weight,
        int maxLevel, Cost minCost, Cost maxCost, int anvilCost, List<EquipmentSlotGroup> slots,
        HolderSet<Enchantment> exclusiveSet) {
    /**
     * Reads only the definition fields and exclusive_set. Unlike Minecraft's codec, a missing
     * description is not an error, and effects are not read.
     */
    public static final Codec<Enchantment> DIRECT_CODEC = RecordCodecBuilder.create(i -> i.group(
            RegistryCodecs.homogeneousList(Registries.ITEM).fieldOf("supported_items").forGetter(Enchantment::supportedItems),
            RegistryCodecs.homogeneousList(Registries.ITEM).optionalFieldOf("primary_items").forGetter(Enchantment::primaryItems),
            Codec.intRange(1, 1024).fieldOf("weight").forGetter(Enchantment::weight),
            Codec.intRange(1, 255).fieldOf("max_level").forGetter(Enchantment::maxLevel),
            Cost.CODEC.fieldOf("min_cost").forGetter(Enchantment::minCost),
            Cost.CODEC.fieldOf("max_cost").forGetter(Enchantment::maxCost),
            Codec.intRange(0, Integer.MAX_VALUE).fieldOf("anvil_cost").forGetter(Enchantment::anvilCost),
            EquipmentSlotGroup.CODEC.listOf().fieldOf("slots").forGetter(Enchantment::slots),
            RegistryCodecs.homogeneousList(Registries.ENCHANTMENT).optionalFieldOf("exclusive_set", HolderSet.direct())
                    .forGetter(Enchantment::exclusiveSet))
            .apply(i, Enchantment::new));
    /** An enchantment named by its id in the registry. */
    public static final Codec<Holder<Enchantment>> CODEC = Codec.lazyInitialized(() ->
            RegistryAccess.INSTANCE.<Enchantment>lookupOrThrow(Registries.ENCHANTMENT).holderByNameCodec());

    public int getMaxLevel() {
        return maxLevel;
    }

    public int getWeight() {
        return weight;
    }

    public int getMinCost(int level) {
        return minCost.calculate(level);
    }

    public int getMaxCost(int level) {
        return maxCost.calculate(level);
    }

    public boolean isSupportedItem(ItemStack stack) {
        return supportedItems.contains(stack.getItemHolder());
    }

    /** The items the enchanting table offers it for. */
    public boolean isPrimaryItem(ItemStack stack) {
        return isSupportedItem(stack) && primaryItems.orElse(supportedItems).contains(stack.getItemHolder());
    }

    public boolean matchingSlot(EquipmentSlot slot) {
        return slots.stream().anyMatch(group -> group.test(slot));
    }

    /** Two different enchantments whose exclusive sets name neither. */
    public static boolean areCompatible(Holder<Enchantment> a, Holder<Enchantment> b) {
        return !a.is(b) && !a.value().exclusiveSet.contains(b) && !b.value().exclusiveSet.contains(a);
    }

    /** An enchanting cost: base at level 1, growing by perLevelAboveFirst each level. */
    public record Cost(int base, int perLevelAboveFirst) {
        public static final Codec<Cost> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.INT.fieldOf("base").forGetter(Cost::base),
                Codec.INT.fieldOf("per_level_above_first").forGetter(Cost::perLevelAboveFirst))
                .apply(i, Cost::new));

        public int calculate(int level) {
            return base + perLevelAboveFirst * (level - 1);
        }
    }
}
