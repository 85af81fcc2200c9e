package mod.workling.content.kinetics.chainDrive;

import static mod.workling.content.kinetics.chainDrive.ChainDriveBlock.AXIS;
import static mod.workling.content.kinetics.chainDrive.ChainDriveBlock.CONNECTED_ALONG_FIRST_COORDINATE;
import static mod.workling.content.kinetics.chainDrive.ChainDriveBlock.FRAME_NEGATIVE;
import static mod.workling.content.kinetics.chainDrive.ChainDriveBlock.FRAME_POSITIVE;
import static mod.workling.content.kinetics.chainDrive.ChainDriveBlock.PART;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import mod.workling.AllPartialModels;
import mod.workling.content.kinetics.base.KineticBlockEntity;

import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Picks the chain model for a chain drive block state, together with its rotation and whether the
 * mirrored model is used.
 */
public final class ChainDriveChain {

	private ChainDriveChain() {}

	public static final float RADIUS_PX = 8f;

	/** Model shape with its rotation around X and Y in degrees. */
	private record Variant(String shape, int x, int y) {}

	/**
	 * START and END share the "end" models and differ only by rotation. NONE skips frame suffixes.
	 */
	private static Variant variant(BlockState state) {
		Direction.Axis axis = state.getValue(AXIS);
		boolean first = state.getValue(CONNECTED_ALONG_FIRST_COORDINATE);
		ChainDriveBlock.Part part = state.getValue(PART);
		boolean start = part == ChainDriveBlock.Part.START;
		boolean end = part == ChainDriveBlock.Part.END;
		String section = part == ChainDriveBlock.Part.MIDDLE ? "middle" : "end";

		if (part == ChainDriveBlock.Part.NONE) {
			// Unconnected blocks use the single model
			return new Variant("single", axis == Direction.Axis.Y ? 90 : 0, axis == Direction.Axis.X ? 90 : 0);
		}

		String frame = frameSuffix(state);
		String sideways = section + "_sideways" + frame;
		String straight = section + straightFrameSuffix(state);

		return switch (axis) {
			case X -> first ? new Variant(straight, end ? 180 : 0, 90) : new Variant(sideways, 0, start ? 270 : 90);
			case Y -> new Variant(straight, 90, first ? (start ? 90 : end ? 270 : 90) : (start ? 180 : 0));
			case Z -> first ? new Variant(sideways, 0, start ? 180 : 0) : new Variant(straight, end ? 180 : 0, 0);
		};
	}

	/** Model suffix for the frame walls on the negative and positive sides. */
	public static String frameSuffix(BlockState state) {
		boolean negative = state.getValue(FRAME_NEGATIVE);
		boolean positive = state.getValue(FRAME_POSITIVE);
		return switch (state.getValue(PART)) {
			case START -> positive ? "_frame" : "";
			case END -> negative ? "_frame" : "";
			// Both walls give the full frame; one wall gives x0 for the negative side and x16 for
			// the positive side.
			case MIDDLE -> negative && positive ? "_frame" : negative ? "_frame_x0" : positive ? "_frame_x16" : "";
			case NONE -> "";
		};
	}

	/** Frame suffix for straight models: x0 and x16 swap for Y chains not connected along the first coordinate, then become y0 and y16. */
	public static String straightFrameSuffix(BlockState state) {
		String frame = frameSuffix(state);
		// For example "_frame_x0" becomes "_frame_x16", then "_frame_y16".
		if (state.getValue(AXIS) == Direction.Axis.Y && !state.getValue(CONNECTED_ALONG_FIRST_COORDINATE))
			frame = frame.equals("_frame_x0") ? "_frame_x16" : frame.equals("_frame_x16") ? "_frame_x0" : frame;
		return frame.replace("_x0", "_y0").replace("_x16", "_y16");
	}

	public static PartialModel partial(BlockState state) {
		String shape = variant(state).shape();
		return AllPartialModels.CHAIN_DRIVE_CHAIN.get(mirrored(state) ? shape + "_mirror" : shape);
	}

	/** The component of the rotated +Z direction along the block's axis. */
	private static float along(BlockState state) {
		Direction.Axis axis = state.getValue(AXIS);
		Vector3f z = rotation(state).transform(new Vector3f(0, 0, 1));
		return axis == Direction.Axis.X ? z.x : axis == Direction.Axis.Y ? z.y : z.z;
	}

	/** Whether the rotated model points toward the negative end of the block's axis. */
	public static boolean mirrored(BlockState state) {
		// For axis Z, a variant turned 180 around X maps +Z to -Z, so the mirrored model is used.
		return along(state) < 0;
	}

	/** Rotation of the chosen variant: around Y, then around X. */
	public static Quaternionf rotation(BlockState state) {
		Variant v = variant(state);
		// Angles are negated before rotating.
		return new Quaternionf()
			.rotateY(-v.y() * Mth.DEG_TO_RAD)
			.rotateX(-v.x() * Mth.DEG_TO_RAD);
	}

	/** Chain travel speed at the rim in blocks per tick; 0.3 converts RPM to degrees per tick. */
	public static float speed(KineticBlockEntity be) {
		// At 16 RPM: 16 * 0.3 = 4.8 degrees per tick, ≈ 0.0838 rad, times 8 px ≈ 0.670 px, / 16 ≈
		// 0.042 blocks per tick. The sign follows the speed.
		float pxPerTick = be.getSpeed() * 0.3f * Mth.DEG_TO_RAD * RADIUS_PX;
		return pxPerTick / 16f;
	}
}
