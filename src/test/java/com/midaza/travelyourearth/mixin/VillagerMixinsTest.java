/*
 * Checks the woven villager and raid behaviour for villagers flagged through the ILLEGAL_VILLAGER
 * attachment. villager spawns one with a bread offer and a ruby offer and marks it legal, or
 * illegal with its secret unlocked. player adds a server player holding an item, and tick advances
 * the whole server. All tests share one static level, so each places its villagers at distant x
 * values to keep raids and interactions apart.
 */
package com.midaza.travelyourearth.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.midaza.travelyourearth.attachment.IllegalVillagerData;
import com.midaza.travelyourearth.attachment.ModAttachments;
import com.midaza.travelyourearth.item.ModItems;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.gossip.GossipType;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.raid.Raid;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import org.junit.jupiter.api.Test;

/** The woven Villager, ShowTradesToPlayer and Raid in the server's world. */
class VillagerMixinsTest {
    /**
     * Created at class load and shared; entities from earlier tests stay in it.
     */
    static final ServerLevel LEVEL = new MinecraftServer().overworld();

    /** Sells bread for 10 emeralds, and obsidian for 5 rubies at price multiplier 0 (unlocked when illegal). */
    static Villager villager(boolean illegal, double x) {
        Villager v = EntityType.VILLAGER.create(LEVEL);
        v.setPos(x, 0, 0);
        LEVEL.addFreshEntity(v);
        v.getOffers().add(new MerchantOffer(new ItemCost(Items.EMERALD, 10), Optional.empty(), new ItemStack(Items.BREAD), 12, 1, 0.2f));
        v.getOffers().add(new MerchantOffer(new ItemCost(ModItems.RUBY.get(), 5), Optional.empty(), new ItemStack(Items.OBSIDIAN), 3, 2, 0f));
        // Illegal villagers start from NEW_ILLEGAL with the secret unlocked, given an empty list
        // and 0; legal ones get LEGAL.
        v.setData(ModAttachments.ILLEGAL_VILLAGER, illegal
                ? IllegalVillagerData.NEW_ILLEGAL.withSecretUnlocked(List.of(), 0) : IllegalVillagerData.LEGAL);
        return v;
    }

    static ServerPlayer player(double x, Item held) {
        ServerPlayer player = new ServerPlayer(LEVEL);
        player.setPos(x, 0, 0);
        LEVEL.addFreshEntity(player);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(held));
        return player;
    }

    static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) LEVEL.getServer().tick();
    }

    @Test
    void illegalOffersGetNoDiscountAndIllegalVillagersNeitherSweatNorBreed() {
        Villager illegal = villager(true, 0);
        ServerPlayer friend = player(1, Items.AIR);
        // Strong positive gossip makes interact apply a discount: the bread offer's special price
        // diff drops below 0, while the ruby offer stays at 0.
        illegal.getGossips().add(friend.getUUID(), GossipType.MAJOR_POSITIVE, 10);
        illegal.interact(friend, InteractionHand.MAIN_HAND);
        assertTrue(illegal.getOffers().get(0).getSpecialPriceDiff() < 0);
        assertEquals(0, illegal.getOffers().get(1).getSpecialPriceDiff());

        Villager legal = villager(false, 4);
        // A raid at the origin, near both villagers. After three ticks only the legal villager
        // shows raid sweat, and only it can breed.
        LEVEL.addRaid(new Raid(new BlockPos(0, 0, 0)));
        tick(3);
        assertTrue(legal.raidSweatShown() > 0);
        assertEquals(0, illegal.raidSweatShown());
        assertTrue(legal.canBreed());
        assertFalse(illegal.canBreed());
    }

    @Test
    void illegalResultsStayHiddenUntilRevealedAndTheDrinkIsNotInterrupted() {
        // Placed at x 1000, away from other tests, with a ruby-holding buyer as its interaction
        // target. After six ticks it holds nothing, because its only ruby-paid offer is hidden.
        Villager v = villager(true, 1000);
        ServerPlayer buyer = player(1002, ModItems.RUBY.get());
        v.getBrain().setMemory(MemoryModuleType.INTERACTION_TARGET, buyer);
        tick(6);
        assertTrue(v.getMainHandItem().isEmpty(), "the only offer paid in rubies is hidden");
        // Revealing the secret to the buyer makes the next display show obsidian.
        v.setData(ModAttachments.SECRET_REVEALED_TO, Optional.of(buyer.getUUID()));
        tick(6);
        assertTrue(v.getMainHandItem().is(Items.OBSIDIAN), "the ruby payment was dropped: the display is made anew");

        // The villager starts drinking and then loses its interaction target; the potion stays in
        // hand, so the drink goes on.
        v.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.POTION));
        v.startUsingItem(InteractionHand.MAIN_HAND);
        tick(2);
        v.getBrain().eraseMemory(MemoryModuleType.INTERACTION_TARGET);
        tick(2);
        assertTrue(v.getMainHandItem().is(Items.POTION));
    }

    @Test
    void aRaidStopsWhenOnlyIllegalOrDeadVillagersAreNearItsCenter() {
        // Near the first raid stand only an illegal villager and a dead legal one at x 5050. One
        // tick stops that raid and the level has no raid there any more. The living legal villager
        // at 7000 keeps the second raid active.
        villager(true, 5000);
        villager(false, 5050).setHealth(0);
        Raid raid = new Raid(new BlockPos(5000, 0, 0));
        LEVEL.addRaid(raid);
        villager(false, 7000);
        Raid defended = new Raid(new BlockPos(7000, 0, 0));
        LEVEL.addRaid(defended);
        tick(1);
        assertTrue(raid.isStopped() && defended.isActive());
        assertNull(LEVEL.getRaidAt(new BlockPos(5000, 0, 0)));
    }
}
