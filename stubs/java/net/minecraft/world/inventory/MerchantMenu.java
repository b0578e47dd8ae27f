// Plain stand-in of Minecraft's MerchantMenu for running the mod here: the trading screen; taking an offer's result
// pays its costs from the player's inventory and tells the merchant.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffer;

public class MerchantMenu extends AbstractContainerMenu {
    private final Inventory inventory;
    private final Merchant trader;

    public MerchantMenu(int containerId, Inventory inventory, Merchant trader) {
        super(containerId);
        this.inventory = inventory;
        this.trader = trader;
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
