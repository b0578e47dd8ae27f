/*
 * Registers one sound event. register passes the full travelyourearth:note_block_ruby id to
 * createVariableRangeEvent, whose hearing range grows with the volume the sound is played at.
 */
package com.midaza.travelyourearth.sound;

import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Sound events of this mod.
 */
public class ModSounds {
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(Registries.SOUND_EVENT, "travelyourearth");

    /** The note a note block plays over a ruby block. */
    public static final DeferredHolder<SoundEvent, SoundEvent> NOTE_BLOCK_RUBY = SOUND_EVENTS.register(
            "note_block_ruby", SoundEvent::createVariableRangeEvent);

    /**
     * Attach once to the mod bus, as TravelYourEarth does.
     */
    public static void register(IEventBus eventBus) {
        SOUND_EVENTS.register(eventBus);
    }
}
