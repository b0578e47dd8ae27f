// Plain stand-in of Minecraft's PositionTracker for running the mod here.
package net.minecraft.world.entity.ai.behavior;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

public interface PositionTracker {
    Vec3 currentPosition();

    default BlockPos currentBlockPosition() {
        Vec3 pos = currentPosition();
        return BlockPos.containing(pos.x, pos.y, pos.z);
    }
}
