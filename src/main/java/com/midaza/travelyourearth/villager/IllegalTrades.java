/*
 * Generates ruby-priced villager trades, grouped by profession in an immutable map that
 * forProfession reads by the profession's registry key. Each IllegalTrade holds a name, a flag
 * that is true exactly for the entries built with limitedDeal, and a lambda that takes the level
 * and a position and returns an optional Deal. The lambda runs when an offer is generated, so its
 * randomness and registry lookups come from that level. Every builder ends in offer, which drops
 * empty result stacks and wraps a MerchantOffer together with the rarity. Trades whose inputs
 * cannot be resolved, such as a missing structure or instrument tag, return empty instead of a
 * deal.
 */
package com.midaza.travelyourearth.villager;

import com.midaza.travelyourearth.block.ModBlocks;
import com.midaza.travelyourearth.enchantment.ModEnchantments;
import com.midaza.travelyourearth.item.ModItems;
import com.midaza.travelyourearth.map.ModMapDecorations;
import com.midaza.travelyourearth.potion.ModPotions;
import com.midaza.travelyourearth.tags.ModTags;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.EnchantmentTags;
import net.minecraft.tags.InstrumentTags;
import net.minecraft.tags.StructureTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.npc.villager.VillagerProfession;
import net.minecraft.world.entity.raid.Raid;
import net.minecraft.world.item.Instrument;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.component.InstrumentComponent;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.saveddata.maps.MapDecorationType;
import net.minecraft.world.level.saveddata.maps.MapDecorationTypes;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

/**
 * Per-profession pools of {@link IllegalTrade}s, all paid in rubies.
 */
public final class IllegalTrades {
    /** Price multiplier passed to every offer; {@code 0} keeps prices fixed. */
    private static final float PRICE_MULTIPLIER = 0.0f;

    /**
     * Short aliases that keep the tables readable. They must stay above TRADES: static fields
     * initialise in textual order, and the table reads them while it is being built.
     */
    private static final IllegalRarity COMMON = IllegalRarity.COMMON;
    private static final IllegalRarity RARE = IllegalRarity.RARE;
    private static final IllegalRarity STRANGE = IllegalRarity.STRANGE;

    private IllegalTrades() {}

    /**
     * A direct holder with no registry key and a profession absent from TRADES both give an empty
     * list, so callers never get null. The list returned is the shared table entry and is
     * immutable.
     */
    public static List<IllegalTrade> forProfession(Holder<VillagerProfession> profession) {
        ResourceKey<VillagerProfession> key = profession.unwrapKey().orElse(null);
        return key == null ? List.of() : TRADES.getOrDefault(key, List.of());
    }

    // --- trade pools ----------------------------------------------------------------------

    private record TreasureBook(ResourceKey<Enchantment> enchantment, int level, int price) {}

    /**
     * Fixed-level treasure enchantments. treasure_book picks one uniformly, so each of the five
     * has a 1-in-5 chance, and it sells at most once.
     */
    private static final List<TreasureBook> TREASURE_BOOKS = List.of(
        new TreasureBook(Enchantments.MENDING, 1, 15),
        new TreasureBook(Enchantments.SWIFT_SNEAK, 3, 18),
        new TreasureBook(Enchantments.WIND_BURST, 3, 15),
        new TreasureBook(Enchantments.SOUL_SPEED, 3, 13),
        new TreasureBook(Enchantments.FROST_WALKER, 2, 10)
    );

    /**
     * Pairs a smithing template with its ruby price and with the rarity that the armor_trim deal
     * reports. One trade can therefore come out as any of three rarities.
     */
    private record TrimPrice(Item template, int price, IllegalRarity rarity) {}

