// Stand-in for the game's block renderer: the baked model of each block state.
package net.minecraft.client.renderer.block;

import net.minecraft.client.renderer.block.model.BlockStateModel;
import net.minecraft.world.level.block.state.BlockState;

public class BlockRenderDispatcher {
    public BlockStateModel getBlockModel(BlockState state) {
        // Always the empty model, where the game returns each state's baked model.
        return BlockStateModel.EMPTY;
    }
}
