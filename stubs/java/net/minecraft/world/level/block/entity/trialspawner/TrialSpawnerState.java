// Plain stand-in of Minecraft's TrialSpawnerState for running the mod here.
package net.minecraft.world.level.block.entity.trialspawner;

import net.minecraft.util.StringRepresentable;

public enum TrialSpawnerState implements StringRepresentable {
    WAITING_FOR_PLAYERS
}
