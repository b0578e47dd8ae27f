// Plain stand-in of Minecraft's Difficulty for running the mod here.
package net.minecraft.world;

public enum Difficulty {
    PEACEFUL, EASY, NORMAL, HARD
}