    /**
     * Picked uniformly. There are eight COMMON, seven RARE and two STRANGE entries, so a STRANGE
     * template comes up in 2 of 17 rolls.
     */
    private static final List<TrimPrice> TRIMS = List.of(
        new TrimPrice(Items.SENTRY_ARMOR_TRIM_SMITHING_TEMPLATE, 7, COMMON),
        new TrimPrice(Items.DUNE_ARMOR_TRIM_SMITHING_TEMPLATE, 7, COMMON),
        new TrimPrice(Items.COAST_ARMOR_TRIM_SMITHING_TEMPLATE, 7, COMMON),
        new TrimPrice(Items.WAYFINDER_ARMOR_TRIM_SMITHING_TEMPLATE, 8, COMMON),
        new TrimPrice(Items.RAISER_ARMOR_TRIM_SMITHING_TEMPLATE, 8, COMMON),
        new TrimPrice(Items.SHAPER_ARMOR_TRIM_SMITHING_TEMPLATE, 8, COMMON),
        new TrimPrice(Items.HOST_ARMOR_TRIM_SMITHING_TEMPLATE, 8, COMMON),
        new TrimPrice(Items.WILD_ARMOR_TRIM_SMITHING_TEMPLATE, 9, COMMON),
        new TrimPrice(Items.SNOUT_ARMOR_TRIM_SMITHING_TEMPLATE, 13, RARE),
        new TrimPrice(Items.RIB_ARMOR_TRIM_SMITHING_TEMPLATE, 13, RARE),
        new TrimPrice(Items.EYE_ARMOR_TRIM_SMITHING_TEMPLATE, 14, RARE),
        new TrimPrice(Items.TIDE_ARMOR_TRIM_SMITHING_TEMPLATE, 14, RARE),
        new TrimPrice(Items.VEX_ARMOR_TRIM_SMITHING_TEMPLATE, 14, RARE),
        new TrimPrice(Items.FLOW_ARMOR_TRIM_SMITHING_TEMPLATE, 14, RARE),
        new TrimPrice(Items.BOLT_ARMOR_TRIM_SMITHING_TEMPLATE, 14, RARE),
        new TrimPrice(Items.WARD_ARMOR_TRIM_SMITHING_TEMPLATE, 18, STRANGE),
        new TrimPrice(Items.SPIRE_ARMOR_TRIM_SMITHING_TEMPLATE, 20, STRANGE)
    );

