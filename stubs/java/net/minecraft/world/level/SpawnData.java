// Plain stand-in of Minecraft's SpawnData for running the mod here.
package net.minecraft.world.level;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.Optional;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EquipmentTable;

/** What a spawner spawns: the entity tag (with its "id") and the equipment it is given. */
public record SpawnData(CompoundTag entityToSpawn, Optional<CustomSpawnRules> customSpawnRules,
        Optional<EquipmentTable> equipment) {
    public static final Codec<SpawnData> CODEC = RecordCodecBuilder.create(i -> i.group(
            CompoundTag.CODEC.fieldOf("entity").forGetter(SpawnData::entityToSpawn),
            EquipmentTable.CODEC.optionalFieldOf("equipment").forGetter(SpawnData::equipment)
    ).apply(i, (entity, equipment) -> new SpawnData(entity, Optional.empty(), equipment)));

    /** Light limits a spawn must meet; no caller sets any here. */
    public record CustomSpawnRules() {
    }
}
