/*
 * Builds the offers of a trader that deals in rubies. pick draws two distinct entries from a
 * combined list of sell factories and buy factories, then applies each drawn factory to the level.
 * Sell factories take rubies or ruby blocks for rare items, and buy factories pay rubies for
 * common items. The factories take the Level so that random rolls and registry lookups happen at
 * draw time, giving fresh stacks on every call. armorTrim, potion and c418Disc each roll a variant
 * from their own table, and every offer is built through sell or buy, so all share one XP value
 * and one price multiplier.
 */
package com.midaza.travelyourearth.villager;

import com.midaza.travelyourearth.block.ModBlocks;
import com.midaza.travelyourearth.item.ModItems;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.tags.EnchantmentTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public final class WanderingSmugglerTrades {
	public static final float SMUGGLER_CHANCE = 0.5F;

	private WanderingSmugglerTrades() {
	}

	/**
	 * The xp value given to every MerchantOffer built here.
	 */
	private static final int XP = 1;
	/**
	 * The price multiplier shared by every offer, passed to MerchantOffer next to XP.
	 */
	private static final float PRICE_MULTIPLIER = 0.05F;

	/**
	 * Each factory yields one offer when applied. There are 17 entries, so indices 0 to 16 of the
	 * combined list in pick map here. The trim, potion and disc entries count once each, so a
	 * whole variant table is exactly as likely to be drawn as one fixed item.
	 */
	private static final List<Function<Level, MerchantOffer>> SELLS = List.of(
			level -> sell(rubies(12), new ItemStack(Items.ENCHANTED_GOLDEN_APPLE), 1),
			level -> sell(rubies(7), new ItemStack(Items.END_CRYSTAL), 3),
			level -> sell(rubies(10), new ItemStack(Items.SNIFFER_EGG), 1),
			level -> sell(rubies(5), new ItemStack(Items.OMINOUS_BOTTLE), 2),
			level -> sell(rubies(3), new ItemStack(Items.TRIAL_KEY), 2),
			level -> sell(rubies(8), new ItemStack(Items.OMINOUS_TRIAL_KEY), 1),
			level -> sell(rubies(10), enchantedRubyAxe(level), 1),
			level -> armorTrim(level.getRandom()),
			level -> sell(rubies(2), new ItemStack(Items.GHAST_TEAR), 5),
			level -> sell(rubies(5), new ItemStack(Items.SCULK_SENSOR), 3),
			level -> sell(rubies(7), new ItemStack(Items.SCULK_CATALYST), 1),
			level -> sell(rubies(12), new ItemStack(Items.SCULK_SHRIEKER), 1),
			level -> sell(rubyBlocks(4), new ItemStack(Items.TOTEM_OF_UNDYING), 1),
			level -> potion(level.getRandom()),
			level -> sell(rubies(12), new ItemStack(Items.SHULKER_SHELL), 4),
			level -> sell(rubies(7), new ItemStack(Items.BUDDING_AMETHYST), 1),
			level -> c418Disc(level.getRandom())
	);

	/**
	 * buy(item, count, rubies, maxUses) asks the player for count items and pays rubies, so the
	 * nether wart entry takes 16 wart for 2 rubies, at most 2 times.
	 */
	private static final List<Function<Level, MerchantOffer>> BUYS = List.of(
			level -> buy(Items.DIAMOND, 2, 1, 3),
			level -> buy(Items.CREEPER_HEAD, 1, 12, 1),
			level -> buy(Items.GOLDEN_APPLE, 1, 3, 2),
			level -> buy(Items.GOLDEN_CARROT, 1, 1, 3),
			level -> buy(Items.NETHER_WART, 16, 2, 2),
			level -> buy(Items.MILK_BUCKET, 1, 1, 1),
			level -> buy(Items.FERMENTED_SPIDER_EYE, 1, 1, 5)
	);

	/**
	 * Number of offers pick returns while enough factories remain.
	 */
	public static final int RUBY_TRADES = 2;

	public static List<MerchantOffer> pick(Level level) {
		RandomSource random = level.getRandom();
		// Copied into a mutable list because the loop removes drawn entries, and List.of results
		// cannot be changed.
		List<Function<Level, MerchantOffer>> all = new ArrayList<>(SELLS);
		all.addAll(BUYS);

		List<MerchantOffer> picked = new ArrayList<>();
		// Drawing without replacement means no factory runs twice in one call. Example: with 24
		// factories, nextInt(24) returning 20 removes BUYS entry 3 (20 - 17), the golden carrot
		// buy, and the second draw then picks from the remaining 23. The isEmpty guard stops early
		// if fewer factories than RUBY_TRADES exist.
		for (int i = 0; i < RUBY_TRADES && !all.isEmpty(); i++) {
			Function<Level, MerchantOffer> factory = all.remove(random.nextInt(all.size()));
			picked.add(factory.apply(level));
		}
		return picked;
	}

	private static MerchantOffer armorTrim(RandomSource random) {
		record Trim(Item template, int price) {
		}
		List<Trim> trims = List.of(
				new Trim(Items.SENTRY_ARMOR_TRIM_SMITHING_TEMPLATE, 10),
				new Trim(Items.DUNE_ARMOR_TRIM_SMITHING_TEMPLATE, 10),
				new Trim(Items.COAST_ARMOR_TRIM_SMITHING_TEMPLATE, 10),
				new Trim(Items.WILD_ARMOR_TRIM_SMITHING_TEMPLATE, 10),
				new Trim(Items.WAYFINDER_ARMOR_TRIM_SMITHING_TEMPLATE, 10),
				new Trim(Items.SHAPER_ARMOR_TRIM_SMITHING_TEMPLATE, 10),
				new Trim(Items.RAISER_ARMOR_TRIM_SMITHING_TEMPLATE, 10),
				new Trim(Items.HOST_ARMOR_TRIM_SMITHING_TEMPLATE, 10),
				new Trim(Items.WARD_ARMOR_TRIM_SMITHING_TEMPLATE, 18),
				new Trim(Items.SNOUT_ARMOR_TRIM_SMITHING_TEMPLATE, 18),
				new Trim(Items.RIB_ARMOR_TRIM_SMITHING_TEMPLATE, 18),
				new Trim(Items.TIDE_ARMOR_TRIM_SMITHING_TEMPLATE, 18),
				new Trim(Items.FLOW_ARMOR_TRIM_SMITHING_TEMPLATE, 18),
				new Trim(Items.BOLT_ARMOR_TRIM_SMITHING_TEMPLATE, 18),
				new Trim(Items.EYE_ARMOR_TRIM_SMITHING_TEMPLATE, 22),
				new Trim(Items.VEX_ARMOR_TRIM_SMITHING_TEMPLATE, 22),
				new Trim(Items.SPIRE_ARMOR_TRIM_SMITHING_TEMPLATE, 22)
		);
		// Uniform pick: each of the 17 templates is equally likely whatever its price, which
		// ranges from 10 to 22 rubies.
		Trim pick = trims.get(random.nextInt(trims.size()));
		return sell(rubies(pick.price()), new ItemStack(pick.template()), 1);
	}

	private static MerchantOffer potion(RandomSource random) {
		record PotionPrice(Holder<Potion> potion, int price) {
		}
		List<PotionPrice> potions = List.of(
				new PotionPrice(Potions.FIRE_RESISTANCE, 3),
				new PotionPrice(Potions.LONG_FIRE_RESISTANCE, 4),
				new PotionPrice(Potions.SWIFTNESS, 2),
				new PotionPrice(Potions.LONG_SWIFTNESS, 3),
				new PotionPrice(Potions.STRONG_SWIFTNESS, 4),
				new PotionPrice(Potions.REGENERATION, 4),
				new PotionPrice(Potions.LONG_REGENERATION, 5),
				new PotionPrice(Potions.STRONG_REGENERATION, 6),
				new PotionPrice(Potions.NIGHT_VISION, 2),
				new PotionPrice(Potions.LONG_NIGHT_VISION, 3)
		);
		PotionPrice pick = potions.get(random.nextInt(potions.size()));
		// createItemStack yields a potion item carrying the drawn potion, and every potion offer
		// allows 2 uses.
		return sell(rubies(pick.price()), PotionContents.createItemStack(Items.POTION, pick.potion()), 2);
	}

	private static MerchantOffer c418Disc(RandomSource random) {
		List<Item> discs = List.of(
				Items.MUSIC_DISC_13, Items.MUSIC_DISC_CAT, Items.MUSIC_DISC_BLOCKS,
				Items.MUSIC_DISC_CHIRP, Items.MUSIC_DISC_FAR, Items.MUSIC_DISC_MALL,
				Items.MUSIC_DISC_MELLOHI, Items.MUSIC_DISC_STAL, Items.MUSIC_DISC_STRAD,
				Items.MUSIC_DISC_WARD, Items.MUSIC_DISC_11, Items.MUSIC_DISC_WAIT
		);
		// The price is a fixed 8 rubies, whichever of the 12 discs is drawn.
		return sell(rubies(8), new ItemStack(discs.get(random.nextInt(discs.size()))), 1);
	}

	private static ItemStack enchantedRubyAxe(Level level) {
		RegistryAccess access = level.registryAccess();
		Optional<HolderSet.Named<Enchantment>> pool = access.lookupOrThrow(Registries.ENCHANTMENT)
				.get(EnchantmentTags.ON_TRADED_EQUIPMENT);
		// nextInt(16) gives 0 to 15, so the enchanting level lies between 15 and 30 inclusive.
		int enchantingLevel = 15 + level.getRandom().nextInt(16);
		// The enchantment pool is the Optional result of looking up the ON_TRADED_EQUIPMENT tag,
		// passed through unchanged.
		return EnchantmentHelper.enchantItem(level.getRandom(), new ItemStack(ModItems.RUBY_AXE.get()), enchantingLevel, access, pool);
	}

	private static MerchantOffer sell(ItemCost price, ItemStack result, int maxUses) {
		// The empty Optional means the offer has no second cost item.
		return new MerchantOffer(price, Optional.empty(), result, maxUses, XP, PRICE_MULTIPLIER);
	}

	private static MerchantOffer buy(ItemLike item, int count, int rubies, int maxUses) {
		// Inverse of sell: the player gives count of item and receives a single stack of rubies.
		return new MerchantOffer(new ItemCost(item, count), Optional.empty(), new ItemStack(ModItems.RUBY.get(), rubies), maxUses, XP, PRICE_MULTIPLIER);
	}

	private static ItemCost rubies(int count) {
		return new ItemCost(ModItems.RUBY.get(), count);
	}

	private static ItemCost rubyBlocks(int count) {
		return new ItemCost(ModBlocks.RUBY_BLOCK.get(), count);
	}
}
