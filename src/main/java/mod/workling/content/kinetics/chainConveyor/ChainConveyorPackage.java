/*
 * Holds one package on a chain conveyor and its position, whether that is an angle or a distance
 * along a chain, and saves and loads both through CODEC.
 */
package mod.workling.content.kinetics.chainConveyor;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.world.item.ItemStack;

/**
 * A package on a chain conveyor: looping round it, where the position is an angle in degrees, or
 * travelling along one of its chains, where it is the distance in blocks from the conveyor.
 */
public class ChainConveyorPackage {

	/**
	 * Saved as a float "Position" and an item "Item", and rebuilt through the constructor in that
	 * field order.
	 */
	static final Codec<ChainConveyorPackage> CODEC = RecordCodecBuilder.create(i -> i.group(
		Codec.FLOAT.fieldOf("Position").forGetter(p -> p.chainPosition),
		ItemStack.CODEC.fieldOf("Item").forGetter(p -> p.item)
	).apply(i, ChainConveyorPackage::new));

	/**
	 * Left mutable so the package can be moved in place; the item itself is final.
	 */
	public float chainPosition;
	public final ItemStack item;

	public ChainConveyorPackage(float chainPosition, ItemStack item) {
		this.chainPosition = chainPosition;
		this.item = item;
	}
}
