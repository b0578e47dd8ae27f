// Plain stand-in of Minecraft's NoteBlockInstrument for running the mod here: the sound a note block plays; a mob
// head's imitation is not tuned by the note.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.StringRepresentable;

public enum NoteBlockInstrument implements StringRepresentable {
    HARP(SoundEvents.NOTE_BLOCK_HARP, true),
    ZOMBIE(SoundEvents.NOTE_BLOCK_IMITATE_ZOMBIE, false);

    private final SoundEvent soundEvent;
    private final boolean tunable;

    NoteBlockInstrument(SoundEvent soundEvent, boolean tunable) {
        this.soundEvent = soundEvent;
        this.tunable = tunable;
    }

    public SoundEvent getSoundEvent() {
        return soundEvent;
    }

    public boolean isTunable() {
        return tunable;
    }
}
