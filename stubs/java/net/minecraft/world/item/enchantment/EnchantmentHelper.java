// Plain stand-in of Minecraft's EnchantmentHelper for running the mod here: reads enchantment levels, makes books and
// enchants items as the enchanting table does (enchantability bonus, weighted picks, compatible extras).
package net.minecraft.world.item.enchantment;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class EnchantmentHelper {
    private EnchantmentHelper() {
    }

    public static int getItemEnchantmentLevel(Holder<Enchantment> enchantment, ItemStack stack) {
        return stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).getLevel(enchantment);
    }

    /** The highest level of the enchantment among the entity's items in the slots it works in. */
    public static int getEnchantmentLevel(Holder<Enchantment> enchantment, LivingEntity entity) {
        int best = 0;
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (enchantment.value().matchingSlot(slot)) {
                best = Math.max(best, getItemEnchantmentLevel(enchantment, entity.getItemBySlot(slot)));
            }
        }
        return best;
    }

    public static ItemStack createBook(EnchantmentInstance instance) {
        ItemStack book = new ItemStack(Items.ENCHANTED_BOOK);
        book.enchant(instance.enchantment(), instance.level());
        return book;
    }

    /** Enchants the stack (a book becomes an enchanted book) from the pool as the table would at this level. */
    public static ItemStack enchantItem(RandomSource random, ItemStack stack, int level, RegistryAccess access,
            Optional<? extends HolderSet<Enchantment>> pool) {
        // An empty pool yields no enchantments, and the access argument goes unused. Minecraft
        // instead draws from every enchantment in the registry when no pool is given.
        List<EnchantmentInstance> picks = selectEnchantment(random, stack, level,
                pool.map(HolderSet::contents).orElse(List.of()));
        // A book becomes a fresh enchanted book that keeps only its count. Minecraft's transmuted
        // copy also keeps the book's other components.
        ItemStack result = stack.is(Items.BOOK) ? new ItemStack(Items.ENCHANTED_BOOK, stack.getCount()) : stack;
        picks.forEach(pick -> result.enchant(pick.enchantment(), pick.level()));
        return result;
    }

    public static List<EnchantmentInstance> selectEnchantment(RandomSource random, ItemStack stack, int level,
            List<Holder<Enchantment>> pool) {
        List<EnchantmentInstance> picks = new ArrayList<>();
        Enchantable enchantable = stack.get(DataComponents.ENCHANTABLE);
        if (enchantable == null) {
            return picks;
        }
        int bonus = enchantable.value() / 4 + 1;
        level += 1 + random.nextInt(bonus) + random.nextInt(bonus);
        float spread = (random.nextFloat() + random.nextFloat() - 1.0F) * 0.15F;
        level = Math.max(1, Math.round(level + level * spread));
        List<EnchantmentInstance> available = getAvailableEnchantmentResults(level, stack, pool);
        while (!available.isEmpty()) {
            EnchantmentInstance pick = weightedPick(random, available);
            picks.add(pick);
            available.removeIf(other -> !Enchantment.areCompatible(pick.enchantment(), other.enchantment()));
            if (random.nextInt(50) > level) {
                break;
            }
            level /= 2;
        }
        return picks;
    }

    /** For each enchantment that fits the item, its highest level whose cost range holds the enchanting level. */
    public static List<EnchantmentInstance> getAvailableEnchantmentResults(int level, ItemStack stack,
            List<Holder<Enchantment>> pool) {
        List<EnchantmentInstance> found = new ArrayList<>();
        for (Holder<Enchantment> holder : pool) {
            Enchantment e = holder.value();
            if (stack.is(Items.BOOK) || e.isPrimaryItem(stack)) {
                for (int l = e.getMaxLevel(); l >= 1; l--) {
                    if (level >= e.getMinCost(l) && level <= e.getMaxCost(l)) {
                        found.add(new EnchantmentInstance(holder, l));
                        break;
                    }
                }
            }
        }
        return found;
    }

    private static EnchantmentInstance weightedPick(RandomSource random, List<EnchantmentInstance> options) {
        int total = options.stream().mapToInt(o -> o.enchantment().value().getWeight()).sum();
        int roll = random.nextInt(total);
        for (EnchantmentInstance option : options) {
            roll -= option.enchantment().value().getWeight();
            if (roll < 0) {
                return option;
            }
        }
        return options.getLast();
    }
}
