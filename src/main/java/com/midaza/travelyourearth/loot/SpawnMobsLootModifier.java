/*
 * Global loot modifier that never changes the loot list; it uses loot generation as a trigger to
 * spawn mobs. With probability chance, it spawns between min and max entities of the configured
 * type at the loot origin. Each spawned entity is passed to PotMobs.popOut, along with whether
 * more than one was spawned. CODEC reads the entity by its registry name plus the chance and the
 * two bounds.
 */
package com.midaza.travelyourearth.loot;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.midaza.travelyourearth.pot.PotMobs;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.common.loot.LootModifier;
import org.jetbrains.annotations.NotNull;

public class SpawnMobsLootModifier extends LootModifier {

    /**
     * chance is not range-checked: a value of 0 or less never spawns, and 1 or more always passes
     * the roll.
     */
    public static final MapCodec<SpawnMobsLootModifier> CODEC = RecordCodecBuilder.mapCodec(inst -> codecStart(inst)
            .and(BuiltInRegistries.ENTITY_TYPE.byNameCodec().fieldOf("entity").forGetter(m -> m.entity))
            .and(Codec.FLOAT.fieldOf("chance").forGetter(m -> m.chance))
            .and(Codec.INT.fieldOf("min").forGetter(m -> m.min))
            .and(Codec.INT.fieldOf("max").forGetter(m -> m.max))
            .apply(inst, SpawnMobsLootModifier::new)
    );

    private final EntityType<?> entity;
    private final float chance;
    private final int min;
    private final int max;

    public SpawnMobsLootModifier(Optional<Holder<LootItemCondition>> condition, int priority, EntityType<?> entity, float chance, int min, int max) {
        super(condition, priority);
        this.entity = entity;
        this.chance = chance;
        this.min = min;
        // max is raised to at least min, so the nextInt bound below is at least 1. For example,
        // min 3 and max 1 always give 3 mobs.
        this.max = Math.max(min, max);
    }

    @Override
    protected @NotNull ObjectArrayList<ItemStack> doApply(@NotNull ObjectArrayList<ItemStack> generatedLoot, @NotNull LootContext context) {
        // The chance roll comes first, so the origin lookup and the count roll happen only on
        // success.
        if (context.getRandom().nextFloat() >= chance) {
            return generatedLoot;
        }

        Vec3 origin = context.getOptional(LootContextParams.ORIGIN);
        if (origin == null) {
            return generatedLoot;
        }

        ServerLevel level = context.getLevel();
        BlockPos pos = BlockPos.containing(origin);
        // count is uniform over min..max inclusive. For example, min 1 and max 3 give nextInt(3),
        // which is 0 to 2, so 1 to 3 mobs.
        int count = min + context.getRandom().nextInt(max - min + 1);

        for (int i = 0; i < count; i++) {
            // A failed spawn returns null and is skipped, so fewer than count mobs may appear.
            Entity mob = entity.spawn(level, pos, EntitySpawnReason.TRIGGERED);
            if (mob != null) {
                // The last argument is true only when several mobs were requested.
                PotMobs.popOut(mob, pos, context.getRandom(), count > 1);
            }
        }
        return generatedLoot;
    }

    @Override
    public @NotNull MapCodec<? extends IGlobalLootModifier> codec() {
        return CODEC;
    }
}
