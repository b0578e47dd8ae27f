// Plain stand-in of Minecraft's StructurePoolElement for running the mod here: a piece a template pool places.
package net.minecraft.world.level.levelgen.structure.pools;

import com.mojang.serialization.Codec;
import java.util.function.Function;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorList;

public interface StructurePoolElement {
    Codec<StructurePoolElement> CODEC = Codec.STRING.dispatch("element_type", StructurePoolElement::type,
            type -> type.equals("minecraft:single_pool_element") ? SinglePoolElement.CODEC : null);

    String type();

    /** One structure template, run through the processors; the pool gives the projection. */
    static Function<StructureTemplatePool.Projection, SinglePoolElement> single(String id,
            Holder<StructureProcessorList> processors) {
        return projection -> new SinglePoolElement(Identifier.parse(id), processors, projection);
    }
}
