/*
 * Drives a shared static test world (LEVEL, SERVER, tick, player and the villager helpers from
 * TestWorld) through whole scenarios and checks what illegal traders, their legal neighbours and
 * nearby players end up with. Small helpers build marked traders and legal villagers, count
 * recorded sounds and make overworld positions. Each test then advances time with tick and reads
 * attachments, brain memories, gossip, effects and recorded sounds. The scenarios sit at different
 * x ranges, so the sound counter can be limited to one group by its x filter. ChaseRulesTest
 * reuses these helpers through a static import.
 */
package com.midaza.travelyourearth.villager;

import static com.midaza.travelyourearth.villager.TestWorld.*;
import static org.junit.jupiter.api.Assertions.*;

import com.midaza.travelyourearth.advancement.ModAdvancements;
import com.midaza.travelyourearth.attachment.IllegalChaseData;
import com.midaza.travelyourearth.attachment.IllegalSlot;
import com.midaza.travelyourearth.attachment.IllegalVillagerData;
import com.midaza.travelyourearth.attachment.ModAttachments;
import com.midaza.travelyourearth.event.CelebrationEvents;
import com.midaza.travelyourearth.event.IllegalChaseEvents;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.behavior.BlockPosTracker;
import net.minecraft.world.entity.ai.behavior.EntityTracker;
import net.minecraft.world.entity.ai.gossip.GossipType;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.npc.villager.VillagerProfession;
import net.minecraft.world.entity.npc.villager.VillagerType;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.entity.raid.Raid;
import net.minecraft.world.entity.raid.Raider;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Issue 5's chase, celebration, night and work jobs; all within day 0, a trafficking night. */
class ChaseNightJobsTest {
    /**
     * Calls TestWorld's clear after every test, because LEVEL and SERVER are static and shared,
     * and later checks such as all(...) and sounds(...) look at the whole level.
     */
    @AfterEach
    void cleanUp() {
        clear();
    }

    /**
     * A level-1 farmer marked NEW_ILLEGAL directly, so a test does not depend on the random roll
     * that IllegalVillagerJobsTest checks.
     */
    static Villager outlaw(double x, double z) {
        Villager v = villager(VillagerType.PLAINS, VillagerProfession.FARMER, 1, x, z);
        v.setData(ModAttachments.ILLEGAL_VILLAGER, IllegalVillagerData.NEW_ILLEGAL);
        return v;
    }

    /**
     * A level-2 villager of the given profession marked LEGAL, used as a witness, a neighbour or a
     * gift giver.
     */
    static Villager legal(ResourceKey<VillagerProfession> profession, double x, double z) {
        Villager v = villager(VillagerType.PLAINS, profession, 2, x, z);
        v.setData(ModAttachments.ILLEGAL_VILLAGER, IllegalVillagerData.LEGAL);
        return v;
    }

    /**
     * Counts the recorded events of one sound at x at or above minX; -99 takes in every position
     * these tests use, while 1000 in the raid test counts only the traders of that village.
     */
    static long sounds(SoundEvent sound, double minX) {
        return LEVEL.sounds().stream().filter(s -> s.sound() == sound && s.pos().x >= minX).count();
    }

    /**
     * A trafficker at (x, 0) with a single illegal offer whose slot repeats the offer's figures, 5
     * and 2, with no sales yet.
     */
    static Villager dealer(double x) {
        return trafficker(x, 0, List.of(illegal(5, 3, 2)), List.of(new IllegalSlot(2, false, 5, 0)));
    }

    /**
     * Overworld position at height 0, used for meeting points, homes and job sites.
     */
    static GlobalPos at(int x, int z) {
        return GlobalPos.of(Level.OVERWORLD, new BlockPos(x, 0, z));
    }

