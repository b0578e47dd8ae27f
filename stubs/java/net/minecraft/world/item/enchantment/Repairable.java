// Plain stand-in of Minecraft's Repairable for running the mod here: the tag of items that repair an item.
package net.minecraft.world.item.enchantment;

import com.mojang.serialization.Codec;
import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

public record Repairable(TagKey<Item> items) {
    public static final Codec<Repairable> CODEC =
            TagKey.hashedCodec(Registries.ITEM).xmap(Repairable::new, Repairable::items);
}
