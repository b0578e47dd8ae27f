package com.midaza.travelyourearth.event;

import com.midaza.travelyourearth.enchantment.ModEnchantments;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingKnockBackEvent;

/**
 * Harpoon: knockback from a hit with a harpoon weapon is scaled by level and
 * reversed, pulling the target toward the attacker, and the target is briefly
 * stunned.
 */
@EventBusSubscriber(modid = "travelyourearth")
public class HarpoonEvents {

    /** Knockback strength multiplier, indexed by enchantment level (1..). */
    private static final float[] PULL_PER_LEVEL = {0.6f, 1.2f, 2.0f};
    /** Stun duration by level (ticks). */
    private static final int[] STUN_TICKS_PER_LEVEL = {10, 20, 30};
    private static final int STUN_SLOWNESS_AMPLIFIER = 4;   // Slowness V

    @SubscribeEvent
    public static void onKnockBack(LivingKnockBackEvent event) {
        LivingEntity target = event.getEntity();
        if (!(target.level() instanceof ServerLevel level)) return;

        LivingEntity attacker = target.getLastHurtByMob();
        // Only knockback from a hit landed this same tick counts; knockback without a fresh hit is
        // left alone.
        if (attacker == null || target.getLastHurtByMobTimestamp() != target.tickCount) return;

        Optional<Holder.Reference<Enchantment>> harpoon = level.registryAccess()
                .lookupOrThrow(Registries.ENCHANTMENT).get(ModEnchantments.HARPOON);
        if (harpoon.isEmpty()) return;

        ItemStack weapon = attacker.getMainHandItem();
        // Only the main-hand item is checked.
        int levels = EnchantmentHelper.getItemEnchantmentLevel(harpoon.get(), weapon);
        if (levels <= 0) return;

        // levels is at least 1 here, and levels past the table use its last entry: level 1 gives
        // 0.6, weaker than normal, and level 5 gives 2.0.
        float multiplier = PULL_PER_LEVEL[Math.min(levels, PULL_PER_LEVEL.length) - 1];
        event.setStrength(event.getStrength() * multiplier);
        // Reverse the horizontal direction so the target is pulled toward the attacker.
        event.setRatioX(-event.getRatioX());
        // Only the horizontal direction is flipped; vertical lift is unchanged.
        event.setRatioZ(-event.getRatioZ());

        // Every qualifying hit stuns, even when the strength is scaled down.
        stun(target, levels);
    }

    private static void stun(LivingEntity target, int levels) {
        // Level 1 gives 10 ticks (half a second); level 3 and above give 30.
        int ticks = STUN_TICKS_PER_LEVEL[Math.min(levels, STUN_TICKS_PER_LEVEL.length) - 1];
        // Slowness without particles or icon.
        target.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, ticks, STUN_SLOWNESS_AMPLIFIER, false, false, false));
        // Stop any in-progress navigation.
        if (target instanceof Mob mob) {
            // Only mobs navigate; players get just the slowness.
            mob.getNavigation().stop();
        }
    }

}
