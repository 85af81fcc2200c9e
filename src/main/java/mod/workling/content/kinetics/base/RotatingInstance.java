/*
 * Flywheel instance data for one turning model: its block position, fixed orientation, spin axis,
 * signed speed, starting angle, light and colour. The builder-style setters fill these and return
 * the instance for chaining. setup copies the block entity's speed and cog offset, from which the
 * spin is animated.
 */
package mod.workling.content.kinetics.base;

import dev.engine_room.flywheel.api.instance.InstanceHandle;
import dev.engine_room.flywheel.api.instance.InstanceType;
import dev.engine_room.flywheel.lib.instance.AbstractInstance;
import dev.engine_room.flywheel.lib.instance.FlatLit;

import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * An instance turning about an axis at a speed, drawn at a position with a fixed rotation of its own.
 */
public class RotatingInstance extends AbstractInstance implements FlatLit {

	public static final int WHITE = 0xFFFFFF;

	/** The model's own rotation, applied before it turns. */
	public final Quaternionf rotation = new Quaternionf();
	/**
	 * Unit vector of the spin axis; Y until setup replaces it.
	 */
	public final Vector3f rotationAxis = new Vector3f(0, 1, 0);
	/** RPM, signed. */
	public float rotationalSpeed;
	/** Degrees. */
	public float rotationOffset;
	/**
	 * Block position of the instance, set by setPosition.
	 */
	public int x, y, z;
	public int light;
	public int color = WHITE;

	public RotatingInstance(InstanceType<? extends RotatingInstance> type, InstanceHandle handle) {
		super(type, handle);
	}

	/** Adds the rotation that turns the model's {@code from} side onto the positive end of the axis. */
	public RotatingInstance rotateToFace(Direction from, Direction.Axis to) {
		Direction onto = Direction.get(Direction.AxisDirection.POSITIVE, to);
		// Multiplied onto the existing rotation, so repeated calls stack. From NORTH onto Y turns
		// (0, 0, -1) onto (0, 1, 0).
		rotation.mul(new Quaternionf().rotationTo(step(from), step(onto)));
		return this;
	}

	/** Turns about the axis at the block entity's speed, from its offset. */
	public RotatingInstance setup(KineticBlockEntity be, Direction.Axis axis) {
		rotationalSpeed = be.getSpeed();
		// The offset is 0 or 22.5 degrees, and always 0 for a block that is not a small cog.
		rotationOffset = KineticBlockEntityRenderer.getRotationOffsetForPosition(be, be.getBlockPos(), axis);
		rotationAxis.set(step(Direction.get(Direction.AxisDirection.POSITIVE, axis)));
		return this;
	}

	public RotatingInstance setPosition(Vec3i position) {
		x = position.getX();
		y = position.getY();
		z = position.getZ();
		return this;
	}

	public RotatingInstance setColor(int color) {
		this.color = color;
		return this;
	}

	@Override
	public RotatingInstance light(int packedLight) {
		light = packedLight;
		return this;
	}

	private static Vector3f step(Direction direction) {
		// Unit vector of the direction; EAST gives (1, 0, 0).
		return new Vector3f(direction.getStepX(), direction.getStepY(), direction.getStepZ());
	}
}
