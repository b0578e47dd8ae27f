// Plain stand-in of Minecraft's MerchantOffer for running the mod here: one trade with its uses and stock, and a
// price moved by demand and by a special (reputation) difference, scaled by the price multiplier.
package net.minecraft.world.item.trading;

import java.util.Optional;
import net.minecraft.world.item.ItemStack;

public class MerchantOffer {
    private final ItemCost baseCostA;
    private final Optional<ItemCost> costB;
    private final ItemStack result;
    private int uses;
    private final int maxUses;
    private final int xp;
    private final float priceMultiplier;
    private int demand;
    private int specialPriceDiff;

    public MerchantOffer(ItemCost costA, Optional<ItemCost> costB, ItemStack result, int uses, int maxUses, int xp,
            float priceMultiplier, int demand) {
        this.baseCostA = costA;
        this.costB = costB;
        this.result = result;
        this.uses = uses;
        this.maxUses = maxUses;
        this.xp = xp;
        this.priceMultiplier = priceMultiplier;
        this.demand = demand;
    }

    public MerchantOffer(ItemCost costA, Optional<ItemCost> costB, ItemStack result, int maxUses, int xp,
            float priceMultiplier) {
        this(costA, costB, result, 0, maxUses, xp, priceMultiplier, 0);
    }

    public ItemCost getItemCostA() {
        return baseCostA;
    }

    public Optional<ItemCost> getItemCostB() {
        return costB;
    }

    public ItemStack getBaseCostA() {
        return baseCostA.itemStack();
    }

    /** The first cost after demand and special price: base + floor(base × demand × multiplier) + special, 1 to a stack. */
    public ItemStack getCostA() {
        int base = baseCostA.count();
        int demandDiff = Math.max(0, (int) Math.floor(base * demand * priceMultiplier));
        ItemStack cost = baseCostA.itemStack();
        cost.setCount(Math.max(1, Math.min(base + demandDiff + specialPriceDiff, cost.getMaxStackSize())));
        return cost;
    }

    public ItemStack getCostB() {
        return costB.map(ItemCost::itemStack).orElse(ItemStack.EMPTY);
    }

    public ItemStack getResult() {
        return result;
    }

    public ItemStack assemble() {
        return result.copy();
    }

    public int getUses() {
        return uses;
    }

    public int getMaxUses() {
        return maxUses;
    }

    public int getXp() {
        return xp;
    }

    public float getPriceMultiplier() {
        return priceMultiplier;
    }

    public int getDemand() {
        return demand;
    }

    public int getSpecialPriceDiff() {
        return specialPriceDiff;
    }

    public void addToSpecialPriceDiff(int diff) {
        specialPriceDiff += diff;
    }

    public void resetSpecialPriceDiff() {
        specialPriceDiff = 0;
    }

    public void increaseUses() {
        uses++;
    }

    public void resetUses() {
        uses = 0;
    }

    public void setToOutOfStock() {
        uses = maxUses;
    }

    public boolean isOutOfStock() {
        return uses >= maxUses;
    }

    /** On restock: sold-out stock raises demand, unsold stock lowers it. */
    public void updateDemand() {
        demand = demand + uses - (maxUses - uses);
    }
}
