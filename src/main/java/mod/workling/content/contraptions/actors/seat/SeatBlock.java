/*
 * Keeps seats as blocks and puts entities on them through a SeatEntity, which the rider rides.
 * sitDown is the single path to sitting: it runs on the server only, allows one rider for each
 * seat position (found through getSeated), and applies the linked rule to players and the pick-up
 * rule to everyone else. Mobs reach it by landing on the seat, and players reach it by clicking. A
 * click on a linked seat never seats the player and only succeeds when the entity already sitting
 * there has a stock ticker position.
 */
package mod.workling.content.contraptions.actors.seat;

import mod.workling.content.logistics.stockTicker.StockTickerInteractionHandler;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.golem.AbstractGolem;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

/**
 * A seat (one block for each dye colour). A seat linked to a stock ticker shows it in {@link #LINKED}
 * and is kept for the ticker's keeper: no player sits on it.
 */
public class SeatBlock extends Block {

	/**
	 * True while the seat is linked to a stock ticker; read by sitDown and useItemOn.
	 */
	public static final BooleanProperty LINKED = BooleanProperty.create("linked");
	/** A low slab, within a step of the ground, at about the height where a rider of {@link SeatEntity} sits. */
	private static final VoxelShape SHAPE = Block.box(0, 0, 0, 16, 6, 16);

	public SeatBlock(Properties properties) {
		super(properties);
		// New seats start unlinked, so a player can sit on them.
		registerDefaultState(defaultBlockState().setValue(LINKED, false));
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(LINKED);
	}

	@Override
	protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		return SHAPE;
	}

	/** Whether a seat takes this entity on by itself: any living entity but players and golems. */
	public static boolean canBePickedUp(Entity passenger) {
		// Players are left out because they sit through a click and not by walking on, and golems
		// are never picked up.
		return passenger instanceof LivingEntity && !(passenger instanceof Player) && !(passenger instanceof AbstractGolem);
	}

	/**
	 * Seats the entity on the free seat at the position: a player only on a seat that is not linked,
	 * any other entity only if the seat can pick it up.
	 */
	public static void sitDown(Level level, BlockPos pos, Entity entity) {
		// Seat entities are only made on the server, and a seat that already has a rider takes no
		// second one.
		if (level.isClientSide() || getSeated(level, pos) != null)
			return;
		// The ternary chooses the rule: for a player, a linked seat refuses; for any other entity,
		// canBePickedUp must hold.
		if (entity instanceof Player ? level.getBlockState(pos).getValue(LINKED) : !canBePickedUp(entity))
			return;
		// The new seat entity sits at the block's centre. It is added to the world before the
		// rider mounts so that startRiding has a vehicle that is in the level.
		SeatEntity seat = new SeatEntity(level, pos);
		level.addFreshEntity(seat);
		entity.startRiding(seat, true, true);
	}

	/** The entity sitting on the seat at the position, or null. */
	public static @Nullable Entity getSeated(Level level, BlockPos pos) {
		// The box of the single block at pos; the first seat entity there that has a rider decides
		// the answer, and seat entities with no rider are skipped.
		for (SeatEntity seat : level.getEntitiesOfClass(SeatEntity.class, new AABB(pos)))
			if (seat.isVehicle())
				return seat.getFirstPassenger();
		return null;
	}

	/** An entity moving onto a free seat sits down on it, if the seat takes it on by itself. */
	@Override
	public void updateEntityMovementAfterFallOn(BlockGetter level, Entity entity) {
		super.updateEntityMovementAfterFallOn(level, entity);
		// Players are left out here, so stepping onto a seat never makes a player sit down.
		if (!(entity instanceof Player))
			sitDown(entity.level(), entity.getOnPos(), entity);
	}

	/**
	 * A linked seat passes the click through, unless its keeper sits there: then the click reaches the
	 * keeper's ticker. A player sits down on a free seat that is not linked.
	 */
	@Override
	protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
			InteractionHand hand, BlockHitResult hit) {
		Entity seated = getSeated(level, pos);
		// A linked seat: SUCCESS only when its rider has a stock ticker position, otherwise the
		// click falls to the empty-hand handling.
		if (state.getValue(LINKED))
			return seated != null && StockTickerInteractionHandler.getStockTickerPosition(seated) != null
				? InteractionResult.SUCCESS : InteractionResult.TRY_WITH_EMPTY_HAND;
		// An unlinked seat that already has a rider lets the click pass on without sitting.
		if (seated != null)
			return InteractionResult.TRY_WITH_EMPTY_HAND;
		sitDown(level, pos, player);
		// SUCCESS is returned on both sides, even though sitDown itself does nothing on the
		// client.
		return InteractionResult.SUCCESS;
	}
}
