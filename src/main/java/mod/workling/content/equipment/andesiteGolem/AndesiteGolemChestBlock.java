/*
 * Makes the block for a golem's chest, which has a horizontal facing and an ACTIVE flag. Its block
 * entity type comes from getBlockEntityType, so a subclass can supply a different entity. A wrench
 * click is given to the range display first and falls to the default handling when that returns
 * PASS. An empty-hand click on the server awards the opener the golem's milestones and opens the
 * golem chest menu, with the chest's client data written alongside.
 */
package mod.workling.content.equipment.andesiteGolem;

import mod.workling.AllBlockEntityTypes;
import mod.workling.AllMenuTypes;
import mod.workling.content.equipment.golemRevival.GolemMilestones;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A golem's chest. It faces the player who placed it; ACTIVE marks a chest
 * whose golem has been made. Using it opens the golem chest menu; a wrench on
 * it shows the golem's work range.
 */
public class AndesiteGolemChestBlock extends Block implements EntityBlock {
	public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
	public static final BooleanProperty ACTIVE = BooleanProperty.create("active");

	public AndesiteGolemChestBlock(Properties properties) {
		super(properties);
		// A new chest faces north and is inactive until its golem exists.
		registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH).setValue(ACTIVE, false));
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(FACING, ACTIVE);
	}

	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		// Faces opposite the placer's look direction, so the front turns toward the placer.
		return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
	}

	/** The block entity type of this chest. */
	public BlockEntityType<? extends AndesiteGolemChestBlockEntity> getBlockEntityType() {
		return AllBlockEntityTypes.ANDESITE_GOLEM_CHEST.get();
	}

	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		// Created through getBlockEntityType, so an override there also changes the block entity
		// that is made.
		return getBlockEntityType().create(pos, state);
	}

	/** A wrench shows or hides the golem's work range. */
	@Override
	protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
			InteractionHand hand, BlockHitResult hit) {
		InteractionResult range = GolemRangeDisplay.wrenchOnChest(stack, state, level, pos, player);
		// Any result other than PASS, such as toggling the range display, ends the click; PASS
		// falls to the default item handling.
		return range == InteractionResult.PASS ? super.useItemOn(stack, state, level, pos, player, hand, hit) : range;
	}

	/** Opening the chest also awards its opener the milestones the golem earned. */
	@Override
	protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
		// The menu opens only on the server and only when a golem chest block entity is really at
		// pos.
		if (!level.isClientSide() && level.getBlockEntity(pos) instanceof AndesiteGolemChestBlockEntity chest) {
			// Milestones are awarded only to server players.
			if (player instanceof ServerPlayer serverPlayer)
				GolemMilestones.award(serverPlayer, chest);
			// The menu is built around this chest, and the second argument writes the chest's data
			// into the open-menu packet so the client can build its side.
			player.openMenu(new SimpleMenuProvider((id, inventory, p) ->
					new GolemChestMenu(AllMenuTypes.GOLEM_CHEST.get(), id, inventory, chest), getName()),
					data -> GolemChestMenu.writeClientData(data, chest));
		}
		// SUCCESS on both sides, even when no block entity was found.
		return InteractionResult.SUCCESS;
	}
}
