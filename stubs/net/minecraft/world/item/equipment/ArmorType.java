// Stand-in for the game's armour pieces: their slot and base durability.
package net.minecraft.world.item.equipment;

import net.minecraft.world.entity.EquipmentSlot;

public enum ArmorType {
    HELMET(EquipmentSlot.HEAD, 11, "helmet"),
    CHESTPLATE(EquipmentSlot.CHEST, 16, "chestplate"),
    LEGGINGS(EquipmentSlot.LEGS, 15, "leggings"),
    /**
     * The game also has a body piece for animal armour, which has no constant here.
     */
    BOOTS(EquipmentSlot.FEET, 13, "boots");

    private final EquipmentSlot slot;
    private final int unitDurability;
    private final String name;

    ArmorType(EquipmentSlot slot, int unitDurability, String name) {
        this.slot = slot;
        this.unitDurability = unitDurability;
        this.name = name;
    }

    public EquipmentSlot getSlot() {
        return slot;
    }

    public int getDurability(int multiplier) {
        return unitDurability * multiplier;
    }

    public String getName() {
        return name;
    }
}
