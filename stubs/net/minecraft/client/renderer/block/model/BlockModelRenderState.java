// Stand-in for the game's snapshot of a block model for drawing.
package net.minecraft.client.renderer.block.model;

import net.minecraft.world.level.block.state.BlockState;

public class BlockModelRenderState {
    BlockState state;

    public void clear() {
        state = null;
    }

    public boolean isEmpty() {
        return state == null;
    }
}
