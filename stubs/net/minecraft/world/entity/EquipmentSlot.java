// Stand-in for the game's equipment slots, in the order the HUD labels them.
package net.minecraft.world.entity;

public enum EquipmentSlot { MAINHAND, OFFHAND, HEAD, CHEST, LEGS, FEET }
