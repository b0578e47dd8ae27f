/*
 * Drives the mod's three enchantments through one shared server world and checks their combat
 * effects, advancements and registry data. Helpers build a player holding a diamond sword with one
 * enchantment, spawn fresh villagers and count golden-spark particles. The tests hit villagers and
 * compare damage taken, velocity and effects against fixed numbers. All tests add entities to the
 * same static level, created once in start, so spark counts are read as differences and every hit
 * goes to a newly spawned target.
 */
package com.midaza.travelyourearth.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.midaza.travelyourearth.advancement.ModAdvancements;
import com.midaza.travelyourearth.banner.ModBannerPatterns;
import com.midaza.travelyourearth.enchantment.ModEnchantments;
import com.midaza.travelyourearth.particle.ModParticles;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.level.block.entity.BannerPatternLayers;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class EnchantmentEventsTest {
    /**
     * One server and its overworld, shared by all tests and created in start before any test runs.
     */
    static MinecraftServer server;
    static ServerLevel level;

    @BeforeAll
    static void start() {
        server = new MinecraftServer();
        level = server.overworld();
    }

    /**
     * Resolves an enchantment key in the level's dynamic registry; lookupOrThrow and getOrThrow
     * fail at once if the key is not registered.
     */
    static Holder<Enchantment> ench(ResourceKey<Enchantment> key) {
        return level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(key);
    }

    /**
     * Returns a player, already added to the level, whose main-hand diamond sword carries the
     * enchantment at enchLevel, so its melee hits apply it. enchLevel may go past the
     * enchantment's max level, as harpoonRules does with 4 and 5.
     */
    static ServerPlayer player(ResourceKey<Enchantment> key, int enchLevel) {
        ServerPlayer player = new ServerPlayer(level);
        ItemStack sword = new ItemStack(Items.DIAMOND_SWORD);
        sword.enchant(ench(key), enchLevel);
        player.setItemSlot(EquipmentSlot.MAINHAND, sword);
        level.addFreshEntity(player);
        return player;
    }

    /**
     * Spawns a fresh villager on the x axis at (x, 0, 0).
     */
    static Villager villagerAt(double x) {
        Villager villager = EntityType.VILLAGER.create(level);
        villager.setPos(x, 0, 0);
        level.addFreshEntity(villager);
        return villager;
    }

    /**
     * Counts every golden spark particle the level has recorded; callers subtract an earlier count
     * to get the sparks from one hit.
     */
    static long sparks() {
        return level.particles().stream().filter(p -> p.particle() == ModParticles.GOLDEN_SPARK.get()).count();
    }

    /** Damage a villager takes from a 10-point hit by an attacker with the given health. */
    static float hit(ServerPlayer attacker, float health) {
        // Health is set before the hit so the enchantment sees the attacker's current health. The
        // fresh villager starts at 20 health, so 20 minus what remains is the damage dealt after
        // any change to the 10 points.
        attacker.setHealth(health);
        Villager target = villagerAt(1);
        target.hurtServer(level, new DamageSource(attacker, attacker), 10);
        return 20 - target.getHealth();
    }

    @Test
    void cowardiceRaisesDamageWhenHealthyWithSparksAndLowersItWhenScared() {
        // At level 2 and full health 20, the 10-point hit becomes 13 and emits 16 sparks. At
        // health 2 the hit drops to 9, and the count stays 16 above the baseline, so the weakened
        // hit adds no sparks.
        ServerPlayer player = player(ModEnchantments.COWARDICE, 2);
        long before = sparks();
        assertEquals(13.0F, hit(player, 20), 1e-4);
        assertEquals(16, sparks() - before);
        assertEquals(9.0F, hit(player, 2), 1e-4);
        assertEquals(16, sparks() - before);
    }

    @Test
    void cowardiceRules() {
        ServerPlayer brave = player(ModEnchantments.COWARDICE, 1);
        // At level 1 the hit rises to 10.75 at health 13, stays at 10 at health 6 and falls to 8.5
        // at health 0.001.
        assertEquals(10.75F, hit(brave, 13), 1e-4);
        assertEquals(10.0F, hit(brave, 6), 1e-4);
        assertEquals(8.5F, hit(brave, 0.001F), 1e-3);
        // A harpoon sword leaves the 10 points unchanged, so the damage change comes from
        // cowardice alone.
        ServerPlayer plain = player(ModEnchantments.HARPOON, 1);
        assertEquals(10.0F, hit(plain, 20), 1e-4);
    }

    @Test
    void harpoonPullsTheTargetAndStunsIt() {
        ServerPlayer player = player(ModEnchantments.HARPOON, 3);
        Villager target = villagerAt(2);
        // A walk target is set first, so isDone below shows that the harpoon hit cleared the
        // villager's path.
        target.getNavigation().moveTo(10, 0, 10, 1);
        target.hurtServer(level, new DamageSource(player, player), 1);
        // Level 3 sets x velocity to -0.8 and applies Slowness amplifier 4 for 30 ticks.
        assertEquals(-0.8, target.getDeltaMovement().x, 1e-6);
        assertEquals(4, target.getEffect(MobEffects.SLOWNESS).getAmplifier());
        assertEquals(30, target.getEffect(MobEffects.SLOWNESS).getDuration());
        assertTrue(target.getNavigation().isDone());
    }

    @Test
    void harpoonRules() {
        // Indexed by enchantment level, with slot 0 unused. Levels 1 and 2 pull by 0.24 and 0.48,
        // while level 3 and the over-max levels 4 and 5 all give 0.8, so the pull stops growing.
        double[] pulls = {0, -0.24, -0.48, -0.8, -0.8, -0.8};
        for (int l = 1; l <= 5; l++) {
            // A new target for each level, so earlier pulls do not add up.
            Villager target = villagerAt(2);
            ServerPlayer player = player(ModEnchantments.HARPOON, l);
            target.hurtServer(level, new DamageSource(player, player), 1);
            assertEquals(pulls[l], target.getDeltaMovement().x, 1e-6);
        }
        // Knockback without a hit this tick, and a plain weapon's, keep their strength and direction.
        Villager target = villagerAt(2);
        ServerPlayer harpooner = player(ModEnchantments.HARPOON, 3);
        target.hurtServer(level, new DamageSource(harpooner, harpooner), 1);
        // After one tick the harpoon hit no longer counts. A plain knockback of strength 0.5 with
        // x ratio -1 then gives +0.5 on x, unaltered.
        level.tick();
        target.setDeltaMovement(Vec3.ZERO);
        target.knockback(0.5, -1, 0);
        assertEquals(0.5, target.getDeltaMovement().x, 1e-6);
        Villager other = villagerAt(2);
        // A cowardice sword's hit gives ordinary knockback of +0.4 on x and no Slowness, so the
        // pull is tied to harpoon only.
        ServerPlayer coward = player(ModEnchantments.COWARDICE, 1);
        other.hurtServer(level, new DamageSource(coward, coward), 1);
        assertEquals(0.4, other.getDeltaMovement().x, 1e-6);
        assertFalse(other.hasEffect(MobEffects.SLOWNESS));
    }

    @Test
    void bannerAndBooksGrantTheirAdvancements() {
        // A bare player: slot 5 gets a white banner with one rebellion pattern layer, and slots 10
        // to 12 each get a level-1 book of one mod enchantment.
        ServerPlayer player = new ServerPlayer(level);
        level.addFreshEntity(player);
        ItemStack banner = new ItemStack(Items.WHITE_BANNER);
        banner.set(DataComponents.BANNER_PATTERNS, new BannerPatternLayers(List.of(new BannerPatternLayers.Layer(
                level.registryAccess().lookupOrThrow(Registries.BANNER_PATTERN).getOrThrow(ModBannerPatterns.REBELLION)))));
        player.getInventory().setItem(5, banner);
        List<ResourceKey<Enchantment>> keys = List.of(ModEnchantments.BANISHMENT, ModEnchantments.HARPOON, ModEnchantments.COWARDICE);
        for (int i = 0; i < 3; i++) {
            player.getInventory().setItem(10 + i, EnchantmentHelper.createBook(new EnchantmentInstance(ench(keys.get(i)), 1)));
        }
        // Twenty ticks let the inventory-driven criteria run before progress is read.
        for (int t = 0; t < 20; t++) {
            level.tick();
        }
        // Both ids of each advancement must be done: one built with adventure and one with modTab.
        for (var id : List.of(ModAdvancements.adventure("viva_la_revolucion"), ModAdvancements.modTab("viva_la_revolucion"),
                ModAdvancements.adventure("forbidden_knowledge"), ModAdvancements.modTab("forbidden_knowledge"))) {
            assertTrue(player.getAdvancements().getOrStartProgress(server.getAdvancements().get(id)).isDone(), id.toString());
        }
    }

    @Test
    void eachBookCompletesOnlyItsOwnCriterion() {
        ServerPlayer player = new ServerPlayer(level);
        level.addFreshEntity(player);
        // An enchanted banishment sword is held next to a harpoon II book. Only the book counts,
        // so banishment_book stays open and the advancement as a whole is not done.
        ItemStack sword = new ItemStack(Items.DIAMOND_SWORD);
        sword.enchant(ench(ModEnchantments.BANISHMENT), 1);
        player.getInventory().setItem(0, sword);
        player.getInventory().setItem(1, EnchantmentHelper.createBook(new EnchantmentInstance(ench(ModEnchantments.HARPOON), 2)));
        for (int t = 0; t < 20; t++) {
            level.tick();
        }
        var progress = player.getAdvancements().getOrStartProgress(server.getAdvancements().get(ModAdvancements.modTab("forbidden_knowledge")));
        assertTrue(progress.getCriterion("harpoon_book").isDone());
        assertFalse(progress.getCriterion("banishment_book").isDone());
        assertFalse(progress.isDone());
    }

    @Test
    void modEnchantmentData() {
        // Max levels, in order: banishment 5, harpoon 3, cowardice 3.
        assertEquals(List.of(5, 3, 3), List.of(ench(ModEnchantments.BANISHMENT).value().getMaxLevel(),
                ench(ModEnchantments.HARPOON).value().getMaxLevel(), ench(ModEnchantments.COWARDICE).value().getMaxLevel()));
        // Vanilla knockback is looked up by id. Harpoon must not combine with it, cowardice may,
        // and cowardice must apply to a diamond sword.
        Holder<Enchantment> knockback = level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT)
                .get(Identifier.withDefaultNamespace("knockback")).orElseThrow();
        assertFalse(Enchantment.areCompatible(ench(ModEnchantments.HARPOON), knockback));
        assertTrue(Enchantment.areCompatible(ench(ModEnchantments.COWARDICE), knockback));
        assertTrue(ench(ModEnchantments.COWARDICE).value().isSupportedItem(new ItemStack(Items.DIAMOND_SWORD)));
    }
}
