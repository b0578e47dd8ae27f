// Plain stand-in of Minecraft's EquipmentSlot for running the mod here.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND, OFFHAND, FEET, LEGS, CHEST, HEAD, BODY
}
