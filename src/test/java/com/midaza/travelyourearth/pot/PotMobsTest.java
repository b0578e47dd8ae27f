/*
 * Tests PotMobs, which stores mobs in a decorated pot as spawn eggs and releases them when the pot
 * breaks. A shared player uses eggs on placed pots through useItemOn. The tests then read the
 * stored stack, fullness and capacity, and count the entities around the pot with mobsAt. Refused
 * inserts return PASS and leave the held stack as it was, and release empties the pot even when
 * the mobs cannot spawn.
 */
package com.midaza.travelyourearth.pot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.DecoratedPotBlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PotMobsTest {
    /**
     * One level and player for all tests. The pots sit at 3, 10 and 30 on x and z, so the mobsAt
     * boxes do not overlap.
     */
    private static ServerLevel level;
    private static ServerPlayer player;

    @BeforeAll
    static void load() {
        level = new MinecraftServer().overworld();
        player = new ServerPlayer(level);
        level.addFreshEntity(player);
    }

    private static List<Entity> mobsAt(BlockPos pos) {
        // Entities within 2 blocks of the pot's block, not counting the player.
        return level.getEntities(null, new AABB(pos).inflate(2), e -> e != player);
    }

    private static DecoratedPotBlockEntity placePot(BlockPos pos) {
        level.setBlockAndUpdate(pos, Blocks.DECORATED_POT.defaultBlockState());
        // The cast relies on the decorated pot creating its block entity when it is placed.
        return (DecoratedPotBlockEntity) level.getBlockEntity(pos);
    }

    private static InteractionResult useOn(BlockPos pos, ItemStack held) {
        // The caller's stack itself goes into the hand, so its count can be checked after the use.
        player.setItemInHand(InteractionHand.MAIN_HAND, held);
        return player.useItemOn(pos, InteractionHand.MAIN_HAND);
    }

    @Test
    void playerStoresMobsWithSpawnEggsAndBreakingThePotLetsThemOut() {
        BlockPos pos = new BlockPos(3, 1, 3);
        DecoratedPotBlockEntity pot = placePot(pos);
        ItemStack eggs = new ItemStack(Items.CHICKEN_SPAWN_EGG, 16);
        // Three survival uses consume three eggs. The creative use stores a fourth without
        // consuming one, leaving 13 of 16 with 4 chickens stored.
        for (int i = 0; i < 3; i++) {
            assertEquals(InteractionResult.SUCCESS, useOn(pos, eggs));
        }
        player.setGameMode(GameType.CREATIVE);
        assertEquals(InteractionResult.SUCCESS, useOn(pos, eggs));
        player.setGameMode(GameType.SURVIVAL);
        assertEquals(13, eggs.getCount());
        assertEquals("4 minecraft:chicken_spawn_egg", PotMobs.stored(pot).toString());

        // Breaking the pot removes the block and its block entity and releases all four chickens
        // at y 1.4, which is 0.4 above the pot's y 1. Each is kicked up by at least 0.25 and
        // sideways by at least 0.12.
        assertTrue(player.destroyBlock(pos));
        assertTrue(level.getBlockState(pos).is(Blocks.AIR) && level.getBlockEntity(pos) == null);
        List<Entity> chickens = mobsAt(pos);
        assertEquals(4, chickens.size());
        for (Entity chicken : chickens) {
            assertEquals(EntityType.CHICKEN, chicken.getType());
            assertEquals(1.4, chicken.getY(), 1e-9);
            Vec3 kick = chicken.getDeltaMovement();
            assertTrue(kick.y >= 0.25 && Math.hypot(kick.x, kick.z) >= 0.12, kick.toString());
        }
    }

    @Test
    void anotherEggAFullPotAndABossAreRefusedAndTheEggIsKept() {
        BlockPos pos = new BlockPos(10, 1, 10);
        DecoratedPotBlockEntity pot = placePot(pos);
        ItemStack wither = new ItemStack(Items.WITHER_SPAWN_EGG, 2);
        // The wither egg is refused (its capacity is 0). Two cow eggs fill the pot and a third is
        // refused, and a chicken egg is refused as a different mob; no refusal changes the held
        // count.
        assertEquals(InteractionResult.PASS, useOn(pos, wither));
        ItemStack cows = new ItemStack(Items.COW_SPAWN_EGG, 5);
        useOn(pos, cows);
        useOn(pos, cows);
        assertEquals(InteractionResult.PASS, useOn(pos, cows));
        ItemStack chicken = new ItemStack(Items.CHICKEN_SPAWN_EGG);
        assertEquals(InteractionResult.PASS, useOn(pos, chicken));
        assertEquals(2, wither.getCount());
        assertEquals(3, cows.getCount());
        assertEquals(1, chicken.getCount());
        assertEquals("2 minecraft:cow_spawn_egg", PotMobs.stored(pot).toString());
    }

    @Test
    void capacityComesFromTheTagsAndOtherEggDataDoesNotMixAndMobsThatCannotSpawnAreDropped() {
        // Chicken holds 4, wither 0 and player 1.
        assertEquals(4, PotMobs.capacity(EntityType.CHICKEN));
        assertEquals(0, PotMobs.capacity(EntityType.WITHER));
        assertEquals(1, PotMobs.capacity(EntityType.PLAYER));
        // A pot built without a level at (30, 1, 30); release still spawns into the shared level.
        DecoratedPotBlockEntity pot = new DecoratedPotBlockEntity(new BlockPos(30, 1, 30));
        ItemStack plain = new ItemStack(Items.ZOMBIE_SPAWN_EGG);
        ItemStack other = plain.copy();
        // The same egg with an extra component counts as different data, so it cannot join the
        // plain one. One zombie gives fullness 0.5, meaning a capacity of 2.
        other.set(DataComponents.MAX_STACK_SIZE, 16);
        assertTrue(PotMobs.tryInsert(pot, plain));
        assertFalse(PotMobs.tryInsert(pot, other));
        assertEquals(0.5f, PotMobs.fullness(pot));

        // In peaceful the zombies are lost and the pot still empties.
        assertTrue(PotMobs.tryInsert(pot, plain));
        // Peaceful is set only for the release and then reset to normal, because the level is
        // shared.
        level.setDifficulty(Difficulty.PEACEFUL);
        PotMobs.release(pot, level, pot.getBlockPos());
        level.setDifficulty(Difficulty.NORMAL);
        assertTrue(PotMobs.stored(pot).isEmpty());
        assertEquals(0f, PotMobs.fullness(pot));
        assertEquals(0, mobsAt(pot.getBlockPos()).size());

        // A lone mob pops straight up.
        assertTrue(PotMobs.tryInsert(pot, new ItemStack(Items.COW_SPAWN_EGG)));
        PotMobs.release(pot, level, pot.getBlockPos());
        Entity cow = mobsAt(pot.getBlockPos()).getFirst();
        assertEquals(0.0, Math.hypot(cow.getDeltaMovement().x, cow.getDeltaMovement().z));
    }
}
