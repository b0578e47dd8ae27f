// Plain stand-in of Minecraft's InstrumentComponent for running the mod here.
package net.minecraft.world.item.component;

import com.mojang.serialization.Codec;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Instrument;

public record InstrumentComponent(Holder<Instrument> instrument) {
    /**
     * Decodes only registered instrument names; Minecraft also decodes inline instruments.
     */
    public static final Codec<InstrumentComponent> CODEC = Codec.lazyInitialized(() -> RegistryAccess.INSTANCE
            .<Instrument>lookupOrThrow(Registries.INSTRUMENT).holderByNameCodec()
            .xmap(InstrumentComponent::new, InstrumentComponent::instrument));
}