    @Test
    void ringingTheBellMakesTheRevealerWantedAndABoatCatchesIt() {
        Villager seller = dealer(0);
        ServerPlayer snitch = player(6, 0);
        // 15 minor-positive points make trust level 3, and with the held ruby the 60 ticks below
        // leave room for the reveal, which the reveal test expects after 20 to 50 ticks.
        seller.getGossips().add(snitch.getUUID(), GossipType.MINOR_POSITIVE, 15);
        holdRuby(snitch);
        tick(60);
        // Spawned only after the reveal, 40 blocks off; this illegal colleague must start avoiding
        // the snitch once the bell rings.
        Villager colleague = outlaw(40, 0);

        BlockPos bell = new BlockPos(3, 0, 1);
        LEVEL.setBlockAndUpdate(bell, Blocks.BELL.defaultBlockState());
        // No tick runs before the asserts: using the bell marks the seller wanted and withdraws
        // the reveal at once.
        snitch.useItemOn(bell, InteractionHand.MAIN_HAND);
        IllegalChaseData chase = IllegalChaseEvents.chase(seller);
        assertTrue(chase.isWanted() && IllegalChaseEvents.isShunned(seller));
        assertEquals(Optional.of(snitch.getUUID()), chase.snitch());
        assertFalse(IllegalVillagers.isRevealedTo(seller, snitch));
        assertTrue(IllegalChaseEvents.avoids(colleague, snitch) && IllegalChaseEvents.isHiding(colleague));
        // on the run: a head shake instead of trading
        assertEquals(InteractionResult.SUCCESS, snitch.interactOn(seller, InteractionHand.MAIN_HAND));
        // 40 is the unhappy counter a head shake leaves, the same value ChaseRulesTest checks for
        // an avoided player.
        assertEquals(40, seller.getUnhappyCounter());
        // The resonating sound must come on the fifth tick after ringing, not the fourth, and
        // glowing after 40 ticks in total (4 + 1 + 34 + 1), not after 39.
        tick(4);
        assertEquals(0, sounds(SoundEvents.BELL_RESONATE, 0));
        tick(1);
        assertEquals(1, sounds(SoundEvents.BELL_RESONATE, 0));
        tick(34);
        assertFalse(seller.hasEffect(MobEffects.GLOWING));
        tick(1);
        assertTrue(seller.hasEffect(MobEffects.GLOWING));

        // Two legal neighbours 25 blocks to either side and a bystander 10 blocks away, all of
        // whom share in the catch.
        Villager farmer = legal(VillagerProfession.FARMER, seller.getX(), seller.getZ() + 25);
        legal(VillagerProfession.LIBRARIAN, seller.getX(), seller.getZ() - 25);
        ServerPlayer bystander = player(seller.getX() + 10, seller.getZ());
        // Boarding a boat while wanted gets the seller caught within 5 ticks: its illegal offers
        // are emptied, it becomes LEGAL and the colleague stops hiding.
        seller.startRiding(add(EntityType.OAK_BOAT.create(LEVEL), seller.getX(), seller.getZ()));
        tick(5);
        assertTrue(IllegalVillagers.illegalOffers(seller).isEmpty());
        assertEquals(IllegalVillagerData.LEGAL, IllegalVillagers.data(seller));
        assertFalse(IllegalChaseEvents.chase(seller).isWanted() || IllegalChaseEvents.isHiding(colleague));
        // The reward reaches a neighbour 25 blocks away, who now holds 20 major-positive gossip
        // about the snitch.
        assertEquals(20, farmer.getGossips().get(snitch.getUUID(), GossipType.MAJOR_POSITIVE));
        assertTrue(snitch.hasEffect(MobEffects.HERO_OF_THE_VILLAGE));
        // The advancement goes to the bystander as well, not only to the snitch.
        for (ServerPlayer p : List.of(snitch, bystander)) {
            assertTrue(p.getAdvancements().getOrStartProgress(
                    SERVER.getAdvancements().get(ModAdvancements.adventure("caught_red_handed"))).isDone());
        }
        // -99 takes in the cheers of both neighbours, wherever they stand.
        assertTrue(sounds(SoundEvents.VILLAGER_CELEBRATE, -99) >= 2);
        // the neighbours walk over to the snitch and throw their gifts
        tick(300);
        // As many item entities as legal neighbours, one bread and one book.
        List<Entity> gifts = all(e -> e instanceof ItemEntity);
        assertEquals(2, gifts.size());
        assertTrue(gifts.stream().anyMatch(g -> ((ItemEntity) g).getItem().is(Items.BREAD)));
        assertTrue(gifts.stream().anyMatch(g -> ((ItemEntity) g).getItem().is(Items.BOOK)));
    }

