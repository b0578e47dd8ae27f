// Plain stand-in of Minecraft's MerchantOffers for running the mod here.
package net.minecraft.world.item.trading;

import java.util.ArrayList;

public class MerchantOffers extends ArrayList<MerchantOffer> {
    public MerchantOffers copy() {
        MerchantOffers copy = new MerchantOffers();
        for (MerchantOffer o : this) {
            MerchantOffer c = new MerchantOffer(o.getItemCostA(), o.getItemCostB(), o.getResult().copy(), o.getUses(),
                    o.getMaxUses(), o.getXp(), o.getPriceMultiplier(), o.getDemand());
            c.addToSpecialPriceDiff(o.getSpecialPriceDiff());
            copy.add(c);
        }
        return copy;
    }
}
