package mod.workling.content.equipment.hats;

import net.minecraft.world.phys.Vec3;

/**
 * Where a hat sits on an entity's model: on the part at {@code part} (a path of child names), moved
 * by {@code offset} in pixels and scaled by {@code scale}.
 */
public record TrainHatInfo(String part, Vec3 offset, float scale) {

	/** On the head, as it is. */
	public static final TrainHatInfo DEFAULT = new TrainHatInfo("head", Vec3.ZERO, 1);
}