    @Test
    void aLostRaidIsCelebratedOnceAndAWonRaidMakesTheTraderLeave() {
        Raid raid = new Raid(new BlockPos(1000, 0, 0));
        LEVEL.addRaid(raid);
        legal(VillagerProfession.FARMER, 1000, 60); // a raid stops where no legal villager is left (RaidMixin)
        List<Villager> traders = new ArrayList<>();
        for (int i = 0; i < 5; i++) traders.add(outlaw(1000 + i * 4, 0));
        legal(VillagerProfession.MASON, 1000, 60); // a village only while legal villagers live there
        // The first trader sleeps under a 5 by 5 stone roof three blocks up; the raid must still
        // wake it, and later the roof must keep it from firing rockets.
        Villager roofed = traders.get(0);
        for (int x = 997; x < 1002; x++) for (int z = -2; z < 3; z++)
            LEVEL.setBlockAndUpdate(new BlockPos(x, 3, z), Blocks.STONE.defaultBlockState());
        roofed.startSleeping(roofed.blockPosition());
        Raider pillager = add(EntityType.PILLAGER.create(LEVEL), 1010, 30);
        tick(5);
        // After 5 ticks of raid every trader is proud and walks toward the pillager, the roofed
        // one included.
        assertFalse(roofed.isSleeping());
        for (Villager v : traders) {
            assertTrue(v.getData(ModAttachments.PROUD_TRAFFICKER));
            assertEquals(pillager, ((EntityTracker) v.getBrain().getMemory(MemoryModuleType.WALK_TARGET)
                    .orElseThrow().getTarget()).getEntity());
        }
        // The pillager refuses a proud trader as its target, so setTarget leaves it null.
        pillager.setTarget(roofed);
        assertNull(pillager.getTarget());

        // Setting LOSS starts the celebration; the roofed trader's walk toward the pillager is
        // cleared by hand first.
        raid.setStatus(Raid.Status.LOSS);
        roofed.getBrain().eraseMemory(MemoryModuleType.WALK_TARGET);
        roofed.getNavigation().stop();
        tick(20);
        // At least one cheer per trader, 5 in all, at x 1000 or more within 20 ticks.
        assertTrue(sounds(SoundEvents.VILLAGER_CELEBRATE, 1000) >= 5);
        tick(600);
        List<Entity> rockets = all(e -> e instanceof FireworkRocketEntity);
        assertFalse(rockets.isEmpty());
        // Rockets fly during the 600 ticks, but none of them belongs to the roofed trader, and its
        // proud flag is gone by the end.
        assertTrue(rockets.stream().noneMatch(r -> ((FireworkRocketEntity) r).getOwner() == roofed));
        assertFalse(roofed.getData(ModAttachments.PROUD_TRAFFICKER));
        // No cheer is added in the next 100 ticks: the lost raid is celebrated only once.
        long cheers = sounds(SoundEvents.VILLAGER_CELEBRATE, -99);
        tick(100);
        assertEquals(cheers, sounds(SoundEvents.VILLAGER_CELEBRATE, -99));

        // A separate raid at x 3000 already at VICTORY, with one outlaw: it sulks, leaves, shows
        // event 13 (the id beAngry produces in ChaseRulesTest) and, with no player near, is
        // removed 5 ticks later.
        Raid won = new Raid(new BlockPos(3000, 0, 0));
        won.setStatus(Raid.Status.VICTORY);
        LEVEL.addRaid(won);
        Villager loser = outlaw(3000, 0);
        tick(20);
        assertTrue(CelebrationEvents.isSulking(loser) && IllegalChaseEvents.isLeaving(loser));
        assertTrue(LEVEL.entityEvents().stream().anyMatch(e -> e.entity() == loser && e.id() == 13));
        tick(5);
        assertTrue(loser.isRemoved(), "no player near: gone");
    }

