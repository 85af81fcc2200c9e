/*
 * Scans the cube around a position for loaded torch blocks of one kind; inDanger asks whether any
 * crimsite torch lies within DANGER_RADIUS on every axis.
 */
package mod.workling.content.equipment.golemTorch;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/**
 * Finding golem torches around a position.
 */
public final class GolemTorches {
	/** How far from a crimsite torch the ground counts as dangerous. */
	public static final int DANGER_RADIUS = 3;

	private GolemTorches() {
	}

	/** The loaded torches of the kind within the radius on every axis. */
	public static Iterable<BlockPos> near(Level level, BlockPos centre, int radius, GolemTorchBlock.Kind kind) {
		List<BlockPos> torches = new ArrayList<>();
		// Checks a cube with side 2r + 1, for example 7 × 7 × 7 = 343 positions at radius 3.
		// betweenClosed reuses one mutable position, so immutable() copies it before storing;
		// unloaded positions are skipped.
		for (BlockPos pos : BlockPos.betweenClosed(centre.offset(-radius, -radius, -radius), centre.offset(radius, radius, radius)))
			if (level.isLoaded(pos) && level.getBlockState(pos).getBlock() instanceof GolemTorchBlock torch && torch.kind() == kind)
				torches.add(pos.immutable());
		return torches;
	}

	/** Whether a crimsite torch marks the position as dangerous. */
	public static boolean inDanger(Level level, BlockPos pos) {
		// Builds the full list, then tests only whether it has a first entry.
		return near(level, pos, DANGER_RADIUS, GolemTorchBlock.Kind.CRIMSITE).iterator().hasNext();
	}
}
