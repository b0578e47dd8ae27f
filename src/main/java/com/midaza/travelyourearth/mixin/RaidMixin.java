package com.midaza.travelyourearth.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.midaza.travelyourearth.villager.IllegalVillagers;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.raid.Raid;
import net.minecraft.world.phys.AABB;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * A raid only counts its center as a village while a living legal villager is nearby.
 */
@Mixin(Raid.class)
public abstract class RaidMixin {

    /**
     * Half-width of the search box; the center block inflated by 96 gives a box 193 blocks wide.
     */
    private static final double TRAVELYOUREARTH$RAID_AREA = 96.0;

    /** Only a living, non-illegal villager within 96 blocks of the center keeps it a village. */
    @WrapOperation(
            method = "tick",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/server/level/ServerLevel;isVillage(Lnet/minecraft/core/BlockPos;)Z"),
            require = 0
    )
    private boolean travelyourearth$onlyLegalVillagersDefend(ServerLevel level, BlockPos center,
            Operation<Boolean> original) {
        // The vanilla check runs first, and a false result skips the entity search.
        if (!original.call(level, center)) {
            return false;
        }
        // Dead or illegal villagers don't count, so with none left the raid no longer treats the
        // center as a village.
        return !level.getEntitiesOfClass(Villager.class, new AABB(center).inflate(TRAVELYOUREARTH$RAID_AREA),
                villager -> villager.isAlive() && !IllegalVillagers.isIllegal(villager)).isEmpty();
    }
}
