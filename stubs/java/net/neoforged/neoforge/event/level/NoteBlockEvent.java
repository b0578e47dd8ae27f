// Plain stand-in of NeoForge's NoteBlockEvent for running the mod here.
package net.neoforged.neoforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class NoteBlockEvent extends Event {
    private final Level level;
    private final BlockPos pos;
    private final int noteId;

    protected NoteBlockEvent(Level level, BlockPos pos, int noteId) {
        this.level = level;
        this.pos = pos;
        this.noteId = noteId;
    }

    public Level getLevel() {
        return level;
    }

    public BlockPos getPos() {
        return pos;
    }

    /** The note, 0 (F#3) to 24 (F#5). */
    public int getVanillaNoteId() {
        return noteId;
    }

    /** Posted when a note block is about to play; cancelling it keeps it silent. */
    public static class Play extends NoteBlockEvent implements ICancellableEvent {
        private final NoteBlockInstrument instrument;

        public Play(Level level, BlockPos pos, int noteId, NoteBlockInstrument instrument) {
            super(level, pos, noteId);
            this.instrument = instrument;
        }

        public NoteBlockInstrument getInstrument() {
            return instrument;
        }
    }
}
