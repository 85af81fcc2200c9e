// Stand-in for the game's render state of a block entity: what a frame needs, taken from it first.
package net.minecraft.client.renderer.blockentity.state;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityRenderState {
    public BlockPos blockPos = BlockPos.ZERO;
    public BlockState blockState;
    public int lightCoords;

    public static void extractBase(BlockEntity be, BlockEntityRenderState state) {
        state.blockPos = be.getBlockPos();
        state.blockState = be.getBlockState();
        // The stand-in has no light, so everything is lit at full.
        state.lightCoords = LightTexture.FULL_BRIGHT;
    }
}
