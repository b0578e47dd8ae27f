// Plain stand-in of Minecraft's InteractionResult for running the mod here.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, CONSUME, FAIL, PASS
}
