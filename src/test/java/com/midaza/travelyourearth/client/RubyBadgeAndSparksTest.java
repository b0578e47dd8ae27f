/*
 * Renders villagers and zombie villagers to check when the ruby profession badge is drawn, and
 * hits a villager with a Cowardice sword to check the golden spark particles that follow. The
 * static block loads the mod for the client and makes one server overworld that every entity
 * shares. Badges are read from the textures the render dispatcher submits, and sparks are followed
 * tick by tick through the particle engine.
 */
package com.midaza.travelyourearth.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.midaza.travelyourearth.attachment.ModAttachments;
import com.midaza.travelyourearth.client.particle.GoldenSparkParticle;
import com.midaza.travelyourearth.enchantment.ModEnchantments;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.npc.villager.VillagerData;
import net.minecraft.world.entity.npc.villager.VillagerProfession;
import net.minecraft.world.entity.npc.villager.VillagerType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

import org.junit.jupiter.api.Test;

class RubyBadgeAndSparksTest {
    static final String BADGE = "travelyourearth:textures/entity/%s/profession_level/ruby.png";
    static final Minecraft MC = Minecraft.getInstance();
    static final ServerLevel LEVEL;

    static {
        ModLoader.load(Dist.CLIENT);
        LEVEL = new MinecraftServer().overworld();
    }

    /**
     * Turns each render submission for the entity into its texture path; the tests compare whole
     * lists, so a shown entity must submit exactly the badge and a hidden one nothing.
     */
    static List<String> badges(LivingEntity entity) {
        return MC.entityRenderDispatcher.extractAndSubmit(entity).stream().map(s -> s.texture().toString()).toList();
    }

    /**
     * Every test villager is a mason; only the savanna or plains type and the level vary.
     */
    static Villager villager(boolean savanna, int level) {
        Villager villager = EntityType.VILLAGER.create(LEVEL);
        villager.setVillagerData(VillagerData.of(savanna ? VillagerType.SAVANNA : VillagerType.PLAINS, VillagerProfession.MASON, level));
        return villager;
    }

    @Test
    void rubyBadgeShowsOnMastersTraffickersAndRevealedSecrets() {
        // A revealed secret counts only for the local player's id, so the player is set before the
        // checks.
        MC.player = new LocalPlayer(LEVEL);
        Villager proud = villager(false, 2);
        proud.setData(ModAttachments.PROUD_TRAFFICKER, true);
        LivingEntity proudZombie = EntityType.ZOMBIE_VILLAGER.create(LEVEL);
        proudZombie.setData(ModAttachments.PROUD_TRAFFICKER, true);
        Villager revealed = villager(false, 1);
        revealed.setData(ModAttachments.SECRET_REVEALED_TO, Optional.of(MC.player.getUUID()));
        // A savanna master, a proud plains villager at level 2 and a villager whose secret is
        // revealed to the local player all show the badge; a proud zombie villager uses its own
        // texture folder.
        for (LivingEntity shown : List.of(villager(true, 5), proud, revealed)) {
            assertEquals(List.of(BADGE.formatted("villager")), badges(shown));
        }
        assertEquals(List.of(BADGE.formatted("zombie_villager")), badges(proudZombie));
        Villager baby = villager(true, 5), invisible = villager(true, 5), otherSecret = villager(false, 1);
        baby.setBaby(true);
        invisible.setInvisible(true);
        otherSecret.setData(ModAttachments.SECRET_REVEALED_TO, Optional.of(UUID.randomUUID()));
        // Level 4 in savanna and level 5 in plains both miss the master case, a baby or invisible
        // savanna master shows nothing, and neither does a secret revealed to another player.
        for (LivingEntity hidden : List.of(villager(true, 4), villager(false, 5), baby, invisible, otherSecret)) {
            assertEquals(List.of(), badges(hidden));
        }
    }

    @Test
    void braveCowardiceHitSendsSparksThatFlyOutThroughTheirSpritesAndDie() {
        ServerPlayer attacker = new ServerPlayer(LEVEL);
        ItemStack sword = new ItemStack(Items.DIAMOND_SWORD);
        // The sword carries Cowardice at level 2; the target stands at x 3, and spark distances
        // are measured from there in the horizontal plane.
        sword.enchant(LEVEL.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(ModEnchantments.COWARDICE), 2);
        attacker.setItemSlot(EquipmentSlot.MAINHAND, sword);
        Villager target = villager(false, 1);
        target.setPos(3, 0, 0);
        target.hurtServer(LEVEL, new DamageSource(attacker, attacker), 10);
        // Each particle is cast to GoldenSparkParticle, so the hit must spawn only sparks, 16 of
        // them.
        List<GoldenSparkParticle> sparks = MC.particleEngine.particles.stream().map(p -> (GoldenSparkParticle) p).toList();
        assertEquals(16, sparks.size());
        List<Double> start = sparks.stream().map(p -> Math.hypot(p.x - 3, p.z)).toList();
        List<String> sprites = new ArrayList<>();
        List<Float> alphas = new ArrayList<>();
        // Ticks the game until the first spark dies, noting each new sprite name once in order and
        // its alpha on every tick.
        for (GoldenSparkParticle first = sparks.get(0); first.isAlive(); MC.tick()) {
            if (sprites.isEmpty() || !sprites.getLast().equals(first.sprite.name().getPath())) sprites.add(first.sprite.name().getPath());
            alphas.add(first.alpha);
        }
        assertEquals(List.of("golden_spark_0", "golden_spark_1", "golden_spark_2", "golden_spark_3"), sprites);
        assertEquals(0f, alphas.getLast());
        // Reverse-sorting the alphas and dropping duplicates must give the same list, so alpha
        // falls on every tick with no repeat until it reaches 0.
        assertEquals(alphas.stream().sorted(Comparator.reverseOrder()).distinct().toList(), alphas);
        // Once the first spark is dead the engine is empty, so no spark outlives it.
        assertTrue(MC.particleEngine.particles.isEmpty());
        for (int i = 0; i < 16; i++) {
            // Each spark ends farther from the target than it started.
            assertTrue(Math.hypot(sparks.get(i).x - 3, sparks.get(i).z) > start.get(i), "flies outward");
        }
    }
}
