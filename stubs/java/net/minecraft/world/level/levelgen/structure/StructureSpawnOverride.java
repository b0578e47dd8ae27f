// Plain stand-in of Minecraft's StructureSpawnOverride for running the mod here: the mobs that spawn inside a
// structure (its pieces or its whole box) in place of the biome's.
package net.minecraft.world.level.levelgen.structure;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.util.StringRepresentable;
import net.minecraft.util.random.Weighted;
import net.minecraft.util.random.WeightedList;
import net.minecraft.world.level.biome.MobSpawnSettings;

public record StructureSpawnOverride(BoundingBoxType boundingBox, WeightedList<MobSpawnSettings.SpawnerData> spawns) {
    public static final Codec<StructureSpawnOverride> CODEC = RecordCodecBuilder.create(i -> i.group(
            BoundingBoxType.CODEC.fieldOf("bounding_box").forGetter(StructureSpawnOverride::boundingBox),
            WeightedList.codec(Weighted.codec(MobSpawnSettings.SpawnerData.CODEC)).fieldOf("spawns")
                    .forGetter(StructureSpawnOverride::spawns)
    ).apply(i, StructureSpawnOverride::new));

    public enum BoundingBoxType implements StringRepresentable {
        PIECE;

        public static final Codec<BoundingBoxType> CODEC = StringRepresentable.fromEnum(BoundingBoxType::values);
    }
}