    /**
     * Built once during class initialisation. The simple and simpleOnce calls evaluate rubies(...)
     * and their ModItems .get() arguments immediately, so those items are read when the class
     * first loads; lambda bodies run only when invoked. Map.ofEntries rejects duplicate keys, so
     * each profession can appear only once. Each list's order is the order of the pool that
     * forProfession returns.
     */
    private static final Map<ResourceKey<VillagerProfession>, List<IllegalTrade>> TRADES = Map.ofEntries(
        Map.entry(VillagerProfession.MASON, List.of(
            simple("calcite", COMMON, rubies(1), Items.CALCITE, 8),
            simple("smooth_basalt", COMMON, rubies(1), Items.SMOOTH_BASALT, 16),
            simple("obsidian", COMMON, rubies(4), Items.OBSIDIAN, 4),
            simple("crying_obsidian", COMMON, rubies(5), Items.CRYING_OBSIDIAN, 4),
            simple("polished_blackstone_bricks", COMMON, rubies(1), Items.POLISHED_BLACKSTONE_BRICKS, 16),
            simple("end_stone_bricks", COMMON, rubies(2), Items.END_STONE_BRICKS, 16)
        )),
        Map.entry(VillagerProfession.LIBRARIAN, List.of(
            new IllegalTrade("banishment_book", false, (level, pos) -> {
                // Level 1 to 5. The price rounds (5 + 3 × level) × 0.65, so level 1 costs
                // round(5.2) = 5 rubies and level 5 costs 13.
                int enchLevel = 1 + level.getRandom().nextInt(5);
                return deal(RARE, rubies(Math.round((5 + 3 * enchLevel) * 0.65f)),
                    book(level, ModEnchantments.BANISHMENT, enchLevel));
            }),
            new IllegalTrade("harpoon_book", false, (level, pos) -> {
                // Level 1 to 3. The price rounds (2 + 3 × level) × 0.55, so level 1 costs
                // round(2.75) = 3 rubies and level 3 costs round(6.05) = 6.
                int enchLevel = 1 + level.getRandom().nextInt(3);
                return deal(RARE, rubies(Math.round((2 + 3 * enchLevel) * 0.55f)),
                    book(level, ModEnchantments.HARPOON, enchLevel));
            }),
            new IllegalTrade("cowardice_book", false, (level, pos) -> {
                // Same formula with base 4: level 1 costs round(3.85) = 4 rubies and level 3 costs
                // round(7.15) = 7.
                int enchLevel = 1 + level.getRandom().nextInt(3);
                return deal(RARE, rubies(Math.round((4 + 3 * enchLevel) * 0.55f)),
                    book(level, ModEnchantments.COWARDICE, enchLevel));
            }),
            new IllegalTrade("level_30_book", false, (level, pos) ->
                deal(COMMON, rubies(8 + level.getRandom().nextInt(7)), level30Book(level))),
            new IllegalTrade("treasure_book", true, (level, pos) -> {
                // Uniform pick from TREASURE_BOOKS. The deal is capped at one use instead of the
                // STRANGE rarity's default limit.
                TreasureBook pick = TREASURE_BOOKS.get(level.getRandom().nextInt(TREASURE_BOOKS.size()));
                return limitedDeal(STRANGE, rubies(pick.price()), book(level, pick.enchantment(), pick.level()), 1);
            })
        )),
        Map.entry(VillagerProfession.BUTCHER, List.of(
            new IllegalTrade("goat_horn", false, (level, pos) ->
                goatHorn(level, InstrumentTags.REGULAR_GOAT_HORNS).flatMap(horn -> deal(COMMON, rubies(7), horn))),
            simple("rabbit_foot", COMMON, rubies(1), Items.RABBIT_FOOT, 1),
            new IllegalTrade("screaming_goat_horn", true, (level, pos) ->
                goatHorn(level, InstrumentTags.SCREAMING_GOAT_HORNS)
                    .flatMap(horn -> limitedDeal(RARE, rubies(10), horn, 2)))
        )),
        Map.entry(VillagerProfession.CARTOGRAPHER, List.of(
            new IllegalTrade("trail_ruins_map", false, (level, pos) ->
                explorerMap(level, pos, ModTags.Structures.ON_TRAIL_RUINS_MAPS,
                        ModMapDecorations.TRAIL_RUINS, ModItems.BURIED_TRAIL_RUINS_MAP.get(), (byte) 2)
                    .flatMap(map -> deal(RARE, rubies(5), compass(), map))),
            new IllegalTrade("ancient_city_map", false, (level, pos) ->
                explorerMap(level, pos, ModTags.Structures.ON_ANCIENT_CITY_MAPS,
                        vanillaDecoration(level, "ancient_city", MapDecorationTypes.RED_X),
                        Items.BURIED_ANCIENT_CITY_MAP, (byte) 2)
                    .flatMap(map -> deal(STRANGE, rubies(15), compass(), map))),
            new IllegalTrade("treasure_map", false, (level, pos) ->
                explorerMap(level, pos, StructureTags.ON_TREASURE_MAPS,
                        MapDecorationTypes.RED_X, Items.BURIED_TREASURE_MAP, (byte) 1)
                    .flatMap(map -> deal(RARE, rubies(7), compass(), map)))
        )),
        Map.entry(VillagerProfession.CLERIC, List.of(
            new IllegalTrade("random_potion", false, (level, pos) -> randomPotion(level.getRandom())),
            new IllegalTrade("dragon_breath", false, (level, pos) ->
                deal(RARE, rubies(5), Optional.of(new ItemCost(Items.GLASS_BOTTLE, 1)),
                    new ItemStack(Items.DRAGON_BREATH))),
            simple("blaze_powder", COMMON, rubies(3), Items.BLAZE_POWDER, 4),
            new IllegalTrade("ominous_bottle", false, (level, pos) -> {
                // Amplifier 0 to 4. The price is ceil(5 × (1 + 0.1 × amplifier)), so amplifier 0
                // costs 5 rubies and amplifier 1 costs ceil(5.5) = 6.
                int amplifier = level.getRandom().nextInt(5);
                ItemStack bottle = new ItemStack(Items.OMINOUS_BOTTLE);
                // Written through the component's codec. If the int does not parse into that
                // component, the bottle is sold with no amplifier set.
                setFromInt(bottle, DataComponents.OMINOUS_BOTTLE_AMPLIFIER, amplifier);
                int price = (int) Math.ceil(5.0f * (1.0f + 0.10f * amplifier));
                return deal(RARE, rubies(price), bottle);
            })
        )),
        Map.entry(VillagerProfession.FLETCHER, List.of(
            new IllegalTrade("decay_arrows", false, (level, pos) -> {
                // Variant 0, 1 or 2 selects normal, long or strong decay. The same variant adds 0,
                // 1 or 2 rubies to a base of 3, so strong decay arrows cost 5.
                int variant = level.getRandom().nextInt(3);
                var potion = variant == 0 ? ModPotions.DECAY
                    : variant == 1 ? ModPotions.LONG_DECAY : ModPotions.STRONG_DECAY;
                ItemStack arrows = PotionContents.createItemStack(Items.TIPPED_ARROW, potion);
                // One purchase gives eight tipped arrows at the single price.
                arrows.setCount(8);
                return deal(RARE, rubies(3 + variant), arrows);
            }),
            simple("wind_charges", COMMON, rubies(3), Items.WIND_CHARGE, 8)
        )),
        Map.entry(VillagerProfession.FARMER, List.of(
            simple("golden_apple", COMMON, rubies(6), Items.GOLDEN_APPLE, 1),
            simple("chorus_fruit", COMMON, rubies(5), Items.CHORUS_FRUIT, 8),
            simple("glistering_melon", COMMON, rubies(3), Items.GLISTERING_MELON_SLICE, 2)
        )),
        Map.entry(VillagerProfession.ARMORER, List.of(
            new IllegalTrade("ruby_armor", false, (level, pos) ->
                deal(RARE, rubies(24), highlyEnchanted(level, ModItems.RUBY_HELMET.get(),
                    ModItems.RUBY_CHESTPLATE.get(), ModItems.RUBY_LEGGINGS.get(), ModItems.RUBY_BOOTS.get()))),
            new IllegalTrade("armor_trim", false, (level, pos) -> {
                // Rarity comes from the picked entry. The same trade can report COMMON, RARE or
                // STRANGE, and so gets that rarity's default use limit and levelCost.
                TrimPrice pick = TRIMS.get(level.getRandom().nextInt(TRIMS.size()));
                return deal(pick.rarity(), rubies(pick.price()), new ItemStack(pick.template()));
            })
        )),
        Map.entry(VillagerProfession.TOOLSMITH, List.of(
            new IllegalTrade("ruby_tool", false, (level, pos) -> deal(RARE, rubies(22),
                highlyEnchanted(level, ModItems.RUBY_PICKAXE.get(), ModItems.RUBY_AXE.get(),
                    ModItems.RUBY_SHOVEL.get(), ModItems.RUBY_HOE.get()))),
            new IllegalTrade("special_tool", false, (level, pos) -> specialTool(level)),
            new IllegalTrade("netherite_hoe", false, (level, pos) ->
                deal(RARE, rubies(25), highlyEnchanted(level, Items.NETHERITE_HOE)))
        )),
        Map.entry(VillagerProfession.WEAPONSMITH, List.of(
            new IllegalTrade("ruby_weapon", false, (level, pos) ->
                deal(RARE, rubies(24), highlyEnchanted(level, ModItems.RUBY_SWORD.get(),
                    ModItems.RUBY_AXE.get(), ModItems.RUBY_SPEAR.get()))),
            new IllegalTrade("netherite_spear", false, (level, pos) ->
                deal(RARE, rubies(28), highlyEnchanted(level, Items.NETHERITE_SPEAR))),
            simple("breeze_rods", RARE, rubies(4), Items.BREEZE_ROD, 4),
            simple("spectral_arrows", COMMON, rubies(2), Items.SPECTRAL_ARROW, 8)
        )),
        Map.entry(VillagerProfession.SHEPHERD, List.of(
            simple("rebellion_pattern", RARE, rubies(5), ModItems.REBELLION_BANNER_PATTERN.get(), 1),
            new IllegalTrade("ominous_banner", false, (level, pos) ->
                deal(COMMON, rubies(3), ominousBanner(level)))
        )),
        Map.entry(VillagerProfession.LEATHERWORKER, List.of(
            simple("rabbit_hide", COMMON, rubies(2), Items.RABBIT_HIDE, 8),
            simple("phantom_membrane", COMMON, rubies(3), Items.PHANTOM_MEMBRANE, 4),
            simple("armadillo_scutes", COMMON, rubies(4), Items.ARMADILLO_SCUTE, 2)
        )),
        Map.entry(VillagerProfession.FISHERMAN, List.of(
            simple("turtle_scute", COMMON, rubies(5), Items.TURTLE_SCUTE, 1),
            simpleOnce("axolotl_bucket", RARE, rubies(10), Items.AXOLOTL_BUCKET, 1, 1),
            simple("nautilus_shell", RARE, rubies(12), Items.NAUTILUS_SHELL, 1),
            simple("heart_of_the_sea", STRANGE, rubies(20), Items.HEART_OF_THE_SEA, 1)
        ))
    );

