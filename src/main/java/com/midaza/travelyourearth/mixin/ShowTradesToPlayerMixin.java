package com.midaza.travelyourearth.mixin;

import com.midaza.travelyourearth.villager.IllegalVillagers;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.behavior.ShowTradesToPlayer;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.MerchantOffer;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hides an illegal villager's illegal trades from the displayed trade items unless they are
 * revealed to the interacting player, keeps the behavior from ticking or stopping while the
 * villager is using an item, and drops a held ruby payment once the secret is unlocked.
 */
@Mixin(ShowTradesToPlayer.class)
public abstract class ShowTradesToPlayerMixin {

    @Shadow
    @Final
    private List<ItemStack> displayItems;

    @Shadow
    private @Nullable ItemStack playerItemStack;

    /**
     * Runs after vanilla has filled displayItems, so removals here stick.
     */
    @Inject(method = "updateDisplayItems", at = @At("TAIL"))
    private void travelyourearth$hideIllegalTrades(Villager villager, CallbackInfo ci) {
        // A villager with no illegal offers keeps its display untouched.
        List<MerchantOffer> illegal = IllegalVillagers.illegalOffers(villager);
        if (illegal.isEmpty()) {
            return;
        }
        // Any interaction target that isn't a player counts as no player, so the trades stay
        // hidden.
        Player player = villager.getBrain().getMemory(MemoryModuleType.INTERACTION_TARGET)
                .filter(target -> target instanceof Player)
                .map(target -> (Player) target)
                .orElse(null);
        boolean canShow = player != null
                && IllegalVillagers.isIllegalActive(villager)
                && IllegalVillagers.isRevealedTo(villager, player);
        if (canShow) {
            return;
        }
        // Remove the results of illegal offers from the display; the offers themselves stay.
        for (MerchantOffer offer : illegal) {
            ItemStack illegalResult = offer.getResult();
            // Removes every display stack with the same item and components, including one that
            // comes from a legal offer with an equal result.
            displayItems.removeIf(stack -> ItemStack.isSameItemSameComponents(stack, illegalResult));
        }
    }

    /** Skips the tick while the villager is using an item. */
    @Inject(method = "tick", at = @At("HEAD"), cancellable = true)
    private void travelyourearth$dontInterruptDrinkTick(ServerLevel level, Villager body, long timestamp,
                                                        CallbackInfo ci) {
        // Cancelling at HEAD skips the whole display update for this tick while the item is in
        // use.
        if (body.isUsingItem()) {
            ci.cancel();
        }
    }

    /** Skips the stop while the villager is using an item. */
    @Inject(method = "stop", at = @At("HEAD"), cancellable = true)
    private void travelyourearth$dontInterruptDrinkStop(ServerLevel level, Villager body, long timestamp,
                                                        CallbackInfo ci) {
        // Cancelling keeps the behavior's stop cleanup from running while the item is in use.
        if (body.isUsingItem()) {
            ci.cancel();
        }
    }

    /**
     * Every 5 ticks, clears the player's held item when it is ruby money (see
     * {@link IllegalVillagers#isRubyMoney}) and the villager's secret is unlocked.
     */
    @Inject(method = "tick", at = @At("HEAD"))
    private void travelyourearth$refreshWithRuby(ServerLevel level, Villager body, long timestamp,
                                                 CallbackInfo ci) {
        // The check only runs on timestamps divisible by 5, for example 100 and 105. A null stored
        // stack is skipped before any ruby check.
        if (timestamp % 5 == 0
                && playerItemStack != null
                && IllegalVillagers.isRubyMoney(playerItemStack)
                && IllegalVillagers.data(body).secretUnlocked()) {
            playerItemStack = null;
        }
    }
}
