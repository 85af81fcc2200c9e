/*
 * Draws the shaft pump rotor as a block entity renderer when instanced visualization is
 * unavailable. extractSafe fills the per-frame render state: with visualization supported it
 * clears the model, otherwise it captures a rotor buffer spun about the shaft axis by the block
 * entity's current angle and lit with the state's light coordinates.
 */
package mod.workling.content.fluids.pump;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.engine_room.flywheel.api.visualization.VisualizationManager;
import dev.engine_room.flywheel.lib.transform.TransformStack;

import mod.workling.AllPartialModels;
import mod.workling.content.kinetics.base.KineticBlockEntityRenderer;
import mod.workling.foundation.render.CachedBufferer;
import mod.workling.foundation.render.SuperByteBufferRenderState;

import net.createmod.catnip.api.client.render.SuperByteBuffer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class ShaftPumpRenderer extends KineticBlockEntityRenderer<PumpBlockEntity, KineticBlockEntityRenderer.KineticRenderState> {

    public ShaftPumpRenderer(BlockEntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    protected void extractSafe(PumpBlockEntity be, KineticRenderState state, float partialTicks,
            Vec3 cameraPosition) {
        // Where the level supports visualization the rotor is drawn through instances instead, so
        // a null model gives this renderer nothing to draw.
        if (VisualizationManager.supportsVisualization(be.getLevel())) {
            state.model = null;
            return;
        }

        BlockState blockState = be.getBlockState();
        Direction.Axis axis = ShaftPumpBlock.shaftAxis(blockState);
        state.renderType = getRenderType(be, blockState);
        state.model = SuperByteBufferRenderState.capture(kineticRotationTransform(
                rotor(blockState, axis),
                be, axis, getAngleForBe(be, be.getBlockPos(), axis), state.lightCoords));
    }

    /**
     * Rotor buffer cached per state and positive axis direction; the model lies along X, so Z
     * needs a quarter turn about UP and Y a quarter turn about SOUTH, while X needs no transform.
     */
    static SuperByteBuffer rotor(BlockState state, Direction.Axis axis) {
        return CachedBufferer.partialDirectional(AllPartialModels.SHAFT_PUMP_ROTOR, state,
                Direction.get(Direction.AxisDirection.POSITIVE, axis), () -> {
                    PoseStack ps = new PoseStack();
                    if (axis == Direction.Axis.Z)
                        TransformStack.of(ps)
                                .rotateCentered(Mth.HALF_PI, Direction.UP);
                    if (axis == Direction.Axis.Y)
                        TransformStack.of(ps)
                                .rotateCentered(Mth.HALF_PI, Direction.SOUTH);
                    return ps;
                });
    }

}
