// Plain stand-in of Minecraft's MerchantMenu for running the mod here: the trading screen; taking an offer's result
// pays its costs from the player's inventory and tells the merchant. The client's menu only shows what it was sent.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;

public class MerchantMenu extends AbstractContainerMenu {
    private final Inventory inventory;
    private final Merchant trader;
    private MerchantOffers offers = new MerchantOffers();
    private int merchantLevel;
    private boolean showProgressBar;

    public MerchantMenu(int containerId, Inventory inventory, Merchant trader) {
        super(containerId);
        this.inventory = inventory;
        this.trader = trader;
    }

    /** The client's menu, showing the offers, level and progress bar the server sends it. */
    public MerchantMenu(int containerId, Inventory inventory) {
        this(containerId, inventory, null);
    }

    public MerchantOffers getOffers() {
        return trader == null ? offers : trader.getOffers();
    }

    public void setOffers(MerchantOffers offers) {
        this.offers = offers;
    }

    public int getTraderLevel() {
        return merchantLevel;
    }

    public void setMerchantLevel(int level) {
        merchantLevel = level;
    }

    public boolean showProgressBar() {
        return showProgressBar;
    }

    public void setShowProgressBar(boolean show) {
        showProgressBar = show;
    }

    /** Takes the result of the offer at that index once; false when it is sold out or the player can't pay. */
    public boolean tryTrade(int index) {
        MerchantOffer offer = trader.getOffers().get(index);
        ItemStack costA = offer.getCostA();
        ItemStack costB = offer.getCostB();
        if (offer.isOutOfStock() || inventory.countItem(costA.getItem()) < costA.getCount()
                || !costB.isEmpty() && inventory.countItem(costB.getItem()) < costB.getCount()) {
            return false;
        }
        inventory.removeItems(costA);
        inventory.removeItems(costB);
        inventory.add(offer.assemble());
        trader.notifyTrade(offer);
        return true;
    }

    @Override
    public void removed(Player player) {
        trader.setTradingPlayer(null);
    }
}
