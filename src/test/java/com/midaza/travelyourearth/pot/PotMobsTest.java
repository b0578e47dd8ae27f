package com.midaza.travelyourearth.pot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.DecoratedPotBlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PotMobsTest {
    private static ServerLevel level;

    @BeforeAll
    static void load() {
        level = new MinecraftServer().overworld();
    }

    private static List<Entity> mobsAt(BlockPos pos) {
        return level.getEntities(null, new AABB(pos).inflate(2), e -> true);
    }

    @Test
    void potStacksEggsOfOneKindUpToCapacityAndReleasesThemAboveIt() {
        assertEquals(4, PotMobs.capacity(EntityType.CHICKEN));
        assertEquals(2, PotMobs.capacity(EntityType.COW));
        assertEquals(0, PotMobs.capacity(EntityType.WITHER));
        assertEquals(1, PotMobs.capacity(EntityType.PLAYER));
        DecoratedPotBlockEntity pot = new DecoratedPotBlockEntity(new BlockPos(3, 1, 3));
        ItemStack eggs = new ItemStack(Items.CHICKEN_SPAWN_EGG, 16);
        assertTrue(PotMobs.tryInsert(pot, eggs));
        assertFalse(PotMobs.tryInsert(pot, new ItemStack(Items.COW_SPAWN_EGG)));
        assertEquals(0.25f, PotMobs.fullness(pot));
        for (int i = 0; i < 3; i++) {
            assertTrue(PotMobs.tryInsert(pot, eggs));
        }
        assertFalse(PotMobs.tryInsert(pot, eggs));
        assertEquals("4 minecraft:chicken_spawn_egg", PotMobs.stored(pot).toString());
        assertEquals(1f, PotMobs.fullness(pot));

        PotMobs.release(pot, level, pot.getBlockPos());
        assertTrue(PotMobs.stored(pot).isEmpty());
        assertEquals(0f, PotMobs.fullness(pot));
        List<Entity> chickens = mobsAt(pot.getBlockPos());
        assertEquals(4, chickens.size());
        for (Entity chicken : chickens) {
            assertEquals(EntityType.CHICKEN, chicken.getType());
            assertEquals(1.4, chicken.getY(), 1e-9);
            Vec3 kick = chicken.getDeltaMovement();
            assertTrue(kick.y >= 0.25 && Math.hypot(kick.x, kick.z) >= 0.12, kick.toString());
        }
    }

    @Test
    void potRefusesBossesAndOtherEggDataAndDropsMobsThatCannotSpawn() {
        DecoratedPotBlockEntity pot = new DecoratedPotBlockEntity(new BlockPos(30, 1, 30));
        assertFalse(PotMobs.tryInsert(pot, new ItemStack(Items.WITHER_SPAWN_EGG)));
        assertTrue(PotMobs.stored(pot).isEmpty());

        ItemStack plain = new ItemStack(Items.ZOMBIE_SPAWN_EGG);
        ItemStack other = plain.copy();
        other.set(DataComponents.MAX_STACK_SIZE, 16);
        assertTrue(PotMobs.tryInsert(pot, plain));
        assertFalse(PotMobs.tryInsert(pot, other));

        // In peaceful the zombies are lost and the pot still empties.
        assertTrue(PotMobs.tryInsert(pot, plain));
        level.setDifficulty(Difficulty.PEACEFUL);
        PotMobs.release(pot, level, pot.getBlockPos());
        level.setDifficulty(Difficulty.NORMAL);
        assertTrue(PotMobs.stored(pot).isEmpty());
        assertEquals(0, mobsAt(pot.getBlockPos()).size());

        // A lone mob pops straight up.
        assertTrue(PotMobs.tryInsert(pot, new ItemStack(Items.COW_SPAWN_EGG)));
        PotMobs.release(pot, level, pot.getBlockPos());
        Entity cow = mobsAt(pot.getBlockPos()).getFirst();
        assertEquals(0.0, Math.hypot(cow.getDeltaMovement().x, cow.getDeltaMovement().z));
    }
}
