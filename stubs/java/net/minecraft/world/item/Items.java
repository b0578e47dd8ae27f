// Plain stand-in of Minecraft's Items for running the mod here: the vanilla items the mod names.
package net.minecraft.world.item;

import java.util.function.Function;
import java.util.function.UnaryOperator;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;

public final class Items {
    public static final Item AIR = register("air");
    public static final Item ARROW = register("arrow");
    public static final Item ARMADILLO_SCUTE = register("armadillo_scute");
    public static final Item AXOLOTL_BUCKET = register("axolotl_bucket", Item::new, p -> p.stacksTo(1));
    public static final Item BLAZE_POWDER = register("blaze_powder");
    public static final Item BOLT_ARMOR_TRIM_SMITHING_TEMPLATE = register("bolt_armor_trim_smithing_template");
    public static final Item BOOK = register("book", Item::new, p -> p.enchantable(1));
    /**
     * Foods here carry no food or consumable component, unlike in Minecraft.
     */
    public static final Item BREAD = register("bread");
    public static final Item BREEZE_ROD = register("breeze_rod");
    public static final Item BRUSH = register("brush", Item::new, p -> p.durability(64));
    /**
     * Block items such as this one, the obsidian, sculk and brick items, the banner and the head
     * are plain Items here with no block, whereas Minecraft registers them as block items.
     */
    public static final Item BUDDING_AMETHYST = register("budding_amethyst");
    public static final Item BURIED_ANCIENT_CITY_MAP = register("buried_ancient_city_map", MapItem::new, p -> p.stacksTo(1));
    public static final Item BURIED_TREASURE_MAP = register("buried_treasure_map", MapItem::new, p -> p.stacksTo(1));
    public static final Item CALCITE = register("calcite");
    public static final Item CHORUS_FRUIT = register("chorus_fruit");
    public static final Item CLAY_BALL = register("clay_ball");
    public static final Item CHICKEN_SPAWN_EGG = egg("chicken_spawn_egg", EntityType.CHICKEN);
    public static final Item COAST_ARMOR_TRIM_SMITHING_TEMPLATE = register("coast_armor_trim_smithing_template");
    public static final Item COMPASS = register("compass");
    public static final Item COW_SPAWN_EGG = egg("cow_spawn_egg", EntityType.COW);
    public static final Item CREEPER_HEAD = register("creeper_head");
    public static final Item CRYING_OBSIDIAN = register("crying_obsidian");
    public static final Item DIAMOND = register("diamond");
    /**
     * Tools and armor get only durability and enchantability here, whereas Minecraft also gives
     * them tool or weapon, attribute modifier, repair and, for armor, equippable components.
     */
    public static final Item DIAMOND_AXE = register("diamond_axe", Item::new, p -> p.durability(1561).enchantable(10));
    public static final Item DIAMOND_BLOCK = register("diamond_block");
    public static final Item DIAMOND_BOOTS = register("diamond_boots", Item::new, p -> p.durability(429).enchantable(10));
    public static final Item DIAMOND_CHESTPLATE = register("diamond_chestplate", Item::new, p -> p.durability(528).enchantable(10));
    public static final Item DIAMOND_HELMET = register("diamond_helmet", Item::new, p -> p.durability(363).enchantable(10));
    public static final Item DIAMOND_HOE = register("diamond_hoe", Item::new, p -> p.durability(1561).enchantable(10));
    public static final Item DIAMOND_HORSE_ARMOR = register("diamond_horse_armor", Item::new, p -> p.stacksTo(1));
    public static final Item DIAMOND_LEGGINGS = register("diamond_leggings", Item::new, p -> p.durability(495).enchantable(10));
    public static final Item DIAMOND_NAUTILUS_ARMOR = register("diamond_nautilus_armor", Item::new, p -> p.stacksTo(1));
    public static final Item DIAMOND_PICKAXE = register("diamond_pickaxe", Item::new, p -> p.durability(1561).enchantable(10));
    public static final Item DIAMOND_SHOVEL = register("diamond_shovel", Item::new, p -> p.durability(1561).enchantable(10));
    public static final Item DIAMOND_SPEAR = register("diamond_spear", Item::new, p -> p.durability(1561).enchantable(10));
    public static final Item DIAMOND_SWORD = register("diamond_sword", Item::new, p -> p.durability(1561).enchantable(10));
    public static final Item DRAGON_BREATH = register("dragon_breath");
    public static final Item DUNE_ARMOR_TRIM_SMITHING_TEMPLATE = register("dune_armor_trim_smithing_template");
    public static final Item EMERALD = register("emerald");
    /**
     * Unlike Minecraft's enchanted book, this one has no default stored-enchantments component,
     * rarity or glint override.
     */
    public static final Item ENCHANTED_BOOK = register("enchanted_book", Item::new, p -> p.stacksTo(1));
    public static final Item ENCHANTED_GOLDEN_APPLE = register("enchanted_golden_apple");
    public static final Item END_CRYSTAL = register("end_crystal");
    public static final Item END_STONE_BRICKS = register("end_stone_bricks");
    public static final Item EYE_ARMOR_TRIM_SMITHING_TEMPLATE = register("eye_armor_trim_smithing_template");
    public static final Item FERMENTED_SPIDER_EYE = register("fermented_spider_eye");
    public static final Item FIREWORK_ROCKET = register("firework_rocket");
    public static final Item FISHING_ROD = register("fishing_rod", Item::new, p -> p.durability(64).enchantable(1));
    public static final Item FLINT_AND_STEEL = register("flint_and_steel", Item::new, p -> p.durability(64));
    public static final Item FLOW_ARMOR_TRIM_SMITHING_TEMPLATE = register("flow_armor_trim_smithing_template");
    public static final Item GHAST_TEAR = register("ghast_tear");
    public static final Item GLASS_BOTTLE = register("glass_bottle");
    public static final Item GLISTERING_MELON_SLICE = register("glistering_melon_slice");
    public static final Item GOAT_HORN = register("goat_horn", Item::new, p -> p.stacksTo(1));
    public static final Item GOLDEN_APPLE = register("golden_apple");
    public static final Item GOLDEN_CARROT = register("golden_carrot");
    public static final Item HEART_OF_THE_SEA = register("heart_of_the_sea");
    public static final Item HOST_ARMOR_TRIM_SMITHING_TEMPLATE = register("host_armor_trim_smithing_template");
    public static final Item IRON_AXE = register("iron_axe", Item::new, p -> p.durability(250).enchantable(14));
    public static final Item IRON_BOOTS = register("iron_boots", Item::new, p -> p.durability(195).enchantable(14));
    public static final Item IRON_CHESTPLATE = register("iron_chestplate", Item::new, p -> p.durability(240).enchantable(14));
    public static final Item IRON_HELMET = register("iron_helmet", Item::new, p -> p.durability(165).enchantable(14));
    public static final Item IRON_HOE = register("iron_hoe", Item::new, p -> p.durability(250).enchantable(14));
    public static final Item IRON_LEGGINGS = register("iron_leggings", Item::new, p -> p.durability(225).enchantable(14));
    public static final Item IRON_PICKAXE = register("iron_pickaxe", Item::new, p -> p.durability(250).enchantable(14));
    public static final Item IRON_SHOVEL = register("iron_shovel", Item::new, p -> p.durability(250).enchantable(14));
    public static final Item IRON_SPEAR = register("iron_spear", Item::new, p -> p.durability(250).enchantable(14));
    public static final Item IRON_SWORD = register("iron_sword", Item::new, p -> p.durability(250).enchantable(14));
    public static final Item LINGERING_POTION = register("lingering_potion", Item::new, p -> p.stacksTo(1));
    public static final Item MILK_BUCKET = register("milk_bucket", Item::new, p -> p.stacksTo(1));
    /**
     * Music discs here lack the rarity and jukebox-playable components they have in Minecraft.
     */
    public static final Item MUSIC_DISC_11 = register("music_disc_11", Item::new, p -> p.stacksTo(1));
    public static final Item MUSIC_DISC_13 = register("music_disc_13", Item::new, p -> p.stacksTo(1));
    public static final Item MUSIC_DISC_BLOCKS = register("music_disc_blocks", Item::new, p -> p.stacksTo(1));
    public static final Item MUSIC_DISC_CAT = register("music_disc_cat", Item::new, p -> p.stacksTo(1));
    public static final Item MUSIC_DISC_CHIRP = register("music_disc_chirp", Item::new, p -> p.stacksTo(1));
    public static final Item MUSIC_DISC_FAR = register("music_disc_far", Item::new, p -> p.stacksTo(1));
    public static final Item MUSIC_DISC_MALL = register("music_disc_mall", Item::new, p -> p.stacksTo(1));
    public static final Item MUSIC_DISC_MELLOHI = register("music_disc_mellohi", Item::new, p -> p.stacksTo(1));
    public static final Item MUSIC_DISC_STAL = register("music_disc_stal", Item::new, p -> p.stacksTo(1));
    public static final Item MUSIC_DISC_STRAD = register("music_disc_strad", Item::new, p -> p.stacksTo(1));
    public static final Item MUSIC_DISC_WAIT = register("music_disc_wait", Item::new, p -> p.stacksTo(1));
    public static final Item MUSIC_DISC_WARD = register("music_disc_ward", Item::new, p -> p.stacksTo(1));
    public static final Item NAUTILUS_SHELL = register("nautilus_shell");
    public static final Item NETHERITE_HOE = register("netherite_hoe", Item::new, p -> p.durability(2031).enchantable(15));
    public static final Item NETHERITE_SPEAR = register("netherite_spear", Item::new, p -> p.durability(2031).enchantable(15));
    public static final Item NETHER_WART = register("nether_wart");
    public static final Item OBSIDIAN = register("obsidian");
    public static final Item OMINOUS_BOTTLE = register("ominous_bottle");
    public static final Item OMINOUS_TRIAL_KEY = register("ominous_trial_key");
    public static final Item PHANTOM_MEMBRANE = register("phantom_membrane");
    public static final Item POLISHED_BLACKSTONE_BRICKS = register("polished_blackstone_bricks");
    /**
     * Potions and tipped arrows are plain Items here with no default potion contents, whereas in
     * Minecraft they use their own potion or arrow item classes that carry that component.
     */
    public static final Item POTION = register("potion", Item::new, p -> p.stacksTo(1));
    public static final Item RABBIT_FOOT = register("rabbit_foot");
    public static final Item RABBIT_HIDE = register("rabbit_hide");
    public static final Item RAISER_ARMOR_TRIM_SMITHING_TEMPLATE = register("raiser_armor_trim_smithing_template");
    public static final Item RIB_ARMOR_TRIM_SMITHING_TEMPLATE = register("rib_armor_trim_smithing_template");
    public static final Item SCULK_CATALYST = register("sculk_catalyst");
    public static final Item SCULK_SENSOR = register("sculk_sensor");
    public static final Item SCULK_SHRIEKER = register("sculk_shrieker");
    public static final Item SENTRY_ARMOR_TRIM_SMITHING_TEMPLATE = register("sentry_armor_trim_smithing_template");
    public static final Item SHAPER_ARMOR_TRIM_SMITHING_TEMPLATE = register("shaper_armor_trim_smithing_template");
    public static final Item SHEARS = register("shears", Item::new, p -> p.durability(238));
    public static final Item SHULKER_SHELL = register("shulker_shell");
    public static final Item SMOOTH_BASALT = register("smooth_basalt");
    public static final Item SNIFFER_EGG = register("sniffer_egg");
    public static final Item SNOUT_ARMOR_TRIM_SMITHING_TEMPLATE = register("snout_armor_trim_smithing_template");
    public static final Item SPECTRAL_ARROW = register("spectral_arrow");
    public static final Item SPIRE_ARMOR_TRIM_SMITHING_TEMPLATE = register("spire_armor_trim_smithing_template");
    public static final Item SPLASH_POTION = register("splash_potion", Item::new, p -> p.stacksTo(1));
    public static final Item TIDE_ARMOR_TRIM_SMITHING_TEMPLATE = register("tide_armor_trim_smithing_template");
    public static final Item TIPPED_ARROW = register("tipped_arrow");
    public static final Item TOTEM_OF_UNDYING = register("totem_of_undying", Item::new, p -> p.stacksTo(1));
    public static final Item TRIAL_KEY = register("trial_key");
    public static final Item TURTLE_SCUTE = register("turtle_scute");
    public static final Item VEX_ARMOR_TRIM_SMITHING_TEMPLATE = register("vex_armor_trim_smithing_template");
    public static final Item WARD_ARMOR_TRIM_SMITHING_TEMPLATE = register("ward_armor_trim_smithing_template");
    public static final Item WAYFINDER_ARMOR_TRIM_SMITHING_TEMPLATE = register("wayfinder_armor_trim_smithing_template");
    public static final Item WILD_ARMOR_TRIM_SMITHING_TEMPLATE = register("wild_armor_trim_smithing_template");
    public static final Item WHITE_BANNER = register("white_banner", Item::new, p -> p.stacksTo(16));
    public static final Item WIND_CHARGE = register("wind_charge");
    public static final Item WITHER_SPAWN_EGG = egg("wither_spawn_egg", EntityType.WITHER);
    public static final Item ZOMBIE_SPAWN_EGG = egg("zombie_spawn_egg", EntityType.ZOMBIE);

    private Items() {
    }

    private static Item register(String name) {
        return register(name, Item::new, p -> p);
    }

    private static Item egg(String name, EntityType<?> type) {
        return register(name, p -> new SpawnEggItem(type, p), p -> p);
    }

    private static Item register(String name, Function<Item.Properties, Item> factory,
            UnaryOperator<Item.Properties> properties) {
        ResourceKey<Item> key = ResourceKey.create(BuiltInRegistries.ITEM.key(), Identifier.withDefaultNamespace(name));
        return Registry.register(BuiltInRegistries.ITEM, key, factory.apply(properties.apply(new Item.Properties().setId(key))));
    }
}
