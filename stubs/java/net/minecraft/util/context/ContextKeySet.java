// Plain stand-in of Minecraft's ContextKeySet for running the mod here: the parameters a context must hold.
package net.minecraft.util.context;

import java.util.Set;

public record ContextKeySet(Set<ContextKey<?>> required) {
}
