// Plain stand-in of Minecraft's DataComponents for running the mod here: the components the mod and the stand-in read.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;
import java.util.function.UnaryOperator;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.component.Fireworks;
import net.minecraft.world.item.component.InstrumentComponent;
import net.minecraft.world.item.component.MapDecorations;
import net.minecraft.world.item.component.OminousBottleAmplifier;
import net.minecraft.world.item.enchantment.Enchantable;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.item.enchantment.Repairable;
import net.minecraft.world.level.block.entity.BannerPattern;
import net.minecraft.world.level.block.entity.BannerPatternLayers;
import net.minecraft.world.level.saveddata.maps.MapId;

/**
 * The builder here takes only a persistent codec, so no type has a network codec, unlike many of
 * vanilla's.
 */
public final class DataComponents {
    public static final DataComponentType<Integer> MAX_STACK_SIZE =
            register("max_stack_size", b -> b.persistent(Codec.intRange(1, 99)));
    public static final DataComponentType<Integer> MAX_DAMAGE =
            register("max_damage", b -> b.persistent(Codec.intRange(1, Integer.MAX_VALUE)));
    public static final DataComponentType<Integer> DAMAGE =
            register("damage", b -> b.persistent(Codec.intRange(0, Integer.MAX_VALUE)));
    public static final DataComponentType<Enchantable> ENCHANTABLE =
            register("enchantable", b -> b.persistent(Enchantable.CODEC));
    public static final DataComponentType<Repairable> REPAIRABLE =
            register("repairable", b -> b.persistent(Repairable.CODEC));
    public static final DataComponentType<TagKey<BannerPattern>> PROVIDES_BANNER_PATTERNS =
            register("provides_banner_patterns", b -> b.persistent(TagKey.hashedCodec(Registries.BANNER_PATTERN)));
    public static final DataComponentType<ItemEnchantments> ENCHANTMENTS =
            register("enchantments", b -> b.persistent(ItemEnchantments.CODEC));
    public static final DataComponentType<ItemEnchantments> STORED_ENCHANTMENTS =
            register("stored_enchantments", b -> b.persistent(ItemEnchantments.CODEC));
    public static final DataComponentType<BannerPatternLayers> BANNER_PATTERNS =
            register("banner_patterns", b -> b.persistent(BannerPatternLayers.CODEC));

    public static final DataComponentType<PotionContents> POTION_CONTENTS =
            register("potion_contents", b -> b.persistent(PotionContents.CODEC));
    public static final DataComponentType<InstrumentComponent> INSTRUMENT =
            register("instrument", b -> b.persistent(InstrumentComponent.CODEC));
    public static final DataComponentType<OminousBottleAmplifier> OMINOUS_BOTTLE_AMPLIFIER =
            register("ominous_bottle_amplifier", b -> b.persistent(OminousBottleAmplifier.CODEC));
    /**
     * No codec is given, so fireworks are not saved here and DataComponentPatch skips them;
     * vanilla's fireworks component is persistent.
     */
    public static final DataComponentType<Fireworks> FIREWORKS = register("fireworks", b -> b);
    public static final DataComponentType<MapId> MAP_ID = register("map_id", b -> b.persistent(MapId.CODEC));
    /**
     * Likewise left without a codec here, while vanilla saves map decorations.
     */
    public static final DataComponentType<MapDecorations> MAP_DECORATIONS = register("map_decorations", b -> b);

    private DataComponents() {
    }

    private static <T> DataComponentType<T> register(String name,
            UnaryOperator<DataComponentType.Builder<T>> builder) {
        return Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, name,
                builder.apply(DataComponentType.builder()).build());
    }
}