    // --- potion pool ----------------------------------------------------------------------

    private record PotionPrice(Holder<Potion> potion, int price, boolean rare) {}

    /**
     * Builds a new list on every call, so randomPotion allocates a fresh table each time it runs.
     * Entries made by basic become COMMON deals and entries made by rare become RARE deals.
     */
    private static List<PotionPrice> potionTable() {
        return List.of(
            basic(Potions.NIGHT_VISION, 3), basic(Potions.LONG_NIGHT_VISION, 4),
            basic(Potions.INVISIBILITY, 3), basic(Potions.LONG_INVISIBILITY, 4),
            basic(Potions.FIRE_RESISTANCE, 3), basic(Potions.LONG_FIRE_RESISTANCE, 4),
            basic(Potions.WATER_BREATHING, 3), basic(Potions.LONG_WATER_BREATHING, 4),
            basic(Potions.SLOW_FALLING, 3), basic(Potions.LONG_SLOW_FALLING, 4),
            basic(Potions.LEAPING, 3), basic(Potions.LONG_LEAPING, 4),
            basic(Potions.STRONG_LEAPING, 5), basic(Potions.SWIFTNESS, 3),
            basic(Potions.LONG_SWIFTNESS, 4), basic(Potions.STRONG_SWIFTNESS, 5),
            basic(Potions.SLOWNESS, 3), basic(Potions.LONG_SLOWNESS, 4),
            basic(Potions.STRONG_SLOWNESS, 5), basic(Potions.WEAKNESS, 3),
            basic(Potions.LONG_WEAKNESS, 4), basic(Potions.WIND_CHARGED, 3),
            basic(Potions.WEAVING, 3), basic(Potions.OOZING, 3), basic(Potions.INFESTED, 3),
            basic(Potions.HEALING, 4), basic(Potions.STRONG_HEALING, 5),
            basic(Potions.HARMING, 4), basic(Potions.STRONG_HARMING, 5),
            basic(Potions.POISON, 4), basic(Potions.LONG_POISON, 5), basic(Potions.STRONG_POISON, 5),
            basic(Potions.REGENERATION, 4), basic(Potions.LONG_REGENERATION, 5),
            basic(Potions.STRONG_REGENERATION, 5), basic(Potions.STRENGTH, 4),
            basic(Potions.LONG_STRENGTH, 5), basic(Potions.STRONG_STRENGTH, 5),
            rare(Potions.TURTLE_MASTER, 7), rare(Potions.LONG_TURTLE_MASTER, 7),
            rare(Potions.STRONG_TURTLE_MASTER, 7), rare(ModPotions.DECAY, 5),
            rare(ModPotions.LONG_DECAY, 6), rare(ModPotions.STRONG_DECAY, 7)
        );
    }

