// Stand-in for the game's groups of equipment slots that modifiers apply in.
package net.minecraft.world.entity;

public enum EquipmentSlotGroup {
    ANY, MAINHAND, OFFHAND, FEET, LEGS, CHEST, HEAD, BODY;

    public static EquipmentSlotGroup bySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> MAINHAND;
            case OFFHAND -> OFFHAND;
            case FEET -> FEET;
            case LEGS -> LEGS;
            case CHEST -> CHEST;
            case HEAD -> HEAD;
            // SADDLE falls to BODY here, while the game has a SADDLE group of its own.
            default -> BODY;
        };
    }

    public boolean test(EquipmentSlot slot) {
        return this == ANY || this == bySlot(slot);
    }
}
