// Plain stand-in of Minecraft's InstrumentTags for running the mod here.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Instrument;

public final class InstrumentTags {
    public static final TagKey<Instrument> REGULAR_GOAT_HORNS =
            TagKey.create(Registries.INSTRUMENT, Identifier.withDefaultNamespace("regular_goat_horns"));
    public static final TagKey<Instrument> SCREAMING_GOAT_HORNS =
            TagKey.create(Registries.INSTRUMENT, Identifier.withDefaultNamespace("screaming_goat_horns"));

    private InstrumentTags() {
    }
}
