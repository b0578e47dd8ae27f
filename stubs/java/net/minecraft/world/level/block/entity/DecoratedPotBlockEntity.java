// Plain stand-in of Minecraft's DecoratedPotBlockEntity for running the mod here: a pot at a position holding
// attachments.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;

public class DecoratedPotBlockEntity extends BlockEntity {
    public DecoratedPotBlockEntity(BlockPos pos) {
        super(pos);
    }
}
