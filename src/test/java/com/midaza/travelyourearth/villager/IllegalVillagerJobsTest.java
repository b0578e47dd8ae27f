/*
 * Runs illegal traders through whole ticks: the one-time roll that marks villagers illegal, the
 * unlocking of secret trades, a full trading session with hiding, level locks, charges and
 * restoring, and the timed reveal to a trusted ruby holder. Each test builds villagers and players
 * in TestWorld's shared level, advances ticks and reads the trader's data through
 * IllegalVillagers; cleanUp clears the level between tests.
 */
package com.midaza.travelyourearth.villager;

import static com.midaza.travelyourearth.villager.TestWorld.*;
import static org.junit.jupiter.api.Assertions.*;

import com.midaza.travelyourearth.advancement.ModAdvancements;
import com.midaza.travelyourearth.attachment.IllegalSlot;
import com.midaza.travelyourearth.attachment.IllegalVillagerData;
import com.midaza.travelyourearth.attachment.ModAttachments;
import com.midaza.travelyourearth.event.IllegalChaseEvents;

import java.util.List;
import java.util.Optional;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.gossip.GossipType;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.animal.golem.IronGolem;
import net.minecraft.world.entity.monster.zombie.ZombieVillager;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.npc.villager.VillagerProfession;
import net.minecraft.world.entity.npc.villager.VillagerType;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.trading.MerchantOffer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class IllegalVillagerJobsTest {
    @AfterEach
    void cleanUp() {
        clear();
    }

    @Test
    void rollsOnceUnlocksSecretTradesAndKeepsThemThroughZombieConversion() {
        List<Villager> adults = new java.util.ArrayList<>();
        // 200 adult desert farmers 3 blocks apart make a large enough sample for the roll rate; a
        // nitwit and a baby check who is skipped.
        for (int i = 0; i < 200; i++) adults.add(villager(VillagerType.DESERT, VillagerProfession.FARMER, 1, i * 3, 0));
        Villager nitwit = villager(VillagerType.DESERT, VillagerProfession.NITWIT, 1, 0, 9);
        Villager baby = villager(VillagerType.DESERT, VillagerProfession.NONE, 1, 3, 9);
        baby.setBaby(true);
        tick(1);
        long illegal = adults.stream().filter(IllegalVillagers::isIllegal).count();
        // One tick rolls every adult; the nitwit is settled as LEGAL, the baby stays unrolled, and
        // a second tick keeps the same data instance, so nothing is rolled twice.
        assertTrue(adults.stream().allMatch(v -> IllegalVillagers.data(v).rolled()));
        // a desert zone's chance lies between 11.2% and 17.2%
        assertTrue(illegal > 5 && illegal < 60, "illegal: " + illegal);
        assertEquals(IllegalVillagerData.LEGAL, IllegalVillagers.data(nitwit));
        assertFalse(IllegalVillagers.data(baby).rolled());
        IllegalVillagerData first = IllegalVillagers.data(adults.get(0));
        tick(1);
        assertSame(first, IllegalVillagers.data(adults.get(0)));

        Villager mason = villager(VillagerType.PLAINS, VillagerProfession.MASON, 5, 0, 30);
        // A level-5 mason forced illegal gets its secret trades within 20 ticks: two offers whose
        // slots copy each offer's cost count as base price and take the common rarity's level
        // cost.
        mason.setData(ModAttachments.ILLEGAL_VILLAGER, IllegalVillagerData.NEW_ILLEGAL);
        tick(20);
        IllegalVillagerData data = IllegalVillagers.data(mason);
        assertTrue(data.secretUnlocked());
        List<MerchantOffer> offers = IllegalVillagers.illegalOffers(mason);
        assertEquals(2, offers.size());
        assertEquals(2, data.slots().size());
        for (int i = 0; i < 2; i++) {
            assertEquals(offers.get(i).getBaseCostA().getCount(), data.slots().get(i).basePrice());
            assertEquals(IllegalRarity.COMMON.levelCost(), data.slots().get(i).levelCost());
        }

        // The data survives the conversion to a zombie villager and the cure, with both offers
        // still present.
        ZombieVillager zombie = mason.convertToZombie(LEVEL);
        assertEquals(data, zombie.getData(ModAttachments.ILLEGAL_VILLAGER));
        Villager cured = zombie.finishConversion(LEVEL);
        assertEquals(data, IllegalVillagers.data(cured));
        assertEquals(2, IllegalVillagers.illegalOffers(cured).size());
    }

    @Test
    void tradingSessionsHideLockChargeAndRestore() {
        MerchantOffer sale = illegal(20, 3, 4);
        MerchantOffer once = illegal(5, 1, 2);
        Villager seller = trafficker(0, 0, List.of(sale, once),
                List.of(new IllegalSlot(4, false, 20, 0), new IllegalSlot(2, true, 5, 0)));
        ServerPlayer buyer = player(2, 0);
        Villager witness = villager(VillagerType.PLAINS, VillagerProfession.FARMER, 1, 6, 0);
        witness.setData(ModAttachments.ILLEGAL_VILLAGER, IllegalVillagerData.LEGAL);
        IronGolem golem = add(EntityType.IRON_GOLEM.create(LEVEL), 0, 8);

        // not revealed: the illegal offers are hidden while the screen is open
        buyer.interactOn(seller, InteractionHand.MAIN_HAND);
        // Only the one ordinary offer is sent; closing brings the list back to 3, the ordinary one
        // plus the 2 illegal ones.
        assertEquals(1, buyer.sentOffers().size());
        buyer.closeContainer();
        assertEquals(3, seller.getOffers().size());

        // revealed but short of levels: locked, then unlocked after
        seller.setData(ModAttachments.SECRET_REVEALED_TO, Optional.of(buyer.getUUID()));
        // One level is below both level costs (4 and 2), so both offers are locked while the
        // screen is open, and closing unlocks them with no use counted.
        buyer.experienceLevel = 1;
        buyer.interactOn(seller, InteractionHand.MAIN_HAND);
        assertTrue(sale.isOutOfStock() && once.isOutOfStock());
        buyer.closeContainer();
        assertEquals(0, sale.getUses());

        // With 10 levels, trade 1 is the sale: it costs 4 levels (10 → 6), counts one purchase,
        // gives the legal witness 6 blocks away 25 minor-negative gossip, turns the iron golem on
        // the buyer and scares the seller; trade 2 then sells out the once-only offer.
        buyer.experienceLevel = 10;
        buyer.interactOn(seller, InteractionHand.MAIN_HAND);
        MerchantMenu menu = (MerchantMenu) buyer.containerMenu;
        assertTrue(menu.tryTrade(1));
        assertTrue(buyer.getAdvancements().getOrStartProgress(
                SERVER.getAdvancements().get(ModAdvancements.adventure("wanna_buy"))).isDone());
        assertEquals(6, buyer.experienceLevel);
        assertEquals(1, IllegalVillagers.data(seller).slots().get(0).timesBought());
        assertEquals(25, witness.getGossips().get(buyer.getUUID(), GossipType.MINOR_NEGATIVE));
        assertSame(buyer, golem.getTarget());
        assertTrue(IllegalChaseEvents.chase(seller).isScared(LEVEL.getGameTime()));
        assertTrue(menu.tryTrade(2));
        buyer.closeContainer();
        tick(20);

        // the price rose by 5%, the sold-out once-per-villager offer left with its slot
        List<MerchantOffer> left = IllegalVillagers.illegalOffers(seller);
        assertEquals(1, left.size());
        // A base of 20 raised by 5% for one sale gives 21.
        assertEquals(21, left.get(0).getBaseCostA().getCount());
        assertEquals(1, IllegalVillagers.data(seller).slots().size());

        // an early restock is undone until the configured time has passed
        seller.restock();
        tick(20);
        assertEquals(1, IllegalVillagers.illegalOffers(seller).get(0).getUses());
    }

    @Test
    void revealsToATrustedRubyHolderWhenAloneAndWalksToHim() {
        // 15 minor-positive points (trust level 3) plus a held ruby; the loop polls tick by tick
        // for up to 100 ticks, and the reveal must come after 20 to 50.
        Villager seller = trafficker(0, 0, List.of(illegal(5, 3, 2)), List.of(new IllegalSlot(2, false, 5, 0)));
        ServerPlayer friend = player(8, 0);
        seller.getGossips().add(friend.getUUID(), GossipType.MINOR_POSITIVE, 15);
        holdRuby(friend);
        long start = LEVEL.getGameTime();
        while (!IllegalVillagers.isRevealedTo(seller, friend) && LEVEL.getGameTime() < start + 100) tick(1);
        long delay = LEVEL.getGameTime() - start;
        assertTrue(delay >= 20 && delay <= 50, "delay " + delay);
        // Revealing also sets look and walk targets, and within 100 more ticks the seller stands
        // less than 5 blocks from the friend.
        assertTrue(seller.getBrain().getMemory(MemoryModuleType.LOOK_TARGET).isPresent());
        assertTrue(seller.getBrain().getMemory(MemoryModuleType.WALK_TARGET).isPresent());
        tick(100);
        assertTrue(seller.distanceTo(friend) < 5, "walked up to the ruby holder");

        // a witness arriving withdraws the reveal after the delay
        villager(VillagerType.PLAINS, VillagerProfession.FARMER, 1, 2, 2)
                .setData(ModAttachments.ILLEGAL_VILLAGER, IllegalVillagerData.LEGAL);
        // A legal farmer 2 blocks away counts as a witness: after 60 ticks the reveal is gone.
        tick(60);
        assertFalse(IllegalVillagers.isRevealedTo(seller, friend));
    }
}