    private static PotionPrice basic(Holder<Potion> potion, int price) {
        return new PotionPrice(potion, price, false);
    }

    private static PotionPrice rare(Holder<Potion> potion, int price) {
        return new PotionPrice(potion, price, true);
    }

    // --- trade builders -------------------------------------------------------------------

    private static IllegalTrade simple(String name, IllegalRarity rarity, ItemCost cost, ItemLike item, int count) {
        // The ItemCost is created once when TRADES initialises and is passed to every offer of
        // this trade. A fresh result ItemStack is made on each call, so offers never share a
        // stack.
        return new IllegalTrade(name, false, (level, pos) -> deal(rarity, cost, new ItemStack(item, count)));
    }

    /**
     * Unlike simple, sets the flag to true and caps uses at maxUses instead of the rarity default.
     * The fisherman's axolotl bucket passes 1.
     */
    private static IllegalTrade simpleOnce(String name, IllegalRarity rarity, ItemCost cost, ItemLike item, int count, int maxUses) {
        return new IllegalTrade(name, true,
                (level, pos) -> limitedDeal(rarity, cost, new ItemStack(item, count), maxUses));
    }

    /** Builds a Deal with the rarity's default trade limit. */
    private static Optional<IllegalTrade.Deal> deal(IllegalRarity rarity, ItemCost cost, ItemStack result) {
        return deal(rarity, cost, Optional.empty(), result);
    }

