// Stand-in for the game's beehive: a block whose state holds its honey level.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class BeehiveBlock extends Block {
    public static final int MAX_HONEY_LEVELS = 5;
    public static final IntegerProperty HONEY_LEVEL = IntegerProperty.create("honey_level", 0, MAX_HONEY_LEVELS);

    public BeehiveBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Only the honey level; the game's beehive also has a facing property.
        builder.add(HONEY_LEVEL);
    }

    public void resetHoneyLevel(Level level, BlockState state, BlockPos pos) {
        level.setBlock(pos, state.setValue(HONEY_LEVEL, 0), UPDATE_ALL);
    }
}
