// Plain stand-in of Minecraft's EquipmentSlotGroup for running the mod here: the slots an enchantment works in.
package net.minecraft.world.entity;

import com.mojang.serialization.Codec;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.Set;
import net.minecraft.util.StringRepresentable;

/**
 * Each group holds a fixed EnumSet of slots, and test only checks membership in it.
 */
public enum EquipmentSlotGroup implements StringRepresentable {
    ANY(EquipmentSlot.values()),
    MAINHAND(EquipmentSlot.MAINHAND),
    OFFHAND(EquipmentSlot.OFFHAND),
    HAND(EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND),
    FEET(EquipmentSlot.FEET),
    LEGS(EquipmentSlot.LEGS),
    CHEST(EquipmentSlot.CHEST),
    HEAD(EquipmentSlot.HEAD),
    ARMOR(EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD, EquipmentSlot.BODY),
    BODY(EquipmentSlot.BODY);

    public static final Codec<EquipmentSlotGroup> CODEC = StringRepresentable.fromEnum(EquipmentSlotGroup::values);
    private final Set<EquipmentSlot> slots;

    EquipmentSlotGroup(EquipmentSlot... slots) {
        this.slots = EnumSet.copyOf(Arrays.asList(slots));
    }

    public boolean test(EquipmentSlot slot) {
        return slots.contains(slot);
    }
}
