/*
 * Checks how a note block sounds when struck over a ruby block compared with vanilla blocks,
 * looking at sound, pitch and note particles. play places the two blocks, records how long the
 * level's sound and particle lists are, left-clicks the note block with a fresh player and returns
 * only what that strike added. Each call uses its own x, so earlier blocks never sit under later
 * ones.
 */
package com.midaza.travelyourearth.event;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.midaza.travelyourearth.block.ModBlocks;
import com.midaza.travelyourearth.sound.ModSounds;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.NoteBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class RubyNoteBlockEventsTest {
    static ServerLevel level;

    @BeforeAll
    static void start() {
        level = new MinecraftServer().overworld();
    }

    /** Hits a note block at x over the block below and returns the sounds and note particles it made. */
    static List<Object> play(int x, Block below, int note, NoteBlockInstrument instrument) {
        // The note block sits at y 5, and the chosen block goes under it at y 4.
        BlockPos pos = new BlockPos(x, 5, 0);
        level.setBlockAndUpdate(pos.below(), below.defaultBlockState());
        BlockState state = Blocks.NOTE_BLOCK.defaultBlockState().setValue(NoteBlock.NOTE, note)
                .setValue(NoteBlock.INSTRUMENT, instrument);
        level.setBlockAndUpdate(pos, state);
        // These sizes mark where this strike's output begins in the shared lists.
        int sounds = level.sounds().size(), particles = level.particles().size();
        Blocks.NOTE_BLOCK.attack(level.getBlockState(pos), level, pos, new ServerPlayer(level));
        // Sounds become [event, pitch] pairs. Note particles become their dx, which holds the
        // note's colour as note/24. Other particles stay as they are, so any unexpected one fails
        // the comparison.
        List<Object> made = new java.util.ArrayList<>(level.sounds().subList(sounds, level.sounds().size()).stream()
                .map(s -> (Object) List.of(s.sound(), s.pitch())).toList());
        level.particles().subList(particles, level.particles().size()).forEach(p -> made.add(p.particle() == ParticleTypes.NOTE ? p.dx() : p));
        return made;
    }

    @Test
    void noteBlockOverRubyPlaysTheRubySound() {
        SoundEvent ruby = ModSounds.NOTE_BLOCK_RUBY.get();
        // Note 7 on harp over ruby gives the ruby sound at pitch 2^((7-12)/12) = 2^(-5/12), about
        // 0.749, plus a particle at 7/24.
        assertEquals(List.of(List.of(ruby, (float) Math.pow(2, -5 / 12.0)), 7 / 24.0), play(0, ModBlocks.RUBY_BLOCK.get(), 7, NoteBlockInstrument.HARP));
    }

    @Test
    void onlyTunedNotesOverRubyChange() {
        // Over stone, note 24 keeps vanilla harp at pitch 2.0 with dx 1.0. Over ruby, the zombie
        // instrument stays vanilla at pitch 1.0 and makes no note particle, and harp note 0 gives
        // the ruby sound at 0.5 with dx 0.0.
        assertEquals(List.of(List.of(SoundEvents.NOTE_BLOCK_HARP, 2.0F), 1.0), play(2, Blocks.STONE, 24, NoteBlockInstrument.HARP));
        assertEquals(List.of(List.of(SoundEvents.NOTE_BLOCK_IMITATE_ZOMBIE, 1.0F)), play(4, ModBlocks.RUBY_BLOCK.get(), 3, NoteBlockInstrument.ZOMBIE));
        assertEquals(List.of(List.of(ModSounds.NOTE_BLOCK_RUBY.get(), 0.5F), 0.0), play(6, ModBlocks.RUBY_BLOCK.get(), 0, NoteBlockInstrument.HARP));
    }
}
