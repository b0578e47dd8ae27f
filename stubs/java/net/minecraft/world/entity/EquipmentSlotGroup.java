// Plain stand-in of Minecraft's EquipmentSlotGroup for running the mod here: the slots an enchantment works in.
package net.minecraft.world.entity;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.Locale;
import java.util.Set;

public enum EquipmentSlotGroup {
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

    public static final Codec<EquipmentSlotGroup> CODEC = Codec.STRING.comapFlatMap(name -> Arrays.stream(values())
            .filter(g -> g.getSerializedName().equals(name)).findFirst().map(DataResult::success)
            .orElseGet(() -> DataResult.error(() -> "Unknown slot group: " + name)), EquipmentSlotGroup::getSerializedName);
    private final Set<EquipmentSlot> slots;

    EquipmentSlotGroup(EquipmentSlot... slots) {
        this.slots = EnumSet.copyOf(Arrays.asList(slots));
    }

    public String getSerializedName() {
        return name().toLowerCase(Locale.ROOT);
    }

    public boolean test(EquipmentSlot slot) {
        return slots.contains(slot);
    }
}
