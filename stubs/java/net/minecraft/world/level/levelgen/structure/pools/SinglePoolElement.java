// Plain stand-in of Minecraft's SinglePoolElement for running the mod here.
package net.minecraft.world.level.levelgen.structure.pools;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.RegistryFileCodec;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorList;

/**
 * Location is read only as an id, and override_liquid_settings is not read; the game accepts an
 * inline template and that optional field.
 */
public record SinglePoolElement(Identifier location, Holder<StructureProcessorList> processors,
        StructureTemplatePool.Projection projection) implements StructurePoolElement {
    static final MapCodec<SinglePoolElement> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Identifier.CODEC.fieldOf("location").forGetter(SinglePoolElement::location),
            RegistryFileCodec.create(Registries.PROCESSOR_LIST, StructureProcessorList.DIRECT_CODEC)
                    .fieldOf("processors").forGetter(SinglePoolElement::processors),
            StructureTemplatePool.Projection.CODEC.fieldOf("projection").forGetter(SinglePoolElement::projection)
    ).apply(i, SinglePoolElement::new));

    @Override
    public String type() {
        return "minecraft:single_pool_element";
    }
}
