// Stand-in for the game's equipment asset (the worn look of an item), named by key.
package net.minecraft.world.item.equipment;

public interface EquipmentAsset {
}
