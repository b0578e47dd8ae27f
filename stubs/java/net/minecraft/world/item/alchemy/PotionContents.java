// Plain stand-in of Minecraft's PotionContents for running the mod here: the potion a bottle or arrow holds.
package net.minecraft.world.item.alchemy;

import com.mojang.serialization.Codec;
import java.util.Optional;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public record PotionContents(Optional<Holder<Potion>> potion) {
    /**
     * Only a bare potion id is read or written here, whereas Minecraft's codec also accepts a map
     * with custom colour and effects.
     */
    public static final Codec<PotionContents> CODEC = Codec.lazyInitialized(() ->
            BuiltInRegistries.POTION.holderByNameCodec().xmap(p -> new PotionContents(Optional.of(p)),
                    c -> c.potion().orElseThrow()));

    public static ItemStack createItemStack(Item item, Holder<Potion> potion) {
        ItemStack stack = new ItemStack(item);
        stack.set(DataComponents.POTION_CONTENTS, new PotionContents(Optional.of(potion)));
        return stack;
    }

    public boolean is(Holder<Potion> other) {
        return potion.isPresent() && potion.get().is(other);
    }
}
