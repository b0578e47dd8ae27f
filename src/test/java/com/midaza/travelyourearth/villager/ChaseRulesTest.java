/*
 * Checks finer chase and celebration rules one scenario at a time: a wanted state that runs out,
 * shunning and avoidance, timed anger and gifts, and a watched trader at night. It reuses
 * ChaseNightJobsTest's outlaw, legal and at builders and TestWorld's shared level, and clears that
 * level after each test. Each scenario sets brain memories or attachments directly, advances
 * ticks, then reads memories, gossip, POI occupancy, effects and entity events.
 */
package com.midaza.travelyourearth.villager;

import static com.midaza.travelyourearth.villager.ChaseNightJobsTest.*;
import static com.midaza.travelyourearth.villager.TestWorld.*;
import static org.junit.jupiter.api.Assertions.*;

import com.midaza.travelyourearth.attachment.IllegalChaseData;
import com.midaza.travelyourearth.attachment.ModAttachments;
import com.midaza.travelyourearth.event.CelebrationEvents;
import com.midaza.travelyourearth.event.IllegalChaseEvents;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.gossip.GossipType;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.entity.ai.village.poi.PoiTypes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.npc.villager.VillagerProfession;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ChaseRulesTest {
    @AfterEach
    void cleanUp() {
        clear();
    }

    @Test
    void anEscapedVillagerSulksReleasesItsPoisAndDespawnsOnceNoPlayerIsNear() {
        ServerPlayer snitch = player(30, 0);
        snitch.setGameMode(GameType.CREATIVE);
        Villager runner = outlaw(10, 0);
        Villager neighbour = legal(VillagerProfession.MASON, 40, 10);
        BlockPos home = new BlockPos(12, 0, 5);
        // The home POI is registered and taken, so its release shows up as HAS_SPACE at the end.
        LEVEL.getPoiManager().add(home, BuiltInRegistries.POINT_OF_INTEREST_TYPE.getOrThrow(PoiTypes.HOME));
        LEVEL.getPoiManager().take(home);
        runner.getBrain().setMemory(MemoryModuleType.HOME, at(12, 5));
        runner.getBrain().setMemory(MemoryModuleType.MEETING_POINT, at(0, 0));
        // Wanted for only 20 ticks, so the 25 ticks below let the chase run out with no catch,
        // which counts as an escape.
        runner.setData(ModAttachments.ILLEGAL_CHASE,
                IllegalChaseData.NONE.withWanted(LEVEL.getGameTime() + 20, snitch.getUUID()));
        tick(25);
        assertTrue(IllegalChaseEvents.isLeaving(runner) && !IllegalChaseEvents.chase(runner).isWanted());
        assertTrue(CelebrationEvents.isSulking(runner) && CelebrationEvents.isSulking(neighbour));
        // The escape leaves 25 major-negative gossip about the snitch, and the legal neighbour
        // sulks too.
        assertEquals(25, runner.getGossips().get(snitch.getUUID(), GossipType.MAJOR_NEGATIVE));
        assertTrue(LEVEL.getPoiManager().findClosest(t -> true, home, 1, PoiManager.Occupancy.HAS_SPACE).isPresent());
        assertTrue(runner.getBrain().getMemory(MemoryModuleType.HOME).isEmpty());
        // The meeting point at the origin acts as the bell: the runner's walk target must lie
        // farther from it than the runner itself.
        Vec3 bell = Vec3.atCenterOf(new BlockPos(0, 0, 0));
        assertTrue(runner.getBrain().getMemory(MemoryModuleType.WALK_TARGET).orElseThrow().getTarget()
                .currentPosition().distanceToSqr(bell) > runner.distanceToSqr(bell), "walks away from the bell");
        snitch.interactOn(runner, InteractionHand.MAIN_HAND);
        assertEquals(40, runner.getUnhappyCounter());
        // Moving the only player 500 blocks away lets the leaving runner despawn within 5 ticks.
        snitch.setPos(500, 0, 0);
        tick(5);
        assertTrue(runner.isRemoved());
    }

    @Test
    void shunnedVillagersBreakOffTalksAndOnlyAvoidersShakeTheirHeads() {
        Villager a = legal(VillagerProfession.MASON, 0, 0);
        Villager b = legal(VillagerProfession.MASON, 2, 0);
        Villager c = legal(VillagerProfession.MASON, 0, 10);
        Villager d = legal(VillagerProfession.MASON, 2, 10);
        for (Villager[] pair : new Villager[][] {{a, b}, {b, a}, {c, d}, {d, c}})
            pair[0].getBrain().setMemory(MemoryModuleType.INTERACTION_TARGET, pair[1]);
        // Shunning b ends both sides of the a–b talk within 5 ticks, while c and d, who are not
        // involved, keep theirs.
        IllegalChaseEvents.shun(b, LEVEL, 100);
        tick(5);
        assertTrue(a.getBrain().getMemory(MemoryModuleType.INTERACTION_TARGET).isEmpty());
        assertTrue(b.getBrain().getMemory(MemoryModuleType.INTERACTION_TARGET).isEmpty());
        assertEquals(d, c.getBrain().getMemory(MemoryModuleType.INTERACTION_TARGET).orElseThrow());

        ServerPlayer avoided = player(40, 0);
        ServerPlayer other = player(40, 2);
        // c avoids only the avoided player, for 100 ticks: the other player's interaction leaves
        // the unhappy counter at 0, the avoided one's sets it to 40.
        c.setData(ModAttachments.ILLEGAL_CHASE, IllegalChaseData.NONE.withAvoided(avoided.getUUID(), LEVEL.getGameTime() + 100));
        other.interactOn(c, InteractionHand.MAIN_HAND);
        assertEquals(0, c.getUnhappyCounter());
        avoided.interactOn(c, InteractionHand.MAIN_HAND);
        assertEquals(40, c.getUnhappyCounter());
    }

    @Test
    void angerPuffsStopInTimeAndAnUnreachedGiftIsDropped() {
        Villager v = legal(VillagerProfession.LIBRARIAN, 0, 0);
        // Anger lasting 130 ticks yields exactly 3 events with id 13 over 300 ticks, so the puffs
        // stop once the duration has passed.
        CelebrationEvents.beAngry(v, 130);
        tick(300);
        assertEquals(3, LEVEL.entityEvents().stream().filter(e -> e.entity() == v && e.id() == 13).count());

        ServerPlayer far = player(300, 0);
        // The gift is for a player 300 blocks away: the villager sets off, but after 600 ticks it
        // gives up, so a player who then comes within 2 blocks receives no item.
        CelebrationEvents.giveGift(v, far.getUUID());
        tick(20);
        assertTrue(v.getBrain().getMemory(MemoryModuleType.WALK_TARGET).isPresent());
        tick(600);
        far.setPos(v.getX() + 2, 0, v.getZ());
        tick(40);
        assertTrue(all(e -> e instanceof ItemEntity).isEmpty());
    }

    @Test
    void aWatchedTraderGoesHomeAndDrinksOnlyWhenTrustedCompanyRemains() {
        // At night a trader watched by an untrusted player neither drinks nor turns invisible and
        // heads for its home 10 blocks along z; once the watcher has 20 major-positive gossip, it
        // drinks within 40 ticks.
        LEVEL.setDayTime(13000);
        Villager v = outlaw(0, 0);
        v.getBrain().setMemory(MemoryModuleType.HOME, at(0, 10));
        ServerPlayer watcher = player(5, 0);
        tick(10);
        assertFalse(v.isUsingItem() || v.hasEffect(MobEffects.INVISIBILITY));
        assertTrue(v.getZ() > 0.5, "heads home");
        v.getGossips().add(watcher.getUUID(), GossipType.MAJOR_POSITIVE, 20);
        tick(40);
        assertTrue(v.hasEffect(MobEffects.INVISIBILITY));
        LEVEL.setDayTime(1000);
    }
}
