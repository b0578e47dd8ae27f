// Plain stand-in of NeoForge's NoteBlockEvent for running the mod here.
package net.neoforged.neoforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class NoteBlockEvent extends BlockEvent {
    private final int noteId;

    protected NoteBlockEvent(Level level, BlockPos pos, int noteId) {
        super(level, pos);
        this.noteId = noteId;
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
