// Plain stand-in of Minecraft's EquipmentTable for running the mod here.
package net.minecraft.world.entity;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootTable;

/** The loot table a spawned mob is dressed from, and the chance each worn piece drops. */
public record EquipmentTable(ResourceKey<LootTable> lootTable, float slotDropChances) {
    public static final Codec<EquipmentTable> CODEC = RecordCodecBuilder.create(i -> i.group(
            ResourceKey.codec(Registries.LOOT_TABLE).fieldOf("loot_table").forGetter(EquipmentTable::lootTable),
            Codec.FLOAT.fieldOf("slot_drop_chances").forGetter(EquipmentTable::slotDropChances)
    ).apply(i, EquipmentTable::new));
}
