// Plain stand-in of Minecraft's NoteBlock for running the mod here: its note (0 to 24) and instrument, played when it
// is hit, after NoteBlockEvent.Play, as the game does.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.NoteBlockEvent;

public class NoteBlock extends Block {
    public static final EnumProperty<NoteBlockInstrument> INSTRUMENT =
            EnumProperty.create("instrument", NoteBlockInstrument.class);
    public static final IntegerProperty NOTE = IntegerProperty.create("note", 0, 24);

    public NoteBlock(Properties properties) {
        super(properties);
    }

    @Override
    public BlockState defaultBlockState() {
        return super.defaultBlockState().setValue(INSTRUMENT, NoteBlockInstrument.HARP).setValue(NOTE, 0);
    }

    /** Note 12 plays at pitch 1; each note up or down is a semitone. */
    public static float getPitchFromNote(int note) {
        return (float) Math.pow(2.0, (note - 12) / 12.0);
    }

    /** Hitting a note block plays its note. */
    public void attack(BlockState state, Level level, BlockPos pos, Player player) {
        NoteBlockInstrument instrument = state.getValue(INSTRUMENT);
        // A tuned instrument needs air above the block to sound.
        if (instrument.isTunable() && !level.getBlockState(pos.above()).is(Blocks.AIR)) {
            return;
        }
        int note = state.getValue(NOTE);
        if (NeoForge.EVENT_BUS.post(new NoteBlockEvent.Play(level, pos, note, instrument)).isCanceled()
                || !(level instanceof ServerLevel server)) {
            return;
        }
        if (instrument.isTunable()) {
            server.sendParticles(ParticleTypes.NOTE, pos.getX() + 0.5, pos.getY() + 1.2, pos.getZ() + 0.5, 0,
                    note / 24.0, 0.0, 0.0, 1.0);
        }
        server.playSound(null, pos, instrument.getSoundEvent(), SoundSource.RECORDS, 3.0F,
                instrument.isTunable() ? getPitchFromNote(note) : 1.0F);
    }
}
