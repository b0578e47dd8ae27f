package com.midaza.travelyourearth.pot;

import com.midaza.travelyourearth.attachment.ModAttachments;
import com.midaza.travelyourearth.tags.ModTags;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.level.block.entity.DecoratedPotBlockEntity;

/**
 * Storage and release of mobs held in a decorated pot. The pot's mobs are the
 * {@code pot_mobs} data attachment: a spawn-egg ItemStack whose count is the number of mobs inside.
 * Capacity comes from entity-type tags (default 1).
 */
public final class PotMobs {

    /** Capacity of types that are in none of the capacity tags. */
    public static final int DEFAULT_CAPACITY = 1;

    /* Spawn geometry for released mobs. */
    private static final double POP_HEIGHT = 0.4;
    /**
     * The upward kick is uniform in [0.25, 0.35).
     */
    private static final double POP_UP_MIN = 0.25;
    private static final double POP_UP_MAX = 0.35;
    /**
     * The sideways speed of a scattered mob is uniform in [0.12, 0.22).
     */
    private static final double SCATTER_MIN = 0.12;
    private static final double SCATTER_MAX = 0.22;

    private PotMobs() {}

    /** Pot capacity for an entity type, from the pot entity-type tags:
     *  0 = cannot enter; default {@link #DEFAULT_CAPACITY}. */
    public static int capacity(EntityType<?> type) {
        // The first matching tag wins, checked in this order. A type in CANNOT_ENTER_POT is
        // refused even if it also has a capacity tag. A type in several capacity tags gets the
        // smallest one.
        var holder = type.builtInRegistryHolder();
        if (holder.is(ModTags.EntityTypes.CANNOT_ENTER_POT)) return 0;
        if (holder.is(ModTags.EntityTypes.POT_CAPACITY_1)) return 1;
        if (holder.is(ModTags.EntityTypes.POT_CAPACITY_2)) return 2;
        if (holder.is(ModTags.EntityTypes.POT_CAPACITY_4)) return 4;
        if (holder.is(ModTags.EntityTypes.POT_CAPACITY_8)) return 8;
        return DEFAULT_CAPACITY;
    }

    /** The pot's stored mob stack (empty when no mob is captured). */
    public static ItemStack stored(DecoratedPotBlockEntity pot) {
        return pot.getData(ModAttachments.POT_MOBS);
    }

    /**
     * Adds one mob from a spawn egg. Returns false when the egg has no type, its type can't enter pots,
     * the pot already holds a different egg, or it is full for that kind.
     */
    public static boolean tryInsert(DecoratedPotBlockEntity pot, ItemStack egg) {
        // Eggs with no entity type return null here. Such an egg is refused before the pot is
        // read.
        EntityType<?> type = SpawnEggItem.getType(egg);
        if (type == null) return false;
        int capacity = capacity(type);

        ItemStack inside = stored(pot);
        ItemStack result;
        if (inside.isEmpty()) {
            // A capacity of 0 refuses the first mob. A pot that is not empty reaches the same
            // result through the count check below.
            if (capacity < 1) return false;
            // One mob is stored however many eggs the stack holds. Its components are kept, so the
            // match check below compares against this egg.
            result = egg.copyWithCount(1);
        } else {
            // Eggs with different components do not mix, even for the same entity type.
            if (!ItemStack.isSameItemSameComponents(inside, egg)) return false;
            // This only blocks further inserts. A pot filled before its type's capacity shrank can
            // stay over capacity.
            if (inside.getCount() >= capacity) return false;
            result = inside.copyWithCount(inside.getCount() + 1);
        }
        pot.setData(ModAttachments.POT_MOBS, result);
        pot.setChanged();
        return true;
    }

    /** Fill fraction of the pot, 0 when empty. */
    public static float fullness(DecoratedPotBlockEntity pot) {
        ItemStack inside = stored(pot);
        EntityType<?> type = SpawnEggItem.getType(inside);
        // A stored egg that has lost its type reads as empty.
        if (inside.isEmpty() || type == null) return 0.0f;
        // The divisor is at least 1, so a type with capacity 0 does not divide by zero. The result
        // can exceed 1.0 when the count is above the current capacity.
        return (float) inside.getCount() / Math.max(1, capacity(type));
    }

    /**
     * Releases the captured mobs: one mob per stored count is spawned from the egg and popped out
     * above the pot, scattered sideways when there are several. The pot is emptied first.
     */
    public static void release(DecoratedPotBlockEntity pot, ServerLevel level, BlockPos pos) {
        ItemStack inside = stored(pot);
        if (inside.isEmpty()) return;
        // The pot is cleared before any spawn. If the type is missing or cannot spawn in this
        // level, the stored mobs are dropped rather than kept.
        pot.setData(ModAttachments.POT_MOBS, ItemStack.EMPTY);

        EntityType<?> type = SpawnEggItem.getType(inside);
        if (type == null || !type.canSpawn(level)) return;

        // A single mob pops straight up. Only a group is scattered so the mobs don't stack in one
        // spot.
        boolean scatter = inside.getCount() > 1;
        for (int i = 0; i < inside.getCount(); i++) {
            // Each spawn gets a one-count copy, so the egg's data applies to exactly one mob. No
            // player is passed and there is no Y offset; popOut sets the final position.
            Entity mob = type.spawn(level, inside.copyWithCount(1), null, pos,
                    EntitySpawnReason.SPAWN_ITEM_USE, false, false);
            // A spawn can return null. That mob is then skipped and the rest still spawn.
            if (mob != null) popOut(mob, pos, level.getRandom(), scatter);
        }
    }

    /** Places a freshly spawned mob above the pot with a small random upward kick, optionally scattered. */
    public static void popOut(Entity mob, BlockPos pos, RandomSource random, boolean scatter) {
        // The mob is centred on the block, 0.4 above its base.
        mob.setPos(pos.getX() + 0.5, pos.getY() + POP_HEIGHT, pos.getZ() + 0.5);
        double up = POP_UP_MIN + random.nextDouble() * (POP_UP_MAX - POP_UP_MIN);
        double x = 0.0;
        double z = 0.0;
        if (scatter) {
            // The direction is uniform around the circle. For example, an angle of π/2 with speed
            // 0.2 gives x ≈ 0 and z = 0.2.
            double angle = random.nextDouble() * Math.PI * 2.0;
            double speed = SCATTER_MIN + random.nextDouble() * (SCATTER_MAX - SCATTER_MIN);
            x = Math.cos(angle) * speed;
            z = Math.sin(angle) * speed;
        }
        // push adds to the mob's current motion rather than replacing it.
        mob.push(x, up, z);
    }
}
