/*
 * Client renderer base for kinetic blocks, split into extracting a render state and submitting it.
 * extractRenderState clears the model and lets extractSafe fill it; submit then draws whatever
 * model is left, with the state's render type. The static helpers turn a buffer about an axis and
 * compute the angle a block has reached from render time and speed. Small cogs get a half-tooth
 * offset so neighbours mesh.
 */
package mod.workling.content.kinetics.base;

import com.mojang.blaze3d.vertex.PoseStack;

import mod.workling.content.kinetics.simpleRelays.ICogWheel;
import mod.workling.foundation.render.SuperByteBufferRenderState;

import net.createmod.catnip.api.animation.AnimationTickHolder;
import net.createmod.catnip.api.client.render.SuperByteBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Draws the turning parts of a kinetic block. A subclass fills the render state in
 * {@link #extractSafe}; this class submits its model, if any, in its render type.
 */
public class KineticBlockEntityRenderer<T extends KineticBlockEntity, S extends KineticBlockEntityRenderer.KineticRenderState>
	implements BlockEntityRenderer<T, S> {

	public KineticBlockEntityRenderer(BlockEntityRendererProvider.Context context) {
	}

	@Override
	@SuppressWarnings("unchecked")
	public S createRenderState() {
		// Makes only a plain KineticRenderState, and the cast is unchecked, so a subclass whose S
		// adds fields must override this.
		return (S) new KineticRenderState();
	}

	@Override
	public void extractRenderState(T be, S state, float partialTicks, Vec3 cameraPos) {
		BlockEntityRenderer.super.extractRenderState(be, state, partialTicks, cameraPos);
		// Cleared before extractSafe so that a model from an earlier extraction into the same
		// state is not drawn again when extractSafe sets none.
		state.model = null;
		extractSafe(be, state, partialTicks, cameraPos);
	}

	/** Fills the render state from the block entity; a model left null draws nothing. */
	protected void extractSafe(T be, S state, float partialTicks, Vec3 cameraPos) {
	}

	protected RenderType getRenderType(T be, BlockState state) {
		// Solid by default; submit draws with state.renderType, which extractSafe is left to set.
		return RenderType.solid();
	}

	@Override
	public void submit(S state, PoseStack poseStack, SubmitNodeCollector collector) {
		if (state.model != null)
			state.model.submit(poseStack, collector, state.renderType);
	}

	/** Turns the buffer about the axis through the block's centre by the angle, in radians, and lights it. */
	public static SuperByteBuffer kineticRotationTransform(SuperByteBuffer buffer, KineticBlockEntity be, Direction.Axis axis,
		float angle, int light) {
		return buffer.rotateCentered(angle, Direction.get(Direction.AxisDirection.POSITIVE, axis)).light(light);
	}

	/** The block's angle now, in radians: 6 degrees a second per RPM, from its offset. */
	public static float getAngleForBe(KineticBlockEntity be, BlockPos pos, Direction.Axis axis) {
		float time = AnimationTickHolder.getRenderTime(be.getLevel());
		// 0.3 degrees per tick per RPM is 360 degrees over 1200 ticks, one turn a minute at 20
		// ticks a second. Example: 10 RPM at render time 100 gives 300 degrees, plus a 22.5 offset
		// gives 322.5.
		float degrees = time * be.getSpeed() * 0.3f + getRotationOffsetForPosition(be, pos, axis);
		// positiveModulo keeps the angle in [0, 360) when the speed is negative, before the
		// conversion to radians.
		return Mth.positiveModulo(degrees, 360) * Mth.DEG_TO_RAD;
	}

	/**
	 * Small cogs on every other position across their axis start half a tooth on, 22.5 degrees, so
	 * the teeth of neighbours mesh.
	 */
	public static float getRotationOffsetForPosition(KineticBlockEntity be, BlockPos pos, Direction.Axis axis) {
		if (!(be.getBlockState().getBlock() instanceof ICogWheel cog) || !cog.isSmallCog())
			return 0;
		// The sum of the two coordinates across the axis. For axis Y at (3, 10, 4) that is 3 + 4 =
		// 7, which is odd, so 22.5. floorMod counts a negative sum such as -1 as odd too.
		int across = pos.getX() + pos.getY() + pos.getZ() - axis.choose(pos.getX(), pos.getY(), pos.getZ());
		return Math.floorMod(across, 2) == 0 ? 0 : 22.5f;
	}

	public static class KineticRenderState extends BlockEntityRenderState {
		@Nullable
		public SuperByteBufferRenderState model;
		public RenderType renderType;
	}
}
