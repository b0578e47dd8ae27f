/*
 * Registers the mod's items through one item register: the ruby, six tools, four armour pieces
 * made by armor(), two single-stack armours, a map and a banner pattern item. Each tool gets its
 * durability, enchantability and repair tag from ModToolTiers.RUBY through the property helpers,
 * which ModLoadingTest checks. The armour pieces set those directly instead.
 */
package com.midaza.travelyourearth.item;

import com.midaza.travelyourearth.tags.ModTags;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.MapItem;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Items of this mod; the tools are made of {@link ModToolTiers#RUBY}.
 */
public class ModItems {
    /**
     * Every item below, plus the ruby block item from ModBlocks, lands in this register and so in
     * the creative tab.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("travelyourearth");

    public static final DeferredItem<Item> RUBY = ITEMS.registerSimpleItem("ruby");

    /**
     * The two floats are the attack damage and attack speed values handed to the tier helper; each
     * tool type has its own pair, for example 3.0 and -2.4 for the sword.
     */
    public static final DeferredItem<Item> RUBY_SWORD = ITEMS.registerItem("ruby_sword", Item::new,
            p -> p.sword(ModToolTiers.RUBY, 3.0f, -2.4f));
    public static final DeferredItem<Item> RUBY_SPEAR = ITEMS.registerItem("ruby_spear", Item::new,
            p -> p.spear(ModToolTiers.RUBY, 2.0f, -2.9f));
    public static final DeferredItem<Item> RUBY_AXE = ITEMS.registerItem("ruby_axe", Item::new,
            p -> p.axe(ModToolTiers.RUBY, 5.0f, -3.0f));
    public static final DeferredItem<Item> RUBY_PICKAXE = ITEMS.registerItem("ruby_pickaxe", Item::new,
            p -> p.pickaxe(ModToolTiers.RUBY, 1.0f, -2.8f));
    public static final DeferredItem<Item> RUBY_SHOVEL = ITEMS.registerItem("ruby_shovel", Item::new,
            p -> p.shovel(ModToolTiers.RUBY, 1.5f, -3.0f));
    public static final DeferredItem<Item> RUBY_HOE = ITEMS.registerItem("ruby_hoe", Item::new,
            p -> p.hoe(ModToolTiers.RUBY, -2.0f, -1.0f));

    /**
     * Only durability differs between the four pieces; enchantability 18 and the ruby repair tag
     * come from armor().
     */
    public static final DeferredItem<Item> RUBY_HELMET = armor("ruby_helmet", 363);
    public static final DeferredItem<Item> RUBY_CHESTPLATE = armor("ruby_chestplate", 528);
    public static final DeferredItem<Item> RUBY_LEGGINGS = armor("ruby_leggings", 495);
    public static final DeferredItem<Item> RUBY_BOOTS = armor("ruby_boots", 429);
    /**
     * Built without a tier or durability, so the stack size of 1 is the only property set here.
     */
    public static final DeferredItem<Item> RUBY_HORSE_ARMOR = ITEMS.registerItem("ruby_horse_armor", Item::new,
            p -> p.stacksTo(1));
    public static final DeferredItem<Item> RUBY_NAUTILUS_ARMOR = ITEMS.registerItem("ruby_nautilus_armor", Item::new,
            p -> p.stacksTo(1));

    public static final DeferredItem<MapItem> BURIED_TRAIL_RUINS_MAP = ITEMS.registerItem("buried_trail_ruins_map",
            MapItem::new);
    /**
     * The component points at a tag of patterns rather than a single pattern, so what this item
     * unlocks comes from that tag's data file.
     */
    public static final DeferredItem<Item> REBELLION_BANNER_PATTERN = ITEMS.registerItem("rebellion_banner_pattern",
            Item::new, p -> p.stacksTo(1).component(DataComponents.PROVIDES_BANNER_PATTERNS,
                    ModTags.BannerPatterns.PATTERN_ITEM_REBELLION));

    /**
     * Armour takes no tier here, so this helper sets durability, enchantability 18 and the
     * ruby_repairable tag on each piece; the name becomes the item's registry path.
     */
    private static DeferredItem<Item> armor(String name, int durability) {
        return ITEMS.registerItem(name, Item::new,
                p -> p.durability(durability).enchantable(18).repairable(ModTags.Items.RUBY_REPAIRABLE));
    }

    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
    }
}
