// Plain stand-in of Minecraft's Direction for running the mod here: the six faces of a block.
package net.minecraft.core;

public enum Direction {
    DOWN, UP, NORTH, SOUTH, WEST, EAST
}
