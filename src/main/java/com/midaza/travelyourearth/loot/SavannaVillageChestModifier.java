/*
 * Global loot modifier that changes loot only when its origin lies inside a piece of a savanna
 * village. doApply first checks the location through isInSavannaVillage. It then walks the
 * generated stacks, swapping any item that has a ruby counterpart for that counterpart. Emerald
 * and iron gear stacks are kept, and each may roll to add extra rubies or a ruby gear piece. The
 * two roll chances come from the serialized fields read by CODEC.
 */
package com.midaza.travelyourearth.loot;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.midaza.travelyourearth.event.SavannaVillagerEvents;
import com.midaza.travelyourearth.item.ModItems;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.levelgen.structure.BuiltinStructures;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.common.loot.LootModifier;
import org.jetbrains.annotations.NotNull;

public class SavannaVillageChestModifier extends LootModifier {
    /**
     * codecStart supplies the conditions and priority, so field order matches the constructor;
     * floatRange makes decoding fail for any chance outside 0 to 1.
     */
    public static final MapCodec<SavannaVillageChestModifier> CODEC = RecordCodecBuilder.mapCodec(inst -> codecStart(inst)
            .and(Codec.floatRange(0f, 1f).fieldOf("ruby_chance").forGetter(m -> m.rubyChance))
            .and(Codec.floatRange(0f, 1f).fieldOf("gear_chance").forGetter(m -> m.gearChance))
            .apply(inst, SavannaVillageChestModifier::new)
    );

    /**
     * Chance that an emerald stack adds a ruby stack of the same count.
     */
    private final float rubyChance;
    /**
     * Chance that an iron tool or armor stack adds one matching ruby piece.
     */
    private final float gearChance;

    public SavannaVillageChestModifier(Optional<Holder<LootItemCondition>> conditions, int priority, float rubyChance, float gearChance) {
        super(conditions, priority);
        this.rubyChance = rubyChance;
        this.gearChance = gearChance;
    }

    /**
     * Maps each iron tool or armor item to a supplier of its ruby counterpart. A supplier is
     * resolved only when a piece is actually added. Map.ofEntries gives an immutable map, and it
     * is rebuilt on every call.
     */
    private static Map<Item, Supplier<? extends ItemLike>> ironToRuby() {
        return Map.ofEntries(
                Map.entry(Items.IRON_SWORD, ModItems.RUBY_SWORD),
                Map.entry(Items.IRON_SPEAR, ModItems.RUBY_SPEAR),
                Map.entry(Items.IRON_AXE, ModItems.RUBY_AXE),
                Map.entry(Items.IRON_PICKAXE, ModItems.RUBY_PICKAXE),
                Map.entry(Items.IRON_SHOVEL, ModItems.RUBY_SHOVEL),
                Map.entry(Items.IRON_HOE, ModItems.RUBY_HOE),
                Map.entry(Items.IRON_HELMET, ModItems.RUBY_HELMET),
                Map.entry(Items.IRON_CHESTPLATE, ModItems.RUBY_CHESTPLATE),
                Map.entry(Items.IRON_LEGGINGS, ModItems.RUBY_LEGGINGS),
                Map.entry(Items.IRON_BOOTS, ModItems.RUBY_BOOTS)
        );
    }

    @Override
    protected @NotNull ObjectArrayList<ItemStack> doApply(@NotNull ObjectArrayList<ItemStack> generatedLoot, @NotNull LootContext context) {
        // Loot without an origin, or outside a savanna village, is returned untouched.
        if (!isInSavannaVillage(context)) {
            return generatedLoot;
        }
        // rubyItem looks the item up in this map and returns null when the item has no ruby
        // counterpart.
        Map<Item, Supplier<? extends ItemLike>> rubyVersions = SavannaVillagerEvents.diamondToRuby();
        Map<Item, Supplier<? extends ItemLike>> ironVersions = ironToRuby();
        // Extra stacks are gathered here and appended after the loop, so the loop never visits or
        // re-rolls them.
        ObjectArrayList<ItemStack> extraRubies = new ObjectArrayList<>();
        for (int i = 0; i < generatedLoot.size(); i++) {
            ItemStack stack = generatedLoot.get(i);
            if (stack.isEmpty()) continue;
            // Items with a ruby counterpart are replaced in place
            Item ruby = SavannaVillagerEvents.rubyItem(stack.getItem(), rubyVersions);
            if (ruby != null) {
                // The replacement keeps the original count, and the continue skips the extra-loot
                // rolls for that slot.
                generatedLoot.set(i, stack.transmuteCopy(ruby, stack.getCount()));
                continue;
            }
            // Emeralds and iron gear may add extra ruby loot alongside them
            if (stack.is(Items.EMERALD) && context.getRandom().nextFloat() < rubyChance) {
                extraRubies.add(new ItemStack(ModItems.RUBY.get(), stack.getCount()));
            }
            // Only one ruby piece is added per matching iron stack, whatever that stack's count.
            Supplier<? extends ItemLike> rubyGear = ironVersions.get(stack.getItem());
            if (rubyGear != null && context.getRandom().nextFloat() < gearChance) {
                extraRubies.add(new ItemStack(rubyGear.get()));
            }
        }
        generatedLoot.addAll(extraRubies);
        return generatedLoot;
    }

    private static boolean isInSavannaVillage(LootContext context) {
        // ORIGIN is optional in a loot context, so a missing origin counts as not in a village.
        Vec3 origin = context.getOptional(LootContextParams.ORIGIN);
        if (origin == null) {
            return false;
        }
        ServerLevel level = context.getLevel();
        // The check matches only positions inside an actual piece of a savanna village, not
        // anywhere in its overall bounding box; with no match, the returned start is not valid.
        StructureStart start = level.structureManager()
                .getStructureWithPieceAt(
                        BlockPos.containing(origin),
                        structure -> structure.is(BuiltinStructures.VILLAGE_SAVANNA)
                );
        return start.isValid();
    }

    @Override
    public @NotNull MapCodec<? extends IGlobalLootModifier> codec() {
        return CODEC;
    }
}
