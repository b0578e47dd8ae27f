// Plain stand-in of Minecraft's BlockEntity for running the mod here: a block's data at a position, holding
// attachments.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.neoforged.neoforge.attachment.AttachmentHolder;

public abstract class BlockEntity extends AttachmentHolder {
    private final BlockPos pos;

    protected BlockEntity(BlockPos pos) {
        this.pos = pos;
    }

    public BlockPos getBlockPos() {
        return pos;
    }

    /** Marks the data as changed; the stand-in has no chunk storage to save it to. */
    public void setChanged() {
    }
}
