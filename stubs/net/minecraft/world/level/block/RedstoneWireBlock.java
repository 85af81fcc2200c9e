// Stand-in for the game's redstone wire: only the power it holds, which the stand-in never
// changes (it simulates no redstone).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class RedstoneWireBlock extends Block {
    public static final IntegerProperty POWER = IntegerProperty.create("power", 0, 15);

    public RedstoneWireBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // The game's wire also has four side-connection properties; this stub registers only
        // power.
        builder.add(POWER);
    }
}
