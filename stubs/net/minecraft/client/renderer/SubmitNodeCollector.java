// Stand-in for the game's collector of what a frame draws. The stand-in draws nothing, so what is
// submitted is dropped.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.block.model.BlockStateModel;
import net.minecraft.world.level.block.state.BlockState;

public interface SubmitNodeCollector {
    /**
     * Drops every submission; the game's collector queues them for drawing.
     */
    SubmitNodeCollector DISCARDING = new SubmitNodeCollector() {
        @Override
        public void submitBlockModel(PoseStack poseStack, BlockStateModel model, BlockState state, int lightCoords) {
        }

        @Override
        public void submitCustomGeometry(PoseStack poseStack, RenderType renderType, CustomGeometryRenderer renderer) {
        }

        @Override
        public void submitModelPart(net.minecraft.client.model.geom.ModelPart part, PoseStack poseStack, RenderType renderType, int light, int overlay,
                Object sprite) {
        }
    };

    /** Queues a block model, tinted for the state. */
    void submitBlockModel(PoseStack poseStack, BlockStateModel model, BlockState state, int lightCoords);

    void submitCustomGeometry(PoseStack poseStack, RenderType renderType, CustomGeometryRenderer renderer);

    /** Queues a model part, posed, with a texture sprite or none. */
    void submitModelPart(net.minecraft.client.model.geom.ModelPart part, PoseStack poseStack, RenderType renderType, int light, int overlay, Object sprite);

    @FunctionalInterface
    interface CustomGeometryRenderer {
        void render(PoseStack.Pose pose, VertexConsumer consumer);
    }
}
