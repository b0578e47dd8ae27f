/*
 * Checks the rules of illegal trading directly, mostly without ticks: price growth per sale, trust
 * from reputation, raid chance and bad-omen level, and what closing a trading screen does with
 * locked and sold-out offers. The COMMON and STRANGE slots differ only in their first value, 2
 * against 6, and stand for the two rarities compared in the raid and omen checks.
 */
package com.midaza.travelyourearth.villager;

import static com.midaza.travelyourearth.villager.TestWorld.*;
import static org.junit.jupiter.api.Assertions.*;

import com.midaza.travelyourearth.attachment.IllegalSlot;
import com.midaza.travelyourearth.block.ModBlocks;

import java.util.List;
import java.util.Optional;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.gossip.GossipType;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.npc.villager.VillagerProfession;
import net.minecraft.world.entity.npc.villager.VillagerType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;

import org.junit.jupiter.api.Test;

class IllegalRulesTest {
    private static final IllegalSlot COMMON = new IllegalSlot(2, false, 5, 0);
    private static final IllegalSlot STRANGE = new IllegalSlot(6, false, 5, 0);

    @Test
    void priceRisesFivePercentPerSaleBetweenBaseAndCap() {
        // A base of 10 stays 10 with no sales and reaches 13 after 5; a base of 60 after 10 sales
        // is held at the cap of 64; a zero base gives -1.
        MerchantOffer rubies = illegal(10, 3, 2);
        assertEquals(10, IllegalVillagers.currentPrice(rubies, new IllegalSlot(2, false, 10, 0)));
        assertEquals(13, IllegalVillagers.currentPrice(rubies, new IllegalSlot(2, false, 10, 5)));
        assertEquals(64, IllegalVillagers.currentPrice(rubies, new IllegalSlot(2, false, 60, 10)));
        assertEquals(-1, IllegalVillagers.currentPrice(rubies, new IllegalSlot(2, false, 0, 3)));
        // An offer priced at 20 ruby blocks on a slot with first value 6 is expected to cost 16,
        // below its base.
        MerchantOffer blocks = new MerchantOffer(new ItemCost(ModBlocks.RUBY_BLOCK.get(), 20), Optional.empty(),
                new ItemStack(Items.TOTEM_OF_UNDYING), 1, 6, 0.0f);
        assertEquals(16, IllegalVillagers.currentPrice(blocks, new IllegalSlot(6, false, 20, 0)));
    }

    @Test
    void trustFollowsReputationInStepsOfFive() {
        Villager villager = villager(VillagerType.PLAINS, VillagerProfession.MASON, 1, 0, 0);
        ServerPlayer player = player(1, 0);
        assertEquals(0, IllegalVillagers.trustLevel(villager, player));
        // 17 minor-positive points give level 3, three whole steps of five; adding 20
        // major-positive points lifts it only to 4, and 40 major-negative points bring it back to
        // 0.
        villager.getGossips().add(player.getUUID(), GossipType.MINOR_POSITIVE, 17);
        assertEquals(3, IllegalVillagers.trustLevel(villager, player));
        assertTrue(IllegalVillagers.trusts(villager, player));
        villager.getGossips().add(player.getUUID(), GossipType.MAJOR_POSITIVE, 20);
        assertEquals(4, IllegalVillagers.trustLevel(villager, player));
        villager.getGossips().add(player.getUUID(), GossipType.MAJOR_NEGATIVE, 40);
        assertEquals(0, IllegalVillagers.trustLevel(villager, player));
    }

    @Test
    void raidChanceAndOmenFollowTrustRarityAndVillage() {
        Villager plains = villager(VillagerType.PLAINS, VillagerProfession.MASON, 5, 0, 0);
        Villager desert = villager(VillagerType.DESERT, VillagerProfession.MASON, 5, 0, 0);
        Villager snowy = villager(VillagerType.SNOW, VillagerProfession.MASON, 5, 0, 0);
        ServerPlayer stranger = player(1, 0);
        ServerPlayer friend = player(2, 0);
        for (Villager v : List.of(plains, desert, snowy)) v.getGossips().add(friend.getUUID(), GossipType.MAJOR_POSITIVE, 20);

        // A stranger with a common slot gets 0.1 in plains and a trusted friend with a strange
        // slot gets 0.06; the desert villager's chance is that plains value scaled by 0.142 /
        // 0.1235.
        assertEquals(0.1f, IllegalVillagers.raidChance(plains, stranger, COMMON, LEVEL), 1e-6);
        assertEquals(0.06f, IllegalVillagers.raidChance(plains, friend, STRANGE, LEVEL), 1e-6);
        assertEquals(0.06f * 0.142f / 0.1235f, IllegalVillagers.raidChance(desert, friend, STRANGE, LEVEL), 1e-4);
        // Bad omen runs from 5, for a stranger buying a strange trade in the desert, down to 1,
        // for a friend buying a common trade in the snowy village.
        assertEquals(5, IllegalVillagers.badOmenLevel(desert, stranger, STRANGE, LEVEL));
        assertEquals(2, IllegalVillagers.badOmenLevel(plains, stranger, COMMON, LEVEL));
        assertEquals(1, IllegalVillagers.badOmenLevel(snowy, friend, COMMON, LEVEL));
        assertEquals(2, IllegalVillagers.badOmenLevel(plains, friend, STRANGE, LEVEL));
    }

    @Test
    void closingUnlocksBeforeDroppingSoldOutOnceOffers() {
        MerchantOffer once = illegal(5, 1, 6);
        MerchantOffer sold = illegal(3, 3, 2);
        Villager seller = trafficker(20, 20, List.of(once, sold),
                List.of(new IllegalSlot(6, true, 5, 0), new IllegalSlot(2, false, 3, 0)));
        ServerPlayer buyer = player(21, 20);
        seller.setData(com.midaza.travelyourearth.attachment.ModAttachments.SECRET_REVEALED_TO,
                Optional.of(buyer.getUUID()));
        // With 3 levels the once-only offer, which needs 6, is locked out of stock while the
        // repeatable one, which needs 2, stays open.
        buyer.experienceLevel = 3;
        buyer.interactOn(seller, InteractionHand.MAIN_HAND);
        assertTrue(once.isOutOfStock() && !sold.isOutOfStock());
        // Closing must unlock first: the locked once-only offer has 0 uses, so it is kept rather
        // than dropped as sold out.
        buyer.closeContainer();
        assertEquals(List.of(once, sold), IllegalVillagers.illegalOffers(seller));
        assertEquals(0, once.getUses());
    }
}
