// Plain stand-in of Minecraft's AbstractVillager for running the mod here: a mob that trades its offers.
package net.minecraft.world.entity.npc.villager;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.TradeWithVillagerEvent;

/**
 * A right click is handled here, ignoring the hand, with no sounds or stats. The trading menu is
 * set on the player directly, while Minecraft opens it through the player's menu opening before
 * sending the offers.
 */
public abstract class AbstractVillager extends AgeableMob implements Merchant {
    protected MerchantOffers offers = new MerchantOffers();
    private Player tradingPlayer;

    protected AbstractVillager(EntityType<? extends AbstractVillager> type, Level level) {
        super(type, level);
    }

    @Override
    public MerchantOffers getOffers() {
        return offers;
    }

    @Override
    public Player getTradingPlayer() {
        return tradingPlayer;
    }

    @Override
    public void setTradingPlayer(Player player) {
        tradingPlayer = player;
    }

    public boolean isTrading() {
        return tradingPlayer != null;
    }

    /** A trade was made: the offer is used once, experience is rewarded and the trade event is posted. */
    @Override
    public void notifyTrade(MerchantOffer offer) {
        // No trade advancement is triggered here, unlike Minecraft, which fires one when the
        // trading player is a server player.
        offer.increaseUses();
        rewardTradeXp(offer);
        NeoForge.EVENT_BUS.post(new TradeWithVillagerEvent(tradingPlayer, offer, this));
    }

    protected abstract void rewardTradeXp(MerchantOffer offer);

    /** A right click: trading starts when the trader has offers and is free. */
    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        if (!isAlive() || isTrading() || isBaby() || getOffers().isEmpty()) {
            return InteractionResult.PASS;
        }
        startTrading(player);
        return InteractionResult.SUCCESS;
    }

    protected void startTrading(Player player) {
        setTradingPlayer(player);
        openTradingScreen(player, 1);
    }

    protected void openTradingScreen(Player player, int level) {
        MerchantMenu menu = new MerchantMenu(player.nextContainerCounter(), player.getInventory(), this);
        player.containerMenu = menu;
        player.sendMerchantOffers(menu.containerId, getOffers(), level, getVillagerXp(), showProgressBar(), canRestock());
    }

    @Override
    public boolean showProgressBar() {
        return true;
    }

    @Override
    public boolean canRestock() {
        return false;
    }

    @Override
    public int getVillagerXp() {
        return 0;
    }
}
