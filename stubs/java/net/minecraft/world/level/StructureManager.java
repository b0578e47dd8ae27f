// Plain stand-in of Minecraft's StructureManager for running the mod here: the structure starts placed in a level.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

public class StructureManager {
    private final List<StructureStart> starts = new ArrayList<>();

    public void addStart(StructureStart start) {
        starts.add(start);
    }

    /** The first start of a matching structure with a piece holding the position, else an invalid start. */
    public StructureStart getStructureWithPieceAt(BlockPos pos, Predicate<Holder<Structure>> structure) {
        return starts.stream().filter(s -> structure.test(s.structure()) && s.hasPieceAt(pos)).findFirst()
                .orElse(StructureStart.INVALID_START);
    }

    public List<StructureStart> starts() {
        return starts;
    }

    public StructureStart getStructureWithPieceAt(BlockPos pos, TagKey<Structure> tag) {
        return getStructureWithPieceAt(pos, h -> h.is(tag));
    }
}
