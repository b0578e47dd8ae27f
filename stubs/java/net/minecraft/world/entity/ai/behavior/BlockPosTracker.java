// Plain stand-in of Minecraft's BlockPosTracker for running the mod here: a fixed spot.
package net.minecraft.world.entity.ai.behavior;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

public class BlockPosTracker implements PositionTracker {
    private final Vec3 pos;

    public BlockPosTracker(BlockPos pos) {
        this.pos = Vec3.atCenterOf(pos);
    }

    public BlockPosTracker(Vec3 pos) {
        this.pos = pos;
    }

    @Override
    public Vec3 currentPosition() {
        return pos;
    }
}
