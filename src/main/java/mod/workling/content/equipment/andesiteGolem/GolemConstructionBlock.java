/*
 * A block with two hooks. useItemOn first offers the click to GolemRangeDisplay and falls back to
 * normal block use when that passes. neighborChanged checks the block above on every neighbour
 * update and hands a pumpkin found there to GolemPumpkinSpawning.
 */
package mod.workling.content.equipment.andesiteGolem;

import mod.workling.content.equipment.golemRevival.GolemPumpkinSpawning;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * A golem's body before it has a head, one per kind, registered as
 * {@code <kind>_golem_construction_block}. A pumpkin set on top makes the golem
 * and turns the block into the golem's active chest; a wrench on it shows the
 * golem's work range.
 */
public class GolemConstructionBlock extends Block {
	public GolemConstructionBlock(Properties properties) {
		super(properties);
	}

	/** A wrench shows or hides the work range the golem will have. */
	@Override
	protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
			InteractionHand hand, BlockHitResult hit) {
		InteractionResult range = GolemRangeDisplay.wrenchOnChest(stack, state, level, pos, player);
		// PASS from the range display hands the click on to the default behaviour; any other
		// result is returned as it is.
		return range == InteractionResult.PASS ? super.useItemOn(stack, state, level, pos, player, hand, hit) : range;
	}

	/**
	 * A carved pumpkin or jack o'lantern set on top goes to the golem spawners, as a golem
	 * pumpkin does from its own placement.
	 */
	@Override
	protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock,
			@Nullable Orientation orientation, boolean movedByPiston) {
		// Any neighbour update triggers this check, not only one from above, so a pumpkin already
		// on top is handed on again when something beside the block changes.
		BlockState above = level.getBlockState(pos.above());
		// The pumpkin's own position, the block above, is what gets passed on, as a golem
		// pumpkin's own placement would pass it.
		if (above.is(Blocks.CARVED_PUMPKIN) || above.is(Blocks.JACK_O_LANTERN))
			GolemPumpkinSpawning.fromGolemPumpkin(level, pos.above());
	}
}
