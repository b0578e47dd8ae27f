// Plain stand-in of Minecraft's Inventory for running the mod here: 36 main slots (the first 9 the hotbar),
// 4 armour slots and the offhand slot.
package net.minecraft.world.entity.player;

import java.util.Arrays;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    public static final int SLOT_OFFHAND = 40;
    private final ItemStack[] items = new ItemStack[41];
    private int selected;

    public Inventory() {
        Arrays.fill(items, ItemStack.EMPTY);
    }

    public int getContainerSize() {
        return items.length;
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    public void setItem(int slot, ItemStack stack) {
        items[slot] = stack;
    }

    public int getSelectedSlot() {
        return selected;
    }

    public int countItem(Item item) {
        return Arrays.stream(items).filter(s -> s.is(item)).mapToInt(ItemStack::getCount).sum();
    }

    /** Takes as many of the stack's item as it counts, from the first slots on. */
    public void removeItems(ItemStack wanted) {
        int left = wanted.getCount();
        for (int i = 0; i < items.length && left > 0; i++) {
            if (!wanted.isEmpty() && items[i].is(wanted.getItem())) {
                int take = Math.min(left, items[i].getCount());
                items[i].shrink(take);
                left -= take;
                if (items[i].isEmpty()) {
                    items[i] = ItemStack.EMPTY;
                }
            }
        }
    }

    /** Puts the stack onto matching stacks, then into empty main slots; false if some is left over. */
    public boolean add(ItemStack stack) {
        for (int i = 0; i < 36 && !stack.isEmpty(); i++) {
            if (ItemStack.isSameItemSameComponents(items[i], stack)) {
                int move = Math.min(stack.getCount(), items[i].getMaxStackSize() - items[i].getCount());
                items[i].grow(move);
                stack.shrink(move);
            }
        }
        for (int i = 0; i < 36 && !stack.isEmpty(); i++) {
            if (items[i].isEmpty()) {
                items[i] = stack.copy();
                stack.setCount(0);
            }
        }
        return stack.isEmpty();
    }
}
