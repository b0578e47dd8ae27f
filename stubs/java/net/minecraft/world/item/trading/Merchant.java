// Plain stand-in of Minecraft's Merchant for running the mod here.
package net.minecraft.world.item.trading;

import net.minecraft.world.entity.player.Player;

public interface Merchant {
    MerchantOffers getOffers();

    Player getTradingPlayer();

    void setTradingPlayer(Player player);

    void notifyTrade(MerchantOffer offer);

    int getVillagerXp();

    boolean showProgressBar();

    boolean canRestock();
}
