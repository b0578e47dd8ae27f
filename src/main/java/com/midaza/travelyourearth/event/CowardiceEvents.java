package com.midaza.travelyourearth.event;

import com.midaza.travelyourearth.enchantment.ModEnchantments;
import com.midaza.travelyourearth.particle.ModParticles;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * Cowardice: the attacker's damage depends on their own health.
 *
 * Above 6 HP the damage grows with health, from no bonus at 6 HP up to 15% per
 * level at full health, with a golden spark burst on the target. At 6 HP or
 * less the damage drops by 5% per heart below 6 HP.
 */
@EventBusSubscriber(modid = "travelyourearth")
public class CowardiceEvents {

    private CowardiceEvents() {}

    /** Max extra damage at full health, per level. */
    private static final float BONUS_PER_LEVEL = 0.15f;

    /** Health at or below which the attacker counts as scared. */
    private static final float SCARED_HEALTH = 6.0f;            // 6 HP (3 hearts)
    /** Damage lost per heart below SCARED_HEALTH. */
    private static final float PENALTY_PER_HEART = 0.05f;       // -5%/heart

    @SubscribeEvent
    public static void onHurt(LivingIncomingDamageEvent event) {
        LivingEntity target = event.getEntity();
        if (!(target.level() instanceof ServerLevel level)) return;
        if (!(event.getSource().getEntity() instanceof LivingEntity attacker)) return;
        // Self-inflicted damage is never changed.
        if (attacker == target) return;

        Optional<Holder.Reference<Enchantment>> cowardice = level.registryAccess()
                .lookupOrThrow(Registries.ENCHANTMENT).get(ModEnchantments.COWARDICE);
        // Nothing happens if the enchantment is absent from the registry.
        if (cowardice.isEmpty()) return;

        int levels = EnchantmentHelper.getEnchantmentLevel(cowardice.get(), attacker);
        // Without any cowardice level, the damage is left alone.
        if (levels <= 0) return;

        float hp = attacker.getHealth();
        float maxHp = attacker.getMaxHealth();
        float multiplier;
        if (hp > SCARED_HEALTH) {
            // Brave (above the scared threshold): scale a small bonus from none at 6 HP to full ramp at full HP.
            float maxBonus = BONUS_PER_LEVEL * levels;
            // Example: 20 max HP, 13 HP, level 2 gives brave = 7/14 = 0.5 and multiplier = 1 + 0.3
            // × 0.5 = 1.15. The max(1, …) keeps the divisor positive when max health is 7 or less.
            float brave = Mth.clamp((hp - SCARED_HEALTH) / Math.max(1f, maxHp - SCARED_HEALTH), 0f, 1f);
            multiplier = 1f + maxBonus * brave;
            if (maxBonus * brave > 0f) goldenBurst(level, target, brave);
        } else {
            // Scared (6 HP or less): lose 5% damage per heart below 6 HP.
            float heartsBelowScared = (SCARED_HEALTH - hp) / 2f;
            // The level does not change the penalty. At 2 HP the attacker is 2 hearts below,
            // giving 0.9; near 0 HP it bottoms out at 0.85.
            multiplier = 1f - PENALTY_PER_HEART * heartsBelowScared;
        }

        event.setAmount(event.getAmount() * multiplier);
    }

    /** A golden burst on a brave hit; strength runs 0→1 with how healthy the attacker is. */
    private static void goldenBurst(ServerLevel level, LivingEntity target, float strength) {
        RandomSource rand = target.getRandom();
        // 6 sparks at strength 0 and 16 at full health.
        int count = 6 + Math.round(10f * strength);
        for (int i = 0; i < count; i++) {
            // Origin scattered around the torso, uniformly in a unit ball.
            double px, py, pz;
            // Rejection sampling: about half the draws land inside the ball.
            do {
                px = rand.nextFloat() * 2f - 1f;
                py = rand.nextFloat() * 2f - 1f;
                pz = rand.nextFloat() * 2f - 1f;
            } while (px * px + py * py + pz * pz > 1.0);

            // Offsets reach a quarter of the box width and height around mid-height.
            double x = target.getX() + px * target.getBbWidth() / 4.0;
            double y = target.getY(0.5) + py * target.getBbHeight() / 4.0;
            double z = target.getZ() + pz * target.getBbWidth() / 4.0;
            // count=0 → the delta vector is the velocity, so each spark flies outward from centre.
            level.sendParticles(ModParticles.GOLDEN_SPARK.get(), x, y, z, 0, px, py + 0.2, pz, 1.0);
        }
    }

}
