// Plain stand-in of Minecraft's Instruments for running the mod here: the eight goat horns.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;

public final class Instruments {
    public static final ResourceKey<Instrument> PONDER_GOAT_HORN = register("ponder_goat_horn", 0);
    public static final ResourceKey<Instrument> SING_GOAT_HORN = register("sing_goat_horn", 1);
    public static final ResourceKey<Instrument> SEEK_GOAT_HORN = register("seek_goat_horn", 2);
    public static final ResourceKey<Instrument> FEEL_GOAT_HORN = register("feel_goat_horn", 3);
    public static final ResourceKey<Instrument> ADMIRE_GOAT_HORN = register("admire_goat_horn", 4);
    public static final ResourceKey<Instrument> CALL_GOAT_HORN = register("call_goat_horn", 5);
    public static final ResourceKey<Instrument> YEARN_GOAT_HORN = register("yearn_goat_horn", 6);
    public static final ResourceKey<Instrument> DREAM_GOAT_HORN = register("dream_goat_horn", 7);

    private Instruments() {
    }

    private static ResourceKey<Instrument> register(String name, int sound) {
        ResourceKey<Instrument> key = ResourceKey.create(Registries.INSTRUMENT, Identifier.withDefaultNamespace(name));
        // Minecraft's instrument holds its sound as a registry holder and also carries a
        // description; the stub keeps only the bare sound event.
        SoundEvent event = SoundEvent.createVariableRangeEvent(Identifier.withDefaultNamespace("item.goat_horn.sound." + sound));
        Registry.register(RegistryAccess.INSTANCE.lookupOrThrow(Registries.INSTRUMENT), key, new Instrument(event, 140, 256.0F));
        return key;
    }
}
