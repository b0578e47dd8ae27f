// Plain stand-in of Minecraft's TrialSpawnerBlock for running the mod here: its block state properties.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.entity.trialspawner.TrialSpawnerState;
import net.minecraft.world.level.block.state.properties.Property;

public final class TrialSpawnerBlock {
    public static final Property<TrialSpawnerState> STATE = new Property<>("trial_spawner_state");
    public static final Property<Boolean> OMINOUS = new Property<>("ominous");

    private TrialSpawnerBlock() {
    }
}
