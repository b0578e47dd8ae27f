package com.midaza.travelyourearth.villager;

import com.midaza.travelyourearth.attachment.IllegalSlot;
import com.midaza.travelyourearth.attachment.IllegalVillagerData;
import com.midaza.travelyourearth.attachment.ModAttachments;
import com.midaza.travelyourearth.block.ModBlocks;
import com.midaza.travelyourearth.config.IllegalVillagerConfig;
import com.midaza.travelyourearth.item.ModItems;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.StructureTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.golem.IronGolem;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.npc.villager.VillagerProfession;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.schedule.Activity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.StructureStart;

/**
 * Roll, flag, trust and witness logic for illegal villagers. The flag lives in
 * {@link IllegalVillagerData}. Chance ranges per village type:
 *
 *   plains    7.2%–17.5%
 *   savanna   0%
 *   taiga     9.3%–18.2%
 *   snowy     5.3%–10.2%
 *   desert   11.2%–17.2%
 */
public final class IllegalVillagers {

    /** The per-type range of the illegal chance. */
    private record ChanceRange(float min, float max) {}

    private static final ChanceRange PLAINS_CHANCE = new ChanceRange(0.072f, 0.175f);
    /**
     * Keys are structure paths with "village_" removed (such as "snowy"), or villager type paths
     * (such as "snow"). Both snow spellings are mapped for that reason. Any other type, for
     * example jungle, uses the plains range.
     */
    private static final Map<String, ChanceRange> CHANCE_BY_TYPE = Map.of(
            "plains", PLAINS_CHANCE,
            "savanna", new ChanceRange(0.0f, 0.0f), // disabled
            "taiga", new ChanceRange(0.093f, 0.182f),
            "snowy", new ChanceRange(0.053f, 0.102f),
            "snow", new ChanceRange(0.053f, 0.102f),
            "desert", new ChanceRange(0.112f, 0.172f));

    /** Zone edge in chunks for villagers outside a village structure. */
    private static final int ZONE_SIZE_CHUNKS = 10;

    public static final double WITNESS_RANGE = 16.0;
    public static final int MASTER_LEVEL = 5;
    /** Illegal trades offered per villager. */
    public static final int ILLEGAL_TRADES_PER_VILLAGER = 2;
    public static final double NIGHT_WITNESS_RANGE = 8.0;
    public static final double NIGHT_REVEAL_RANGE = 8.0;

    /**
     * Five reputation points per level: level 3 (reveal) needs 15 and level 4 (max) needs 20.
     */
    public static final int REPUTATION_PER_TRUST_LEVEL = 5;
    public static final int MAX_TRUST_LEVEL = 4;
    public static final int TRUST_TO_REVEAL = 3;

    /** Base raid chance of a reveal at trust level 0. */
    private static final float BASE_RAID_CHANCE = 0.1f;
    /** Chance reduction per trust level. */
    private static final float RAID_CHANCE_PER_TRUST = 0.02f;
    /**
     * This floor applies before the rarity bonus and the village factor, so the final chance can
     * still go below it.
     */
    private static final float MIN_RAID_CHANCE = 0.02f;
    /** Chance increase per rarity step above COMMON. */
    private static final float RAID_CHANCE_PER_RARITY = 0.02f;

    /** Price factor per sold unit. */
    public static final float PRICE_RAISE_PER_TRADE = 1.05f;
    public static final int MAX_RUBY_PRICE = 64;
    public static final int MAX_RUBY_BLOCK_PRICE = 16;

    public static final float LEAK_CHANCE = 0.15f;

    private IllegalVillagers() {}

    public static boolean isNitwit(Villager villager) {
        return villager.getVillagerData().profession().is(VillagerProfession.NITWIT);
    }

    public static IllegalVillagerData data(Villager villager) {
        return villager.getData(ModAttachments.ILLEGAL_VILLAGER);
    }

    public static boolean isIllegal(Villager villager) {
        return data(villager).illegal();
    }

    /**
     * Whether the flag counts: the villager is flagged, is not a Nitwit and the difficulty is not peaceful.
     */
    public static boolean isIllegalActive(Villager villager) {
        // Peaceful difficulty and a Nitwit profession only suspend the flag. The stored data is
        // not changed.
        return isIllegal(villager)
                && !isNitwit(villager)
                && villager.level().getDifficulty() != Difficulty.PEACEFUL;
    }

