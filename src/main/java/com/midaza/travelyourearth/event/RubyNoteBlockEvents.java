/*
 * When a tunable note block that sits on a ruby block is played on the server, the handler cancels
 * the normal note. It plays the mod's ruby note sound at the same pitch and sends a note particle
 * above the block.
 */
package com.midaza.travelyourearth.event;

import com.midaza.travelyourearth.block.ModBlocks;
import com.midaza.travelyourearth.sound.ModSounds;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.block.NoteBlock;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.NoteBlockEvent;

@EventBusSubscriber(modid = "travelyourearth")
public class RubyNoteBlockEvents {
    @SubscribeEvent
    public static void onNoteBlockPlay(NoteBlockEvent.Play event) {
        // Sound and particles are sent from the server level, so the handler does nothing in any
        // other kind of level.
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        if (!event.getInstrument().isTunable()) return; // only pitch-controlled blocks
        BlockPos pos = event.getPos();
        if (!level.getBlockState(pos.below()).is(ModBlocks.RUBY_BLOCK.get())) return;

        // Cancelling stops the vanilla note, so only the ruby sound below is heard.
        event.setCanceled(true);

        int note = event.getVanillaNoteId();
        float pitch = NoteBlock.getPitchFromNote(note);
        level.playSound(null, pos, ModSounds.NOTE_BLOCK_RUBY.get(), SoundSource.RECORDS, 3.0F, pitch);
        // With a count of 0 the x offset becomes the particle's parameter, so note / 24 picks the
        // note colour; for example, note 12 gives 0.5.
        level.sendParticles(ParticleTypes.NOTE,
                pos.getX() + 0.5, pos.getY() + 1.2, pos.getZ() + 0.5,
                0, note / 24.0, 0.0, 0.0, 1.0);
    }
}
