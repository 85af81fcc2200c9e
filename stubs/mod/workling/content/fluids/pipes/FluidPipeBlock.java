// Stand-in for the larger program's fluid pipe: a pipe open or closed toward each of the six sides,
// closed on all by default. It has no connection rules: a pipe keeps the sides it is given.
package mod.workling.content.fluids.pipes;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class FluidPipeBlock extends Block {
    public static final Map<Direction, BooleanProperty> PROPERTY_BY_DIRECTION = sides();

    public FluidPipeBlock(Properties properties) {
        super(properties);
        BlockState state = defaultBlockState();
        for (BooleanProperty property : PROPERTY_BY_DIRECTION.values())
            state = state.setValue(property, false);
        registerDefaultState(state);
    }

    private static Map<Direction, BooleanProperty> sides() {
        Map<Direction, BooleanProperty> sides = new EnumMap<>(Direction.class);
        for (Direction d : Direction.values())
            sides.put(d, BooleanProperty.create(d.getName()));
        return Collections.unmodifiableMap(sides);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        PROPERTY_BY_DIRECTION.values().forEach(builder::add);
    }

    public static boolean isOpenAt(BlockState state, Direction direction) {
        return state.getValue(PROPERTY_BY_DIRECTION.get(direction));
    }

    /**
     * The state of the pipe at the position after the neighbour on the preferred side changed, not
     * minding the ignored side (may be null); with no connection rules, the same state.
     */
    public BlockState updateBlockState(BlockState state, Direction preferredDirection, Direction ignore,
            BlockGetter world, BlockPos pos) {
        return state;
    }
}