    /**
     * Two-cost form, used by dragon breath (which also takes a glass bottle) and by the map trades
     * (which also take a compass).
     */
    private static Optional<IllegalTrade.Deal> deal(IllegalRarity rarity, ItemCost cost, Optional<ItemCost> costB,
                                                    ItemStack result) {
        // maxUses comes from the rarity, so each call site inherits the stock size without stating
        // it.
        return offer(rarity, cost, costB, result, rarity.defaultMaxUses());
    }

    private static Optional<IllegalTrade.Deal> limitedDeal(IllegalRarity rarity, ItemCost cost, ItemStack result,
                                                           int maxUses) {
        // For trades whose cap overrides the rarity default, such as the single treasure book or
        // the two screaming goat horns.
        return offer(rarity, cost, Optional.empty(), result, maxUses);
    }

    private static Optional<IllegalTrade.Deal> offer(IllegalRarity rarity, ItemCost cost, Optional<ItemCost> costB,
                                                     ItemStack result, int maxUses) {
        // An empty result, for example a stack built with count 0, would produce an offer with
        // nothing to buy. Returning empty skips the trade, the same way an unresolved map or horn
        // does.
        if (result.isEmpty()) {
            return Optional.empty();
        }
        // The rarity's levelCost() fills the MerchantOffer's XP argument. With a zero multiplier,
        // the vanilla demand adjustment adds nothing to the ruby count.
        MerchantOffer offer = new MerchantOffer(cost, costB, result, maxUses, rarity.levelCost(), PRICE_MULTIPLIER);
        return Optional.of(new IllegalTrade.Deal(offer, rarity));
    }

    // --- cost / stock helpers -------------------------------------------------------------

    private static ItemCost rubies(int amount) {
        // Looks up the ruby item on every call. It is cost A of every trade in the tables.
        return new ItemCost(ModItems.RUBY.get(), amount);
    }

    @SuppressWarnings("unused")
    private static ItemCost rubyBlocks(int amount) {
        return new ItemCost(ModBlocks.RUBY_BLOCK.get(), amount);
    }

    /**
     * Second cost slot. Each cartographer map takes one compass besides the rubies.
     */
    private static Optional<ItemCost> compass() {
        return Optional.of(new ItemCost(Items.COMPASS, 1));
    }

    private static Holder<Enchantment> enchantment(Level level, ResourceKey<Enchantment> key) {
        // getOrThrow means an enchantment key absent from this level's registry throws during
        // offer generation. Unlike the Optional-based helpers, it does not skip the trade.
        return level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(key);
    }

    private static ItemStack book(Level level, ResourceKey<Enchantment> key, int enchLevel) {
        return EnchantmentHelper.createBook(new EnchantmentInstance(enchantment(level, key), enchLevel));
    }

