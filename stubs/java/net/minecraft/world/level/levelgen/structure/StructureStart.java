// Plain stand-in of Minecraft's StructureStart for running the mod here: a placed structure and its pieces' boxes.
package net.minecraft.world.level.levelgen.structure;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;

public class StructureStart {
    public static final StructureStart INVALID_START = new StructureStart(null, List.of());
    private final Holder<Structure> structure;
    private final List<BoundingBox> pieces;
    private int references;

    public StructureStart(Holder<Structure> structure, List<BoundingBox> pieces) {
        this.structure = structure;
        this.pieces = pieces;
    }

    public boolean isValid() {
        return !pieces.isEmpty();
    }

    public Holder<Structure> structure() {
        return structure;
    }

    public Structure getStructure() {
        return structure.value();
    }

    /** The box around all pieces. */
    public BoundingBox getBoundingBox() {
        // With no pieces this gives an all-zero box. Minecraft's version throws
        // IllegalStateException instead.
        return new BoundingBox(pieces.stream().mapToInt(BoundingBox::minX).min().orElse(0),
                pieces.stream().mapToInt(BoundingBox::minY).min().orElse(0),
                pieces.stream().mapToInt(BoundingBox::minZ).min().orElse(0),
                pieces.stream().mapToInt(BoundingBox::maxX).max().orElse(0),
                pieces.stream().mapToInt(BoundingBox::maxY).max().orElse(0),
                pieces.stream().mapToInt(BoundingBox::maxZ).max().orElse(0));
    }

    /** How often a map has led to this start. */
    public int getReferences() {
        return references;
    }

    public void addReference() {
        references++;
    }

    public boolean hasPieceAt(BlockPos pos) {
        return pieces.stream().anyMatch(box -> box.isInside(pos));
    }
}
