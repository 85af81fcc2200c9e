/*
 * Defines the chain box block and works out its joined shape from its neighbours. Placement and
 * every neighbour shape update run connect, which chooses one line across the shaft, the part of
 * the run, and which frame walls to draw. The block entity and the renderer read that state
 * through connectionAxis and PART. The shaft is exposed at both ends of AXIS.
 */
package mod.workling.content.kinetics.chainDrive;

import mod.workling.AllBlockEntityTypes;
import mod.workling.content.kinetics.base.KineticBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/**
 * A chain box: a shaft along {@link #AXIS} with a chain wheel on it. Boxes side by side along a line
 * across their shafts join into a run, START at the negative end, END at the positive end and MIDDLE
 * between, and turn together. A box whose shaft lies along the line ends the run, and a run of one is
 * NONE. A box's frame wall closes the side where the next box in its run is turned to another axis.
 */
public class ChainDriveBlock extends KineticBlock {

	public static final EnumProperty<Direction.Axis> AXIS = BlockStateProperties.AXIS;
	/** Joined along the first of the two axes across the shaft (Y for an X shaft, X otherwise), else the second. */
	public static final BooleanProperty CONNECTED_ALONG_FIRST_COORDINATE = BooleanProperty.create("connected_along_first_coordinate");
	/**
	 * Set when the joined neighbour on the negative side of the line has a different shaft axis
	 * than this box.
	 */
	public static final BooleanProperty FRAME_NEGATIVE = BooleanProperty.create("frame_negative");
	/**
	 * The same rule as FRAME_NEGATIVE, for the neighbour on the positive side.
	 */
	public static final BooleanProperty FRAME_POSITIVE = BooleanProperty.create("frame_positive");
	public static final EnumProperty<Part> PART = EnumProperty.create("part", Part.class);

	public enum Part {
		START, MIDDLE, END, NONE
	}

	public ChainDriveBlock(Properties properties) {
		super(properties);
		// A fresh box stands on Y, alone and without frames, until placement or an update joins
		// it.
		registerDefaultState(defaultBlockState().setValue(AXIS, Direction.Axis.Y).setValue(PART, Part.NONE)
			.setValue(CONNECTED_ALONG_FIRST_COORDINATE, false).setValue(FRAME_NEGATIVE, false).setValue(FRAME_POSITIVE, false));
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(AXIS, PART, CONNECTED_ALONG_FIRST_COORDINATE, FRAME_NEGATIVE, FRAME_POSITIVE);
	}

	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		// The shaft runs along the axis of the clicked face: clicking the top of a block gives a Y
		// shaft.
		return connect(defaultBlockState().setValue(AXIS, context.getClickedFace().getAxis()), context.getLevel(), context.getClickedPos());
	}

	@Override
	protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
		Direction direction, BlockPos neighborPos, BlockState neighborState, RandomSource random) {
		// Any neighbour change, in any direction, recomputes the whole joined state from the
		// surrounding blocks.
		return connect(state, level, pos);
	}

	/** The line a box is joined along. */
	public static Direction.Axis connectionAxis(BlockState state) {
		return connectionAxis(state.getValue(AXIS), state.getValue(CONNECTED_ALONG_FIRST_COORDINATE));
	}

	private static Direction.Axis connectionAxis(Direction.Axis axis, boolean first) {
		// The result is always one of the two axes across the shaft. X gives Y (first) or Z
		// (second), Y gives X or Z, and Z gives X or Y.
		return first ? (axis == Direction.Axis.X ? Direction.Axis.Y : Direction.Axis.X) : (axis == Direction.Axis.Z ? Direction.Axis.Y : Direction.Axis.Z);
	}

	/**
	 * The state joined to the neighbours: along the first line across the shaft that has a box to join
	 * on either side, else the second; NONE when neither has.
	 */
	static BlockState connect(BlockState state, BlockGetter level, BlockPos pos) {
		Direction.Axis axis = state.getValue(AXIS);
		for (boolean first : new boolean[] { true, false }) {
			Direction.Axis line = connectionAxis(axis, first);
			// Previous is the neighbour at the negative end of the line and next is the one at the
			// positive end, which matches START at the negative end of a run.
			BlockState previous = level.getBlockState(pos.relative(Direction.get(Direction.AxisDirection.NEGATIVE, line)));
			BlockState next = level.getBlockState(pos.relative(Direction.get(Direction.AxisDirection.POSITIVE, line)));
			// Both flags must be true before a neighbour's AXIS is read, so joins guards the
			// getValue calls below against blocks that lack the property.
			boolean joinsPrevious = joins(previous, line), joinsNext = joins(next, line);
			// When neither side joins, the second line is tried. The first line wins whenever it
			// has any joined neighbour, even if the second line has two.
			if (!joinsPrevious && !joinsNext)
				continue;
			// A joined next neighbour only, for example, makes this box START. A Y-shaft box
			// joined along X to a Z-shaft box gets a frame on that side.
			return state.setValue(CONNECTED_ALONG_FIRST_COORDINATE, first)
				.setValue(PART, joinsPrevious && joinsNext ? Part.MIDDLE : joinsNext ? Part.START : Part.END)
				.setValue(FRAME_NEGATIVE, joinsPrevious && previous.getValue(AXIS) != axis)
				.setValue(FRAME_POSITIVE, joinsNext && next.getValue(AXIS) != axis);
		}
		// The connection flag is left at its last value for a lone box.
		return state.setValue(PART, Part.NONE).setValue(FRAME_NEGATIVE, false).setValue(FRAME_POSITIVE, false);
	}

	/** A box joins a line unless its shaft lies along it. */
	private static boolean joins(BlockState neighbour, Direction.Axis line) {
		// A box whose shaft lies along the line is not joined, so it ends the run.
		return neighbour.getBlock() instanceof ChainDriveBlock && neighbour.getValue(AXIS) != line;
	}

	@Override
	public Direction.Axis getRotationAxis(BlockState state) {
		return state.getValue(AXIS);
	}

	@Override
	public boolean hasShaftTowards(LevelReader world, BlockPos pos, BlockState state, Direction face) {
		// Kinetic links are offered only at the two ends of the shaft. Run neighbours turn through
		// propagateRotationTo instead.
		return face.getAxis() == state.getValue(AXIS);
	}

	@Override
	public BlockEntityType<ChainDriveBlockEntity> getBlockEntityType() {
		return AllBlockEntityTypes.CHAIN_DRIVE.get();
	}
}
