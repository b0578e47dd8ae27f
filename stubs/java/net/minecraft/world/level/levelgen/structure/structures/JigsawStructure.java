// Plain stand-in of Minecraft's JigsawStructure for running the mod here: pieces joined by jigsaws from a start pool.
package net.minecraft.world.level.levelgen.structure.structures;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.List;
import java.util.Optional;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.heightproviders.HeightProvider;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.pools.DimensionPadding;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.pools.alias.PoolAliasBinding;
import net.minecraft.world.level.levelgen.structure.templatesystem.LiquidSettings;

public record JigsawStructure(StructureSettings settings, Holder<StructureTemplatePool> startPool,
        Optional<Identifier> startJigsawName, int maxDepth, HeightProvider startHeight, boolean useExpansionHack,
        Optional<Heightmap.Types> projectStartToHeightmap, MaxDistance maxDistanceFromCenter,
        List<PoolAliasBinding> poolAliases, DimensionPadding dimensionPadding, LiquidSettings liquidSettings)
        implements Structure {
    /**
     * No check across fields runs here; Minecraft's codec also rejects a max_distance_from_center
     * that exceeds 128 once the settings' terrain adaptation padding is added.
     */
    public static final MapCodec<JigsawStructure> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            StructureSettings.CODEC.forGetter(JigsawStructure::settings),
            StructureTemplatePool.CODEC.fieldOf("start_pool").forGetter(JigsawStructure::startPool),
            Identifier.CODEC.optionalFieldOf("start_jigsaw_name").forGetter(JigsawStructure::startJigsawName),
            Codec.intRange(0, 20).fieldOf("size").forGetter(JigsawStructure::maxDepth),
            HeightProvider.CODEC.fieldOf("start_height").forGetter(JigsawStructure::startHeight),
            Codec.BOOL.fieldOf("use_expansion_hack").forGetter(JigsawStructure::useExpansionHack),
            Codec.STRING.xmap(Heightmap.Types::valueOf, Heightmap.Types::name)
                    .optionalFieldOf("project_start_to_heightmap").forGetter(JigsawStructure::projectStartToHeightmap),
            MaxDistance.CODEC.fieldOf("max_distance_from_center").forGetter(JigsawStructure::maxDistanceFromCenter),
            PoolAliasBinding.CODEC.listOf().optionalFieldOf("pool_aliases", List.of())
                    .forGetter(JigsawStructure::poolAliases),
            DimensionPadding.CODEC.optionalFieldOf("dimension_padding", DimensionPadding.ZERO)
                    .forGetter(JigsawStructure::dimensionPadding),
            LiquidSettings.CODEC.optionalFieldOf("liquid_settings", LiquidSettings.APPLY_WATERLOGGING)
                    .forGetter(JigsawStructure::liquidSettings)
    ).apply(i, JigsawStructure::new));

    @Override
    public String type() {
        return "minecraft:jigsaw";
    }

    /** How far, in blocks, pieces may reach from the start. */
    public record MaxDistance(int horizontal) {
        static final Codec<MaxDistance> CODEC = Codec.intRange(1, 128).xmap(MaxDistance::new, MaxDistance::horizontal);
    }
}
