// Plain stand-in of Minecraft's StructureTemplatePool for running the mod here (a template_pool data file).
package net.minecraft.world.level.levelgen.structure.pools;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.List;
import java.util.function.Function;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryFileCodec;
import net.minecraft.util.StringRepresentable;

/** Weighted pieces to place, and the pool used when none fits. */
public record StructureTemplatePool(Holder<StructureTemplatePool> fallback,
        List<Pair<StructurePoolElement, Integer>> rawTemplates) {
    private static final Codec<Pair<StructurePoolElement, Integer>> ENTRY = RecordCodecBuilder.create(i -> i.group(
            StructurePoolElement.CODEC.fieldOf("element").forGetter(Pair::getFirst),
            Codec.intRange(1, 150).fieldOf("weight").forGetter(Pair::getSecond)
    ).apply(i, Pair::of));
    public static final Codec<StructureTemplatePool> DIRECT_CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.lazyInitialized(() -> StructureTemplatePool.CODEC).fieldOf("fallback")
                    .forGetter(StructureTemplatePool::fallback),
            ENTRY.listOf().fieldOf("elements").forGetter(StructureTemplatePool::rawTemplates)
    ).apply(i, StructureTemplatePool::new));
    public static final Codec<Holder<StructureTemplatePool>> CODEC =
            RegistryFileCodec.create(Registries.TEMPLATE_POOL, DIRECT_CODEC);

    /** The pieces, each made with the pool's projection. */
    public StructureTemplatePool(Holder<StructureTemplatePool> fallback,
            List<Pair<Function<Projection, ? extends StructurePoolElement>, Integer>> templates, Projection projection) {
        this(fallback, templates.stream()
                .map(p -> Pair.<StructurePoolElement, Integer>of(p.getFirst().apply(projection), p.getSecond())).toList());
    }

    public enum Projection implements StringRepresentable {
        /**
         * Only RIGID exists in this stub; Minecraft's Projection also has TERRAIN_MATCHING, so a
         * pool naming terrain_matching fails to decode here.
         */
        RIGID;

        public static final Codec<Projection> CODEC = StringRepresentable.fromEnum(Projection::values);
    }
}