    /** Rolls the flag: Nitwits never, the rest by the chance of their village. */
    public static IllegalVillagerData roll(Villager villager, ServerLevel level) {
        // The check short-circuits, so Nitwits never touch the villager's random or look up the
        // village.
        boolean illegal = !isNitwit(villager)
                && villager.getRandom().nextFloat() < villageChance(villager, level);
        return illegal ? IllegalVillagerData.NEW_ILLEGAL : IllegalVillagerData.LEGAL;
    }

    /**
     * How likely a villager of this village is to be illegal. The chance falls deterministically within
     * the type's range, keyed on the world seed and the village's id.
     */
    public static float villageChance(Villager villager, ServerLevel level) {
        VillageInfo village = villageInfo(villager, level);
        ChanceRange range = CHANCE_BY_TYPE.getOrDefault(village.type(), PLAINS_CHANCE);
        // Each village gets a fixed seed from the world seed and its id, so every villager in it
        // sees the same chance. The long multiplications may wrap, which only changes the seed.
        long seed = level.getSeed()
                ^ village.idX() * 341873128712L
                ^ village.idZ() * 132897987541L;
        float roll = RandomSource.create(seed).nextFloat();
        // nextFloat is in [0, 1). For example, plains with a roll of 0.5 gives 0.072 + 0.5 × 0.103
        // ≈ 0.1235.
        return range.min() + roll * (range.max() - range.min());
    }

    private record VillageInfo(String type, long idX, long idZ) {}

    /** Village type and stable id, from the structure at the villager's position or its zone. */
    private static VillageInfo villageInfo(Villager villager, ServerLevel level) {
        BlockPos pos = villager.blockPosition();
        StructureStart village = level.structureManager().getStructureWithPieceAt(pos, StructureTags.VILLAGE);
        if (village.isValid()) {
            // getKey can return null for an unregistered structure. The pattern then fails and the
            // type becomes "plains".
            String type = level.registryAccess().lookupOrThrow(Registries.STRUCTURE)
                    .getKey(village.getStructure()) instanceof Identifier id
                    ? id.getPath().replace("village_", "")
                    : "plains";
            // The id is the structure's bounding-box corner, the same for every villager in that
            // village.
            return new VillageInfo(type,
                    village.getBoundingBox().minX(), village.getBoundingBox().minZ());
        }
        // Outside a village structure: type from the villager's own type, ids from a zone grid.
        int zoneBlocks = ZONE_SIZE_CHUNKS * 16;
        // Only the path is used, so any namespace maps onto the same table key.
        String type = villager.getVillagerData().type().unwrapKey()
                .map(k -> k.identifier().getPath())
                .orElse("plains");
        // floorDiv keeps negative coordinates in their own zone: x = −1 is zone −1, not 0. The
        // 1,000,000 offset keeps zone (0, 0) from sharing a seed with a village whose corner is at
        // block (0, 0).
        return new VillageInfo(type,
                Math.floorDiv(pos.getX(), zoneBlocks) + 1_000_000L,
                Math.floorDiv(pos.getZ(), zoneBlocks) + 1_000_000L);
    }

    /**
     * Raid strength of this village relative to plains: the average of its type's chance range over
     * the plains average, clamped to [0.5, 1.5].
     */
    public static float villageRaidFactor(Villager villager, ServerLevel level) {
        ChanceRange range = CHANCE_BY_TYPE.getOrDefault(
                villageInfo(villager, level).type(), PLAINS_CHANCE);
        // Plains averages 0.1235, giving a factor of 1.0. Desert gives 0.142 / 0.1235 ≈ 1.15 and
        // taiga ≈ 1.11. Snowy gives ≈ 0.63, and savanna 0 is clamped up to 0.5.
        float average = (range.min() + range.max()) / 2.0f;
        float plainsAverage = (PLAINS_CHANCE.min() + PLAINS_CHANCE.max()) / 2.0f;
        return Math.max(0.5f, Math.min(1.5f, average / plainsAverage));
    }

    /** Trust level from the villager reputation, clamped to [0, MAX_TRUST_LEVEL]. */
    public static int trustLevel(Villager villager, Player player) {
        int reputation = villager.getPlayerReputation(player);
        // Integer division truncates, so reputation 17 gives level 3. Any negative reputation
        // gives 0.
        return Math.max(0, Math.min(MAX_TRUST_LEVEL,
                reputation / REPUTATION_PER_TRUST_LEVEL));
    }

    public static boolean trusts(Villager villager, Player player) {
        return trustLevel(villager, player) >= TRUST_TO_REVEAL;
    }

