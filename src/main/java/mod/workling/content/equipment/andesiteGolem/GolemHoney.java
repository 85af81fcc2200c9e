package mod.workling.content.equipment.andesiteGolem;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BeehiveBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Harvesting full beehives for a golem's chest: a honey bottle when a glass
 * bottle is available and the chest takes honey bottles, otherwise
 * honeycombs.
 */
public final class GolemHoney {
	private GolemHoney() {
	}

	/** Honeycombs taken from a full hive. */
	public static final int COMBS = 3;

	public enum Product {
		BOTTLE, COMBS, NONE
	}

	public static Product product(boolean bottleHeld, boolean bottleAccepted, boolean combsAccepted) {
		// A honey bottle is preferred over combs whenever both are possible.
		if (bottleHeld && bottleAccepted)
			return Product.BOTTLE;
		return combsAccepted ? Product.COMBS : Product.NONE;
	}

	public static boolean fullHive(BlockState state) {
		return state.getBlock() instanceof BeehiveBlock
				&& state.getValue(BeehiveBlock.HONEY_LEVEL) >= BeehiveBlock.MAX_HONEY_LEVELS;
	}

	/** What harvesting one full hive would store in the chest, or empty if nothing fits. */
	public static ItemStack product(AndesiteGolemChestBlockEntity chest) {
		// Glass bottles are looked for only in the chest's personal inventory.
		boolean bottle = chest.getPersonal().hasAnyMatching(stack -> stack.is(Items.GLASS_BOTTLE));
		return switch (product(bottle, chest.accepts(new ItemStack(Items.HONEY_BOTTLE)),
				chest.accepts(new ItemStack(Items.HONEYCOMB)))) {
			case BOTTLE -> new ItemStack(Items.HONEY_BOTTLE);
			case COMBS -> new ItemStack(Items.HONEYCOMB, COMBS);
			case NONE -> ItemStack.EMPTY;
		};
	}

	/**
	 * Takes the honey from a full hive and resets its honey level. Returns
	 * empty, leaving the hive untouched, when there is nothing to take.
	 */
	public static ItemStack harvest(Level level, AndesiteGolemChestBlockEntity chest, BlockPos pos) {
		BlockState state = level.getBlockState(pos);
		// The second check only binds the hive; fullHive has already proven the block is a
		// beehive.
		if (!fullHive(state) || !(state.getBlock() instanceof BeehiveBlock hive))
			return ItemStack.EMPTY;
		// decide the product first so nothing is spent when nothing can be stored
		ItemStack product = product(chest);
		if (product.isEmpty())
			return product;
		if (product.is(Items.HONEY_BOTTLE)) {
			// a honey bottle costs one glass bottle from the personal inventory
			if (chest.takePersonal(stack -> stack.is(Items.GLASS_BOTTLE)).isEmpty())
				return ItemStack.EMPTY;
			level.playSound(null, pos, SoundEvents.BOTTLE_FILL, SoundSource.BLOCKS, 1, 1);
		} else {
			level.playSound(null, pos, SoundEvents.BEEHIVE_SHEAR, SoundSource.BLOCKS, 1, 1);
		}
		// The hive is reset only after the product is settled and any bottle has been spent.
		hive.resetHoneyLevel(level, state, pos);
		return product;
	}
}