    @Test
    void onATraffickingNightTradersDrinkUnseenMeetChatAndShareGossip() {
        ServerPlayer friend = player(700, 0);
        Villager a = outlaw(500, 0);
        Villager b = outlaw(506, 0);
        b.getGossips().add(friend.getUUID(), GossipType.MAJOR_POSITIVE, 20);
        // Both traders share the meeting point (503, 3), so at night they walk there and chat.
        for (Villager v : List.of(a, b)) v.getBrain().setMemory(MemoryModuleType.MEETING_POINT, at(503, 3));
        Villager dealer = dealer(704);
        dealer.getGossips().add(friend.getUUID(), GossipType.MAJOR_POSITIVE, 20);
        a.startSleeping(a.blockPosition());
        // Day time 13000 is night: the sleeping trader must be up within 2 ticks, and both drink
        // invisibility within 40.
        LEVEL.setDayTime(13000);
        tick(2);
        assertFalse(a.isSleeping());
        tick(40);
        assertTrue(a.hasEffect(MobEffects.INVISIBILITY) && b.hasEffect(MobEffects.INVISIBILITY));
        tick(300);
        assertTrue(a.distanceTo(b) < 5);
        // Gossip flows from b to a only: b's 20 major-positive points about the friend become 2
        // minor-positive points for a, and b, the source, gains none.
        assertEquals(2, a.getGossips().get(friend.getUUID(), GossipType.MINOR_POSITIVE));
        assertEquals(0, b.getGossips().get(friend.getUUID(), GossipType.MINOR_POSITIVE));
        // The dealer, 4 blocks from a trusted friend, only looks at him and sets no walk target.
        assertEquals(friend, ((EntityTracker) dealer.getBrain().getMemory(MemoryModuleType.LOOK_TARGET)
                .orElseThrow()).getEntity());
        assertTrue(dealer.getBrain().getMemory(MemoryModuleType.WALK_TARGET).isEmpty());

        // morning: milk for a, at once for b who is on the run
        b.setData(ModAttachments.ILLEGAL_CHASE, IllegalChaseData.NONE.withWanted(LEVEL.getGameTime() + 500, friend.getUUID()));
        LEVEL.setDayTime(1000);
        tick(2);
        assertFalse(b.hasEffect(MobEffects.INVISIBILITY));
        // Two ticks into the morning a is still invisible and holds the milk bucket; 40 ticks
        // later the effect is gone and the hand is empty.
        assertTrue(a.hasEffect(MobEffects.INVISIBILITY) && a.getMainHandItem().is(Items.MILK_BUCKET));
        tick(40);
        assertFalse(a.hasEffect(MobEffects.INVISIBILITY));
        assertTrue(a.getMainHandItem().isEmpty());
    }

    /**
     * Up to 20 System.gc calls must clear both weak references, so nothing keeps a villager
     * reachable after two chats and a discard.
     */
    @Test
    void villagersThatChattedAreCollectedOnceGone() {
        // The villagers are created in a separate method, so no local variable in this frame holds
        // them strongly.
        List<WeakReference<Villager>> gone = chatTwiceThenDiscard();
        for (int i = 0; i < 20 && gone.stream().anyMatch(r -> r.get() != null); i++) System.gc();
        assertTrue(gone.stream().allMatch(r -> r.get() == null));
    }

    /** A chat ended by the morning, a second one the next night, then both are gone. */
    static List<WeakReference<Villager>> chatTwiceThenDiscard() {
        Villager a = outlaw(600, 0);
        Villager b = outlaw(602, 0);
        for (Villager v : List.of(a, b)) v.getBrain().setMemory(MemoryModuleType.MEETING_POINT, at(601, 0));
        // Night, morning, night, 60 ticks each: the first chat must end at morning and a second
        // one start the next night, when b again looks at a.
        for (long time : new long[] {13000, 1000, 13000}) {
            LEVEL.setDayTime(time);
            tick(60);
        }
        assertEquals(a, ((EntityTracker) b.getBrain().getMemory(MemoryModuleType.LOOK_TARGET).orElseThrow()).getEntity());
        a.discard();
        b.discard();
        // Two ticks let the level process the discards before the references are handed back.
        tick(2);
        return List.of(new WeakReference<>(a), new WeakReference<>(b));
    }

    @Test
    void activeTradersSpendTheirMeetingTimeAtTheirJobSite() {
        // Day time 9000 is the meeting time; 12 traders 20 blocks apart each have a job site 8
        // blocks along z.
        LEVEL.setDayTime(9000);
        List<Villager> workers = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            Villager v = outlaw(300 + i * 20, 0);
            v.getBrain().setMemory(MemoryModuleType.JOB_SITE, at(300 + i * 20, 8));
            workers.add(v);
        }
        tick(10);
        List<Villager> steered = workers.stream()
                .filter(v -> v.getBrain().getMemory(MemoryModuleType.WALK_TARGET).isPresent()).toList();
        // Between 5 and 12 of them get a walk target within 10 ticks; after 150 more ticks exactly
        // those stand within 3 blocks of their site.
        assertTrue(steered.size() >= 5 && steered.size() <= 12, "steered " + steered.size());
        tick(150);
        for (Villager v : workers) {
            BlockPos site = v.getBrain().getMemory(MemoryModuleType.JOB_SITE).orElseThrow().pos();
            boolean atWork = v.blockPosition().closerThan(site, 3);
            assertEquals(steered.contains(v), atWork);
            // A fresh BlockPosTracker on the site gives the position the look target must hold, so
            // positions are compared rather than tracker objects.
            if (atWork) assertEquals(new BlockPosTracker(site).currentPosition(),
                    ((BlockPosTracker) v.getBrain().getMemory(MemoryModuleType.LOOK_TARGET).orElseThrow()).currentPosition());
        }
    }
}
