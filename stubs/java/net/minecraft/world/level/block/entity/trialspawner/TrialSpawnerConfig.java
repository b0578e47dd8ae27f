// Plain stand-in of Minecraft's TrialSpawnerConfig for running the mod here (a trial_spawner data file).
package net.minecraft.world.level.block.entity.trialspawner;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.random.Weighted;
import net.minecraft.util.random.WeightedList;
import net.minecraft.world.level.SpawnData;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.level.storage.loot.LootTable;

/**
 * Holds only five of the settings a trial_spawner file can have. Other fields such as total_mobs
 * and spawn_range are skipped when a file is read and are never written.
 */
public record TrialSpawnerConfig(float simultaneousMobs, float simultaneousMobsAddedPerPlayer, int ticksBetweenSpawn,
        WeightedList<SpawnData> spawnPotentialsDefinition, WeightedList<ResourceKey<LootTable>> lootTablesToEject) {
    private static final WeightedList<ResourceKey<LootTable>> DEFAULT_LOOT = WeightedList.<ResourceKey<LootTable>>builder()
            .add(BuiltInLootTables.SPAWNER_TRIAL_CHAMBER_CONSUMABLES, 1)
            .add(BuiltInLootTables.SPAWNER_TRIAL_CHAMBER_KEY, 1).build();
    /** Fields left at their defaults are not written. */
    public static final Codec<TrialSpawnerConfig> DIRECT_CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.FLOAT.optionalFieldOf("simultaneous_mobs", 2.0F).forGetter(TrialSpawnerConfig::simultaneousMobs),
            Codec.FLOAT.optionalFieldOf("simultaneous_mobs_added_per_player", 1.0F)
                    .forGetter(TrialSpawnerConfig::simultaneousMobsAddedPerPlayer),
            Codec.INT.optionalFieldOf("ticks_between_spawn", 40).forGetter(TrialSpawnerConfig::ticksBetweenSpawn),
            WeightedList.codec(Weighted.codec(SpawnData.CODEC)).optionalFieldOf("spawn_potentials", WeightedList.of())
                    .forGetter(TrialSpawnerConfig::spawnPotentialsDefinition),
            WeightedList.codec(Weighted.codec(ResourceKey.codec(Registries.LOOT_TABLE)))
                    .optionalFieldOf("loot_tables_to_eject", DEFAULT_LOOT).forGetter(TrialSpawnerConfig::lootTablesToEject)
    ).apply(i, TrialSpawnerConfig::new));

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private float simultaneousMobs = 2.0F;
        private float simultaneousMobsAddedPerPlayer = 1.0F;
        private int ticksBetweenSpawn = 40;
        private WeightedList<SpawnData> spawnPotentials = WeightedList.of();
        private WeightedList<ResourceKey<LootTable>> lootTablesToEject = DEFAULT_LOOT;

        public Builder simultaneousMobs(float value) {
            simultaneousMobs = value;
            return this;
        }

        public Builder simultaneousMobsAddedPerPlayer(float value) {
            simultaneousMobsAddedPerPlayer = value;
            return this;
        }

        public Builder ticksBetweenSpawn(int value) {
            ticksBetweenSpawn = value;
            return this;
        }

        public Builder spawnPotentialsDefinition(WeightedList<SpawnData> value) {
            spawnPotentials = value;
            return this;
        }

        public Builder lootTablesToEject(WeightedList<ResourceKey<LootTable>> value) {
            lootTablesToEject = value;
            return this;
        }

        public TrialSpawnerConfig build() {
            return new TrialSpawnerConfig(simultaneousMobs, simultaneousMobsAddedPerPlayer, ticksBetweenSpawn,
                    spawnPotentials, lootTablesToEject);
        }
    }
}
