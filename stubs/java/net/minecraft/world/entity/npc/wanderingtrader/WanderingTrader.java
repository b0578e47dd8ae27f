// Plain stand-in of Minecraft's WanderingTrader for running the mod here: a trader with no levels or experience.
package net.minecraft.world.entity.npc.wanderingtrader;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.villager.AbstractVillager;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.Level;

public class WanderingTrader extends AbstractVillager {
    public WanderingTrader(EntityType<? extends WanderingTrader> type, Level level) {
        super(type, level);
    }

    @Override
    protected void rewardTradeXp(MerchantOffer offer) {
        // A wandering trader gains no experience from trades.
    }

    @Override
    public boolean showProgressBar() {
        return false;
    }
}