    /** A book enchanted like a level-30 enchanting-table offer. */
    private static ItemStack level30Book(Level level) {
        // The librarian sells this for 8 to 14 rubies. enchantItem at level 30 rolls enchantments
        // the way a 30-level enchanting table would, drawing only from the IN_ENCHANTING_TABLE
        // tag.
        RegistryAccess access = level.registryAccess();
        Optional<HolderSet.Named<Enchantment>> pool = access.lookupOrThrow(Registries.ENCHANTMENT)
                .get(EnchantmentTags.IN_ENCHANTING_TABLE);
        return EnchantmentHelper.enchantItem(level.getRandom(), new ItemStack(Items.BOOK), 30, access, pool);
    }

    /**
     * A randomly picked one of the given items, enchanted from the traded-equipment pool
     * at an enchanting level in {@code [15, 30]}.
     */
    private static ItemStack highlyEnchanted(Level level, ItemLike... options) {
        // options must hold at least one item, because nextInt needs a positive bound. Each option
        // is equally likely, and the ruby axe appears in both the toolsmith and weaponsmith lists.
        RandomSource random = level.getRandom();
        ItemStack stack = new ItemStack(options[random.nextInt(options.length)]);
        RegistryAccess access = level.registryAccess();
        Optional<HolderSet.Named<Enchantment>> pool = access.lookupOrThrow(Registries.ENCHANTMENT)
                .get(EnchantmentTags.ON_TRADED_EQUIPMENT);
        int enchantingLevel = 15 + random.nextInt(16);
        return EnchantmentHelper.enchantItem(random, stack, enchantingLevel, access, pool);
    }

    /** One of four pre-enchanted tools, each also given Mending. */
    private static Optional<IllegalTrade.Deal> specialTool(Level level) {
        ItemStack stack;
        int price;
        // Each tool has a 1-in-4 chance. default handles roll 3, the fishing rod, which gets the
        // most enchantments and the highest price of 9.
        switch (level.getRandom().nextInt(4)) {
            case 0 -> {
                stack = new ItemStack(Items.BRUSH);
                ench(level, stack, Enchantments.UNBREAKING, 3);
                price = 6;
            }
            case 1 -> {
                stack = new ItemStack(Items.SHEARS);
                ench(level, stack, Enchantments.EFFICIENCY, 5);
                ench(level, stack, Enchantments.UNBREAKING, 3);
                price = 6;
            }
            case 2 -> {
                stack = new ItemStack(Items.FLINT_AND_STEEL);
                ench(level, stack, Enchantments.UNBREAKING, 3);
                price = 4;
            }
            default -> {
                stack = new ItemStack(Items.FISHING_ROD);
                ench(level, stack, Enchantments.LURE, 3);
                ench(level, stack, Enchantments.LUCK_OF_THE_SEA, 3);
                ench(level, stack, Enchantments.UNBREAKING, 3);
                price = 9;
            }
        }
        // Applied after the switch so all four branches get Mending without repeating the call.
        ench(level, stack, Enchantments.MENDING, 1);
        return deal(COMMON, rubies(price), stack);
    }

    private static void ench(Level level, ItemStack stack, ResourceKey<Enchantment> key, int enchLevel) {
        stack.enchant(enchantment(level, key), enchLevel);
    }

    /** A random potion from the table; rarity and bottle type set the price. */
    private static Optional<IllegalTrade.Deal> randomPotion(RandomSource random) {
        List<PotionPrice> table = potionTable();
        // Uniform over the whole table, so a rare entry comes up in 6 of its 44 rows.
        PotionPrice pick = table.get(random.nextInt(table.size()));
        // 50% drinkable, 30% splash, 20% lingering.
        float roll = random.nextFloat();
        Item bottle = roll < 0.5f ? Items.POTION : roll < 0.8f ? Items.SPLASH_POTION : Items.LINGERING_POTION;
        // Splash costs one ruby more, lingering two more.
        int extra = bottle == Items.SPLASH_POTION ? 1 : (bottle == Items.LINGERING_POTION ? 2 : 0);
        // Example: LONG_SWIFTNESS at 4 rolled as splash costs 5 rubies as a COMMON deal.
        // STRONG_DECAY at 7 rolled as lingering costs 9 as a RARE deal.
        return deal(pick.rare() ? RARE : COMMON, rubies(pick.price() + extra),
                PotionContents.createItemStack(bottle, pick.potion()));
    }

