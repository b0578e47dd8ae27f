// Plain stand-in of Minecraft's CharacterEvent for running the mod here: a typed character.
package net.minecraft.client.input;

public record CharacterEvent(int codepoint, int modifiers) {
}