    /**
     * The raid chance of a reveal: a base chance, lowered by each trust level, raised by each rarity
     * step above COMMON, then scaled by the village's raid strength.
     */
    public static float raidChance(Villager villager, Player player, IllegalSlot slot, ServerLevel level) {
        // At the top trust of 4 the base is exactly 0.02. Example: STRANGE adds 0.04 for 0.06, and
        // a desert factor of 1.15 gives ≈ 0.069.
        float chance = Math.max(MIN_RAID_CHANCE,
                BASE_RAID_CHANCE - RAID_CHANCE_PER_TRUST * trustLevel(villager, player));
        chance += RAID_CHANCE_PER_RARITY * rarityStep(slot);
        return chance * villageRaidFactor(villager, level);
    }

    /** The Bad Omen level (1–5) of a reveal: rarity and low trust raise it, full trust lowers it. */
    public static int badOmenLevel(Villager villager, Player player, IllegalSlot slot, ServerLevel level) {
        int omen = 1 + rarityStep(slot);
        int trust = trustLevel(villager, player);
        // Trust 2 and 3 leave the level unchanged.
        if (trust <= 1) omen++;
        if (trust >= MAX_TRUST_LEVEL) omen--;
        // Villages with a high raid factor add one level.
        if (villageRaidFactor(villager, level) >= 1.1f) omen++;
        // Example: STRANGE at trust 0 in a desert is 1 + 2 + 1 + 1 = 5. COMMON at trust 4 in a
        // snowy village is 0, which is clamped to 1.
        return Math.max(1, Math.min(5, omen));
    }

    /** Rarity steps above COMMON: 0, 1 or 2. */
    private static int rarityStep(IllegalSlot slot) {
        // Level costs 2, 4 and 6 give steps 0, 1 and 2. A cost below 2 gives 0.
        return Math.max(0, (slot.levelCost() - IllegalRarity.COMMON.levelCost()) / 2);
    }

    /**
     * The offer's current price: grows by 5% per sold unit, never drops below the base price and is
     * capped at 64 rubies, or 16 when paid in ruby blocks. Read from the slot's trade count.
     *
     * @return the price, or -1 when the slot has no base price
     */
    public static int currentPrice(MerchantOffer offer, IllegalSlot slot) {
        if (slot.basePrice() <= 0) return -1;
        // The cap follows the first cost item. Any payment other than ruby blocks uses the 64 cap.
        int max = offer.getBaseCostA().is(ModBlocks.RUBY_BLOCK.get().asItem())
                ? MAX_RUBY_BLOCK_PRICE : MAX_RUBY_PRICE;
        // Example: base 10 after 5 sales is 10 × 1.05⁵ ≈ 12.76, which rounds to 13.
        int price = Math.round(slot.basePrice() * (float) Math.pow(PRICE_RAISE_PER_TRADE, slot.timesBought()));
        // The cap wins over the base price. A base of 20 paid in ruby blocks is priced at 16.
        return Math.min(max, Math.max(slot.basePrice(), price));
    }

    /** Whether an offer is an illegal one: paid in rubies or ruby blocks, with a price multiplier of 0. */
    public static boolean isIllegalOffer(MerchantOffer offer) {
        ItemStack costA = offer.getBaseCostA();
        boolean paidWithRubies = costA.is(ModItems.RUBY.get())
                || costA.is(ModBlocks.RUBY_BLOCK.get().asItem());
        // A price multiplier of exactly 0 separates an illegal offer from any ordinary ruby trade.
        return paidWithRubies && offer.getPriceMultiplier() == 0.0f;
    }

    /** Whether the villager is of the savanna type. */
    public static boolean isSavannaVillager(Villager villager) {
        // This reads the villager's own type, not the village structure it stands in.
        return villager.getVillagerData().type().unwrapKey()
                .map(k -> k.identifier().getPath().equals("savanna"))
                .orElse(false);
    }

    /**
     * The illegal offers on a villager's table, in order. Empty while the secret is still locked;
     * sold-out offers count too.
     */
    public static List<MerchantOffer> illegalOffers(Villager villager) {
        List<MerchantOffer> result = new ArrayList<>();
        // Offers keep their table order. Index i here lines up with slot i in the villager's data.
        if (!data(villager).secretUnlocked()) return result;
        for (MerchantOffer offer : villager.getOffers()) {
            if (isIllegalOffer(offer)) result.add(offer);
        }
        return result;
    }

    /** The position of an offer in {@link #illegalOffers}, or -1 when it isn't there. */
    public static int slotIndex(Villager villager, MerchantOffer offer) {
        List<MerchantOffer> illegal = illegalOffers(villager);
        for (int i = 0; i < illegal.size(); i++) {
            // The match is by reference. Only an instance taken from villager.getOffers() is
            // found; an equal copy gives −1.
            if (illegal.get(i) == offer) return i;
        }
        return -1;
    }

