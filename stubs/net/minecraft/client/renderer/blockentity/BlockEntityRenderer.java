// Stand-in for the game's block entity renderer: a render state is extracted from the block entity,
// then submitted for drawing.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

public interface BlockEntityRenderer<T extends BlockEntity, S extends BlockEntityRenderState> {
    S createRenderState();

    default void extractRenderState(T blockEntity, S state, float partialTick, Vec3 cameraPos) {
        BlockEntityRenderState.extractBase(blockEntity, state);
    }

    void submit(S state, PoseStack poseStack, SubmitNodeCollector collector);
}
