// Plain stand-in of Minecraft's DecoratedPotBlockEntity for running the mod here: a pot at a position holding
// attachments.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.neoforged.neoforge.attachment.AttachmentHolder;

public class DecoratedPotBlockEntity extends AttachmentHolder {
    private final BlockPos pos;

    public DecoratedPotBlockEntity(BlockPos pos) {
        this.pos = pos;
    }

    public BlockPos getBlockPos() {
        return pos;
    }

    /** Marks the pot's data as changed; the stand-in has no chunk storage to save it to. */
    public void setChanged() {
    }
}
