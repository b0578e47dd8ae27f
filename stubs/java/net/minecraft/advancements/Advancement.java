// Plain stand-in of Minecraft's Advancement for running the mod here: only its criterion names.
package net.minecraft.advancements;

import java.util.List;

public record Advancement(List<String> criteria) {
}
