/*
 * Defines the pump's block state and how the wrench turns it. FACING gives the flow, and TURNED
 * chooses which of the two remaining axes holds the side. sideAxis, defaultSideAxis, third and
 * withSide together keep the side off the flow axis. As a small cog about the flow axis, with
 * shafts only at its two pipe ends, a pump joins pumps in line with it and meshes with cogs beside
 * it. Its wrench turn goes through KineticBlockEntity, so the speed is read again at once.
 */
package mod.workling.content.fluids.pump;

import mod.workling.AllBlockEntityTypes;
import mod.workling.content.equipment.wrench.IWrenchable;
import mod.workling.content.kinetics.base.DirectionalKineticBlock;
import mod.workling.content.kinetics.base.KineticBlockEntity;
import mod.workling.content.kinetics.simpleRelays.ICogWheel;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * A pump: pipe ends on both sides of its FACING axis, pumping toward FACING while it turns. Its side
 * (the cog's or the shaft's axis in the model) lies on one of the two other axes; {@link #TURNED}
 * picks the other one.
 * <p>
 * The plain pump is a small cog turning about the flow axis.
 */
public class PumpBlock extends DirectionalKineticBlock implements ICogWheel, IWrenchable {

    /**
     * False means the side is defaultSideAxis of the flow axis; true means the third axis.
     */
    public static final BooleanProperty TURNED = BooleanProperty.create("turned");

    public PumpBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // A new pump faces north and is unturned, so its side is Y.
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH).setValue(TURNED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder.add(TURNED));
    }

    /** The side axis of a pump state; never the flow axis. */
    public static Direction.Axis sideAxis(BlockState state) {
        Direction.Axis flow = state.getValue(FACING).getAxis();
        Direction.Axis def = ((PumpBlock) state.getBlock()).defaultSideAxis(flow);
        // Example: FACING east gives flow X and default Y. With TURNED set, the side is third(X,
        // Y) = Z.
        return state.getValue(TURNED) ? third(flow, def) : def;
    }

    /** The side axis of an unturned pump: Z for a vertical flow, Y for a level one. */
    protected Direction.Axis defaultSideAxis(Direction.Axis flow) {
        // sideAxis and withSide both ask the state's own block for this default, so a subclass
        // that overrides it stays consistent in both directions.
        return flow == Direction.Axis.Y ? Direction.Axis.Z : Direction.Axis.Y;
    }

    /** The axis that is neither of two different axes. */
    static Direction.Axis third(Direction.Axis a, Direction.Axis b) {
        // Walks X, Y, Z in order and returns the first axis equal to neither argument; for two
        // equal arguments that is the first other axis.
        for (Direction.Axis axis : Direction.Axis.values())
            if (axis != a && axis != b)
                return axis;
        return a;
    }

    /** The state with the given side axis, which must not be the flow axis. */
    static BlockState withSide(BlockState state, Direction.Axis side) {
        Direction.Axis flow = state.getValue(FACING).getAxis();
        // Only whether the side differs from the default is stored; sideAxis recovers the actual
        // axis from the flow each time.
        return state.setValue(TURNED, side != ((PumpBlock) state.getBlock()).defaultSideAxis(flow));
    }

    /** Every pump, whatever drives it, can be reversed with a left click of the wrench. */
    public static boolean canReverseWithLeftClick(BlockState state) {
        return state.getBlock() instanceof PumpBlock;
    }

    /** The pump turned round: the flow runs the other way along the same axis, so the side stays. */
    public static BlockState reversed(BlockState state) {
        return state.setValue(FACING, state.getValue(FACING).getOpposite());
    }

    @Override
    public Direction.Axis getRotationAxis(BlockState state) {
        return state.getValue(FACING).getAxis();
    }

    @Override
    public boolean hasShaftTowards(LevelReader world, BlockPos pos, BlockState state, Direction face) {
        // Only the two pipe-end faces carry a shaft. Pumps in a row along the flow join at ratio
        // 1, while neighbours beside them can only mesh as cogs.
        return face.getAxis() == getRotationAxis(state);
    }

    @Override
    public BlockEntityType<? extends PumpBlockEntity> getBlockEntityType() {
        return AllBlockEntityTypes.PUMP.get();
    }

    @Override
    public boolean isSmallCog() {
        // Two pumps side by side with the same flow axis mesh as small cogs and turn opposite
        // ways.
        return true;
    }

    /**
     * A click on a pipe end keeps the flow and moves the side to the one free axis. A click on any
     * other face turns the flow clockwise about that face's axis; the side stays if it is that axis,
     * and otherwise moves to the axis the click and the old side leave free.
     */
    @Override
    public InteractionResult onWrenched(BlockState state, UseOnContext context) {
        Direction.Axis clicked = context.getClickedFace().getAxis();
        Direction facing = state.getValue(FACING);
        Direction.Axis side = sideAxis(state);
        BlockState turned;
        // A click on a pipe end keeps FACING: facing north with side Y, the side moves to third(Z,
        // Y) = X. Any other click takes the flow off the old third axis, so when the side is not
        // the clicked axis, flow and side swap axes. Facing north with side Y, a click on an east
        // face turns the flow onto Y, and the side becomes third(X, Y) = Z, which withSide stores
        // as unturned for a vertical flow.
        if (clicked == facing.getAxis())
            turned = withSide(state, third(facing.getAxis(), side));
        else
            turned = withSide(state.setValue(FACING, facing.getClockWise(clicked)), side == clicked ? side : third(clicked, side));

        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        // switchToBlockState is used instead of a plain setBlock so the block entity takes its new
        // network's speed at once. Unlike the default onWrenched, this always reports SUCCESS,
        // also on the client, where switchToBlockState returns without changing anything.
        KineticBlockEntity.switchToBlockState(level, pos, Block.updateFromNeighbourShapes(turned, level, pos));
        IWrenchable.playRotateSound(level, pos);
        return InteractionResult.SUCCESS;
    }
}
