// Plain stand-in of Minecraft's AdvancementHolder for running the mod here.
package net.minecraft.advancements;

import net.minecraft.resources.Identifier;

public record AdvancementHolder(Identifier id, Advancement value) {
}
