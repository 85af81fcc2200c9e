/*
 * Captures the render state of a chain box on the client. The partial model and rotation come from
 * ChainDriveChain, chosen from the block state, and the moving chain is drawn as a repeating
 * offset instead of a growing one.
 */
package mod.workling.content.kinetics.chainDrive;

import mod.workling.content.kinetics.base.KineticBlockEntityRenderer;
import mod.workling.foundation.render.CachedBufferer;
import mod.workling.foundation.render.SuperByteBufferRenderState;

import net.createmod.catnip.api.animation.AnimationTickHolder;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Draws a chain box's chain: the model its part and frames call for, turned into place, moved along
 * its length as far as the chain has run.
 */
public class ChainDriveRenderer extends KineticBlockEntityRenderer<ChainDriveBlockEntity, KineticBlockEntityRenderer.KineticRenderState> {

	/** Length of one chain link in blocks; the chain looks the same moved by a whole link. */
	private static final float LINK = 2 / 16f;

	public ChainDriveRenderer(BlockEntityRendererProvider.Context context) {
		super(context);
	}

	@Override
	protected void extractSafe(ChainDriveBlockEntity be, KineticRenderState state, float partialTicks, Vec3 cameraPos) {
		BlockState blockState = be.getBlockState();
		// Taking the remainder by one link keeps the offset inside a single link length while the
		// texture still seems to run. A product of 0.3, for example, gives 0.3 % 0.125 = 0.05.
		float run = ChainDriveChain.speed(be) * AnimationTickHolder.getRenderTime(be.getLevel()) % LINK;
		state.renderType = getRenderType(be, blockState);
		// The model is rotated into place before it is moved along z, the chain's length.
		state.model = SuperByteBufferRenderState.capture(CachedBufferer.partial(ChainDriveChain.partial(blockState), blockState)
			.rotateCentered(ChainDriveChain.rotation(blockState))
			.translate(0, 0, run)
			.light(state.lightCoords));
	}
}
