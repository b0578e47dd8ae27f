// Plain stand-in of Minecraft's MouseButtonEvent for running the mod here: a position in GUI pixels and a button (0 left).
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, int button) {
}
