// Plain stand-in of Minecraft's TrialSpawnerConfig for running the mod here.
package net.minecraft.world.level.block.entity.trialspawner;

public class TrialSpawnerConfig {
}
