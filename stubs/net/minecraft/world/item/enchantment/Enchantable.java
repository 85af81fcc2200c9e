// Stand-in for the game's enchantability component.
package net.minecraft.world.item.enchantment;

public record Enchantable(int value) {
}
