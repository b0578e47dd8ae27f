package com.midaza.travelyourearth.event;

import com.midaza.travelyourearth.pot.PotMobs;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.DecoratedPotBlockEntity;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

/** Spawn eggs used on a decorated pot store mobs in it; breaking the pot lets them out. */
@EventBusSubscriber(modid = "travelyourearth")
public class PotMobEvents {
    private PotMobEvents() {}

    @SubscribeEvent
    public static void onPotUse(PlayerInteractEvent.RightClickBlock event) {
        if (!(event.getLevel() instanceof ServerLevel level)
                || !(level.getBlockEntity(event.getPos()) instanceof DecoratedPotBlockEntity pot)) return;
        ItemStack egg = event.getItemStack();
        if (!PotMobs.tryInsert(pot, egg)) return;
        if (!event.getEntity().getAbilities().instabuild) egg.shrink(1);
        // The click is used up, so the pot does not also take the egg as an item.
        event.setCancellationResult(InteractionResult.SUCCESS);
        event.setCanceled(true);
    }

    /** Last in line, so a break that another listener cancels keeps the mobs in the pot. */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onPotBreak(BlockEvent.BreakEvent event) {
        if (event.getLevel() instanceof ServerLevel level
                && level.getBlockEntity(event.getPos()) instanceof DecoratedPotBlockEntity pot) {
            PotMobs.release(pot, level, event.getPos());
        }
    }
}
