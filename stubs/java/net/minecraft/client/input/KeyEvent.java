// Plain stand-in of Minecraft's KeyEvent for running the mod here: a key code (InputConstants) and modifiers.
package net.minecraft.client.input;

public record KeyEvent(int key, int scancode, int modifiers) {
}
