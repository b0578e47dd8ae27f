// Plain stand-in of Minecraft's StructureProcessorList for running the mod here (a processor_list data file).
package net.minecraft.world.level.levelgen.structure.templatesystem;

import com.mojang.serialization.Codec;
import java.util.List;

public record StructureProcessorList(List<StructureProcessor> list) {
    public static final Codec<StructureProcessorList> DIRECT_CODEC = StructureProcessor.CODEC.listOf()
            .fieldOf("processors").xmap(StructureProcessorList::new, StructureProcessorList::list).codec();
}
