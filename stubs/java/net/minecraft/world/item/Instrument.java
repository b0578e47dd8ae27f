// Plain stand-in of Minecraft's Instrument for running the mod here: a horn's sound, use time in ticks and range.
package net.minecraft.world.item;

import net.minecraft.sounds.SoundEvent;

public record Instrument(SoundEvent soundEvent, int useDuration, float range) {
}
