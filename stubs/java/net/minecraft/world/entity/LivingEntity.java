// Plain stand-in of Minecraft's LivingEntity for running the mod here.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingKnockBackEvent;

/**
 * Health, effects, held and worn items, sleep and item use are plain fields; max health is fixed
 * at 20 instead of read from attributes as in Minecraft.
 */
public abstract class LivingEntity extends Entity {
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new LinkedHashMap<>();
    private ItemStack mainHand = ItemStack.EMPTY;
    private ItemStack offHand = ItemStack.EMPTY;
    private Optional<BlockPos> sleepingPos = Optional.empty();
    private final Map<EquipmentSlot, ItemStack> armor = new EnumMap<>(EquipmentSlot.class);
    private float health = getMaxHealth();
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    private InteractionHand usedHand;
    private int useItemRemaining;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }

    public float getMaxHealth() {
        return 20.0F;
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.clamp(health, 0.0F, getMaxHealth());
    }

    public boolean isDeadOrDying() {
        return health <= 0.0F;
    }

    @Override
    public boolean isAlive() {
        return super.isAlive() && !isDeadOrDying();
    }

    public LivingEntity getLastHurtByMob() {
        return lastHurtByMob;
    }

    /** The tickCount at which the last hurt by a mob happened. */
    public int getLastHurtByMobTimestamp() {
        return lastHurtByMobTimestamp;
    }

    public void setLastHurtByMob(LivingEntity mob) {
        lastHurtByMob = mob;
        lastHurtByMobTimestamp = tickCount;
    }

    /**
     * Takes damage as the game does: LivingIncomingDamageEvent may change or cancel it; a hit from an entity marks
     * the attacker and knocks this one back away from it.
     */
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (isDeadOrDying()) {
            return false;
        }
        LivingIncomingDamageEvent event = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source, amount));
        if (event.isCanceled() || event.getAmount() <= 0.0F) {
            return false;
        }
        // Damage goes straight to health with no armour, Resistance or invulnerability ticks, and
        // reaching zero starts no death handling, unlike Minecraft.
        setHealth(health - event.getAmount());
        if (source.getEntity() instanceof LivingEntity attacker) {
            setLastHurtByMob(attacker);
        }
        Entity from = source.getDirectEntity() != null ? source.getDirectEntity() : source.getEntity();
        if (from != null) {
            // Strength is fixed at 0.4 here; Minecraft also scales knockback by the knockback
            // resistance attribute, which this stub lacks.
            knockback(0.4, from.getX() - getX(), from.getZ() - getZ());
        }
        return true;
    }

    /** Pushes this entity away from the direction (x, z) points to; LivingKnockBackEvent may change or cancel it. */
    public void knockback(double strength, double x, double z) {
        LivingKnockBackEvent event = NeoForge.EVENT_BUS.post(new LivingKnockBackEvent(this, (float) strength, x, z));
        if (event.isCanceled() || event.getStrength() <= 0.0F) {
            return;
        }
        double power = event.getStrength();
        Vec3 old = getDeltaMovement();
        Vec3 push = new Vec3(event.getRatioX(), 0.0, event.getRatioZ()).normalize().scale(power);
        setDeltaMovement(new Vec3(old.x / 2.0 - push.x, onGround() ? Math.min(0.4, old.y / 2.0 + power) : old.y,
                old.z / 2.0 - push.z));
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> getItemInHand(InteractionHand.MAIN_HAND);
            case OFFHAND -> getItemInHand(InteractionHand.OFF_HAND);
            default -> armor.getOrDefault(slot, ItemStack.EMPTY);
        };
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> setItemInHand(InteractionHand.MAIN_HAND, stack);
            case OFFHAND -> setItemInHand(InteractionHand.OFF_HAND, stack);
            default -> armor.put(slot, stack);
        }
    }

    public boolean isBaby() {
        return false;
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? mainHand : offHand;
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) {
            mainHand = stack;
        } else {
            offHand = stack;
        }
    }

    public ItemStack getMainHandItem() {
        return getItemInHand(InteractionHand.MAIN_HAND);
    }

    public ItemStack getOffhandItem() {
        return getItemInHand(InteractionHand.OFF_HAND);
    }

    public boolean isSleeping() {
        return sleepingPos.isPresent();
    }

    public void startSleeping(BlockPos bed) {
        sleepingPos = Optional.of(bed);
    }

    public void stopSleeping() {
        sleepingPos = Optional.empty();
    }

    public boolean isUsingItem() {
        return usedHand != null;
    }

    /** Starts using the held item; a drink (potion or milk) is finished after 32 ticks. */
    public void startUsingItem(InteractionHand hand) {
        usedHand = hand;
        // Every item takes 32 ticks here, whereas Minecraft reads the held item's own use
        // duration.
        useItemRemaining = 32;
    }

    /** A potion's effects apply, milk clears all effects; the drink is used up. */
    private void completeUsingItem() {
        ItemStack stack = getItemInHand(usedHand);
        PotionContents contents = stack.get(DataComponents.POTION_CONTENTS);
        if (contents != null) {
            contents.potion().ifPresent(p -> p.value().getEffects().forEach(e -> addEffect(new MobEffectInstance(e))));
        }
        if (stack.is(Items.MILK_BUCKET)) {
            removeAllEffects();
        }
        stack.shrink(1);
        usedHand = null;
    }

    /** Adds the effect; a running one of the same kind is kept unless the new one is stronger or longer. */
    public boolean addEffect(MobEffectInstance effect) {
        MobEffectInstance old = effects.get(effect.getEffect());
        // A weaker or shorter effect is dropped outright here, whereas Minecraft keeps it as a
        // hidden effect that resumes when the stronger one ends.
        if (old != null && old.getAmplifier() > effect.getAmplifier()
                || old != null && old.getAmplifier() == effect.getAmplifier() && old.getDuration() >= effect.getDuration()) {
            return false;
        }
        effects.put(effect.getEffect(), effect);
        return true;
    }

    public boolean removeEffect(Holder<MobEffect> effect) {
        return effects.remove(effect) != null;
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return effects.containsKey(effect);
    }

    public boolean removeAllEffects() {
        boolean any = !effects.isEmpty();
        effects.clear();
        return any;
    }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return effects.get(effect);
    }

    /** Whether no solid block stands on the straight line between the eyes of the two. */
    public boolean hasLineOfSight(Entity other) {
        Vec3 from = new Vec3(getX(), getEyeY(), getZ());
        Vec3 to = new Vec3(other.getX(), other.getEyeY(), other.getZ());
        // Samples four points per block and treats any non-air block as a wall, while Minecraft
        // ray-casts against block collision shapes.
        int steps = (int) Math.ceil(from.distanceTo(to) * 4);
        for (int i = 1; i < steps; i++) {
            Vec3 p = from.add(to.subtract(from).scale((double) i / steps));
            if (!level().getBlockState(BlockPos.containing(p.x, p.y, p.z)).is(Blocks.AIR)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void tick() {
        super.tick();
        effects.values().removeIf(effect -> !effect.tick());
        if (usedHand != null && --useItemRemaining <= 0) {
            completeUsingItem();
        }
    }
}
