package com.midaza.travelyourearth.mixin;

import com.midaza.travelyourearth.attachment.ModAttachments;
import com.midaza.travelyourearth.villager.IllegalVillagers;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.trading.MerchantOffer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Keeps discounts off illegal offers and stops illegal villagers from showing raid sweat or
 * breeding.
 */
@Mixin(Villager.class)
public abstract class VillagerMixin {

    /**
     * Illegal trades never get a discount.
     * <p>
     * For an active illegal villager, all special prices are reset and only legal offers get the
     * reputation-based price change again. For any villager, a negative special price on an
     * illegal offer is reset.
     */
    @Inject(method = "updateSpecialPrices", at = @At("TAIL"))
    private void travelyourearth$noIllegalDiscounts(Player player, CallbackInfo ci) {
        // The double cast is needed because the mixin class isn't a Villager at compile time.
        Villager villager = (Villager) (Object) this;

        if (IllegalVillagers.isIllegalActive(villager)) {
            int reputation = villager.getPlayerReputation(player);
            for (MerchantOffer offer : villager.getOffers()) {
                // Every offer is reset first so the reputation change isn't applied on top of
                // vanilla's own pass.
                offer.resetSpecialPriceDiff();
                // Reapply the reputation-based price change to legal offers only.
                if (reputation != 0 && !IllegalVillagers.isIllegalOffer(offer)) {
                    // Positive reputation lowers the price and negative raises it. For example,
                    // reputation 10 with multiplier 0.2 gives -2, and with multiplier 0.05 gives
                    // floor(0.5) = 0, so no change.
                    offer.addToSpecialPriceDiff(-Mth.floor(reputation * offer.getPriceMultiplier()));
                }
            }
        }
        // Remove any discount left on illegal offers; price increases stay.
        for (MerchantOffer offer : villager.getOffers()) {
            // This also covers villagers that aren't active, where only the vanilla discounts
            // apply.
            if (IllegalVillagers.isIllegalOffer(offer) && offer.getSpecialPriceDiff() < 0) {
                offer.resetSpecialPriceDiff();
            }
        }
    }

    /**
     * Illegal villagers don't show the raid sweat particles (entity event 42).
     */
    @Inject(method = "handleEntityEvent", at = @At("HEAD"), cancellable = true)
    private void travelyourearth$noRaidSweat(byte id, CallbackInfo ci) {
        Villager villager = (Villager) (Object) this;
        // hasData is checked first, so villagers without the attachment skip the isIllegal lookup.
        if (id == 42 && villager.hasData(ModAttachments.ILLEGAL_VILLAGER)
                && IllegalVillagers.isIllegal(villager)) {
            ci.cancel();
        }
    }

    /** Illegal villagers can't breed. */
    @Inject(method = "canBreed", at = @At("HEAD"), cancellable = true)
    private void travelyourearth$noBabies(CallbackInfoReturnable<Boolean> cir) {
        Villager villager = (Villager) (Object) this;
        if (villager.hasData(ModAttachments.ILLEGAL_VILLAGER)
                && IllegalVillagers.isIllegal(villager)) {
            // Setting the return value also cancels the vanilla method.
            cir.setReturnValue(false);
        }
    }
}