    public static IllegalSlot slotOf(Villager villager, MerchantOffer offer) {
        int index = slotIndex(villager, offer);
        List<IllegalSlot> slots = data(villager).slots();
        // A locked secret, an unknown offer, or more offers than slots all fall through. The
        // result uses RARE's level cost, so raid and omen math count it as one rarity step.
        if (index >= 0 && index < slots.size()) return slots.get(index);
        // No matching slot: a neutral stand-in.
        return new IllegalSlot(IllegalRarity.RARE.levelCost(), false, 0, 0);
    }

    /** Whether a stack is rubies or ruby blocks. */
    public static boolean isRubyMoney(ItemStack stack) {
        return stack.is(ModItems.RUBY.get()) || stack.is(ModBlocks.RUBY_BLOCK.get().asItem());
    }

    // ---------------------------------------------------------------------------------------------
    // Witness and night checks.

    /** Whether the player holds rubies or ruby blocks in either hand. */
    public static boolean isHoldingRuby(Player player) {
        return isRubyMoney(player.getMainHandItem()) || isRubyMoney(player.getOffhandItem());
    }

    /**
     * Whether no witness (see {@link #isWitness}) is within the witness range of the villager.
     */
    public static boolean isAlone(LivingEntity villager) {
        // The search box is the villager's box grown by 16 on every axis, so it is a cube, not a
        // sphere. The villager itself is excluded.
        return villager.level()
                .getEntities(villager, villager.getBoundingBox().inflate(WITNESS_RANGE),
                        IllegalVillagers::isWitness)
                .isEmpty();
    }

    /**
     * Night check: no Iron Golem and no non-illegal villager (sleeping or not) within the night
     * witness range.
     */
    public static boolean isAloneAtNight(Villager villager) {
        // Unlike isWitness, sleeping villagers count here, and the reach is only 8.
        return villager.level()
                .getEntities(villager, villager.getBoundingBox().inflate(NIGHT_WITNESS_RANGE),
                        entity -> entity instanceof IronGolem
                                || (entity instanceof Villager other && !isIllegal(other)))
                .isEmpty();
    }

    /** Who counts as a witness for {@link #isAlone}: Iron Golems and awake non-illegal villagers. */
    public static boolean isWitness(Entity entity) {
        if (entity instanceof IronGolem) return true;
        return entity instanceof Villager other && !isIllegal(other)
                && !other.isSleeping();
    }

    public static boolean isNight(Villager villager) {
        // This follows the villager's schedule, not the world clock.
        return villager.getBrain().isActive(Activity.REST);
    }

    /** Whether an active illegal villager is resting on a trafficking night. */
    public static boolean isOutAtNight(Villager villager) {
        return isIllegalActive(villager)
                && isNight(villager)
                && isTraffickingNight(villager.level());
    }

    /**
     * Whether this day is a trafficking night: one day in {@link IllegalVillagerConfig#NIGHT_EVERY},
     * counted in whole days of game time.
     */
    public static boolean isTraffickingNight(Level level) {
        // The day index is game time / 24000, so time-of-day commands don't move it. With
        // NIGHT_EVERY = 3, days 0, 3 and 6 qualify. NIGHT_EVERY must be at least 1, or the modulo
        // throws.
        return (level.getGameTime() / 24000L) % IllegalVillagerConfig.NIGHT_EVERY.get() == 0L;
    }

    /** Whether the villager is out at night and its secret is unlocked. */
    public static boolean isNightTrafficker(Villager villager) {
        return isOutAtNight(villager) && data(villager).secretUnlocked();
    }

    /**
     * Whether the villager may reveal its secret to this player: enough trust, ruby money in a hand
     * and no witnesses.
     */
    public static boolean showsSecretTo(Villager villager, Player player) {
        // The cheap checks run first. The entity scan in isAlone only runs when both pass.
        return trusts(villager, player) && isHoldingRuby(player) && isAlone(villager);
    }

    /** Whether the villager has revealed its secret to this player. */
    public static boolean isRevealedTo(LivingEntity villager, Player player) {
        // Only one UUID is held, so at most one player counts as revealed to.
        Optional<UUID> revealedTo = villager.getData(ModAttachments.SECRET_REVEALED_TO);
        return revealedTo.isPresent() && revealedTo.get().equals(player.getUUID());
    }
}
