// Plain stand-in of Minecraft's ShowTradesToPlayer for running the mod here: a villager whose interaction target is a
// player within 4 blocks holds up the results of its offers in turn, every 40 ticks; with an item in the player's hand
// only the results of the offers paid with that item. The list is made anew when the player's held item changes.
package net.minecraft.world.entity.ai.behavior;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.MerchantOffer;

public class ShowTradesToPlayer extends Behavior<Villager> {
    private final List<ItemStack> displayItems = new ArrayList<>();
    private ItemStack playerItemStack;
    private int displayIndex;
    private long nextSwitch;

    public ShowTradesToPlayer(int minDuration, int maxDuration) {
        super(minDuration, maxDuration);
    }

    private static Player player(Villager owner) {
        return owner.getBrain().getMemory(MemoryModuleType.INTERACTION_TARGET).orElse(null) instanceof Player p ? p : null;
    }

    @Override
    protected boolean checkExtraStartConditions(ServerLevel level, Villager owner) {
        Player player = player(owner);
        return player != null && player.isAlive() && owner.isAlive() && !owner.isBaby() && !owner.getOffers().isEmpty()
                && owner.distanceToSqr(player) <= 16;
    }

    @Override
    protected boolean canStillUse(ServerLevel level, Villager owner, long time) {
        return checkExtraStartConditions(level, owner);
    }

    @Override
    protected void start(ServerLevel level, Villager owner, long time) {
        updateDisplayItems(owner);
    }

    @Override
    protected void tick(ServerLevel level, Villager owner, long time) {
        if (playerItemStack == null || !ItemStack.matches(playerItemStack, player(owner).getMainHandItem())) {
            updateDisplayItems(owner);
        }
        if (time >= nextSwitch) {
            displayIndex++;
            nextSwitch = time + 40;
        }
        owner.setItemSlot(EquipmentSlot.MAINHAND, displayItems.isEmpty() ? ItemStack.EMPTY
                : displayItems.get(displayIndex % displayItems.size()).copy());
    }

    @Override
    protected void stop(ServerLevel level, Villager owner, long time) {
        owner.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
        displayItems.clear();
        playerItemStack = null;
    }

    private void updateDisplayItems(Villager owner) {
        displayItems.clear();
        displayIndex = -1;
        nextSwitch = 0;
        playerItemStack = player(owner).getMainHandItem().copy();
        for (MerchantOffer offer : owner.getOffers()) {
            if (playerItemStack.isEmpty() || ItemStack.isSameItem(playerItemStack, offer.getBaseCostA())
                    || ItemStack.isSameItem(playerItemStack, offer.getCostB())) {
                displayItems.add(offer.getResult());
            }
        }
    }
}
