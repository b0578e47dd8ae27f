// Plain stand-in of Minecraft's SoundEvents for running the mod here: the vanilla sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class SoundEvents {
    public static final SoundEvent VILLAGER_NO = register("entity.villager.no");
    public static final SoundEvent VILLAGER_AMBIENT = register("entity.villager.ambient");
    public static final SoundEvent VILLAGER_CELEBRATE = register("entity.villager.celebrate");
    public static final SoundEvent BELL_RESONATE = register("block.bell.resonate");

    /**
     * These note-block sounds are plain SoundEvents here, whereas in Minecraft these two fields
     * are registry holders.
     */
    public static final SoundEvent NOTE_BLOCK_HARP = register("block.note_block.harp");
    public static final SoundEvent NOTE_BLOCK_IMITATE_ZOMBIE = register("block.note_block.imitate.zombie");

    private SoundEvents() {
    }

    private static SoundEvent register(String name) {
        Identifier id = Identifier.withDefaultNamespace(name);
        return Registry.register(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id));
    }
}