    /**
     * Picks a random instrument from the tag in this level's registry. A missing tag or an empty
     * set gives empty, which the butcher trades' flatMap turns into no deal. Regular horns sell
     * for 7 rubies; screaming horns sell for 10 with two uses.
     */
    private static Optional<ItemStack> goatHorn(Level level, TagKey<Instrument> sounds) {
        return level.registryAccess().lookupOrThrow(Registries.INSTRUMENT).get(sounds)
                .flatMap(set -> set.getRandomElement(level.getRandom()))
                .map(sound -> {
                    ItemStack horn = new ItemStack(Items.GOAT_HORN);
                    horn.set(DataComponents.INSTRUMENT, new InstrumentComponent(sound));
                    return horn;
                });
    }

    /**
     * Decodes the int through the component type's own codec instead of constructing the value, so
     * it works for any component whose codec reads an int tag. codecOrThrow throws for a type
     * without a codec, and a failed parse is silently skipped through result().
     */
    private static <T> void setFromInt(ItemStack stack, DataComponentType<T> type, int value) {
        type.codecOrThrow().parse(NbtOps.INSTANCE, IntTag.valueOf(value)).result()
                .ifPresent(component -> stack.set(type, component));
    }

    private static ItemStack ominousBanner(Level level) {
        // Builds the banner against this level's banner-pattern registry, so its patterns resolve
        // from the live registry.
        return Raid.getOminousBannerInstance(level.registryAccess().lookupOrThrow(Registries.BANNER_PATTERN));
    }

    /**
     * Resolves the path in the default namespace within this level's map decoration registry. When
     * no such entry exists, the given fallback is used; for example, the ancient city map falls
     * back to the red X. The cast widens the registry reference to a plain Holder so orElse
     * accepts the fallback.
     */
    private static Holder<MapDecorationType> vanillaDecoration(Level level, String path,
                                                               Holder<MapDecorationType> fallback) {
        ResourceKey<MapDecorationType> key =
                ResourceKey.create(Registries.MAP_DECORATION_TYPE, Identifier.withDefaultNamespace(path));
        return level.registryAccess().lookupOrThrow(Registries.MAP_DECORATION_TYPE).get(key)
                .map(holder -> (Holder<MapDecorationType>) holder)
                .orElse(fallback);
    }

    /**
     * Makes an explorer map marking the nearest structure of {@code destination}, searched
     * within a radius of 100 from {@code origin}. Returns empty if the tag is missing or no
     * such structure is found, in which case the trade is skipped.
     */
    private static Optional<ItemStack> explorerMap(ServerLevel level, BlockPos origin,
                                                   TagKey<Structure> destination,
                                                   Holder<MapDecorationType> icon, Item mapItem, byte zoom) {
        Optional<HolderSet.Named<Structure>> structures =
                level.registryAccess().lookupOrThrow(Registries.STRUCTURE).get(destination);
        if (structures.isEmpty()) {
            return Optional.empty();
        }
        BlockPos target = level.findNearestMapStructure(structures.get(), origin, 100, true);
        if (target == null) {
            return Optional.empty();
        }
        ItemStack map = new ItemStack(mapItem);
        // Creates new map data for the target's x and z at the given zoom. Zoom 2 spans 512 blocks
        // (128 << 2) and zoom 1 spans 256, so the trail ruins and ancient city maps cover a wider
        // area than the treasure map.
        MapItem.applyNewSavedData(level, map, target.getX(), target.getZ(), zoom, true, true);
        // Fills in the biome preview so the map shows terrain before anyone explores it. It relies
        // on the saved data created on the previous line.
        MapItem.renderBiomePreviewMap(level, map);
        // Adds the destination marker with the chosen icon at the exact target, under the key "+".
        MapItemSavedData.addTargetDecoration(map, target, "+", icon);
        return Optional.of(map);
    }
}
