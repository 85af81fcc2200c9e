/*
 * Checks and clears the one block above a pumpkin. free accepts any replaceable state, and clear
 * breaks whatever is there, with drops, so the golem's head has room.
 */
package mod.workling.content.equipment.andesiteGolem;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/**
 * The room a golem made or revived on a pumpkin needs: the block above the
 * pumpkin, which its head reaches into.
 */
public final class GolemSpawnSpace {
	private GolemSpawnSpace() {
	}

	/** Whether the space is empty or holds only something a golem may push aside, such as grass or water. */
	public static boolean free(Level level, BlockPos above) {
		return level.getBlockState(above).canBeReplaced();
	}

	/** Breaks whatever the space holds, dropping it as the game does. */
	public static void clear(Level level, BlockPos above) {
		// Air needs no breaking; any other block, even a replaceable one that free accepted, is
		// destroyed with drops.
		if (!level.getBlockState(above).isAir())
			level.destroyBlock(above, true);
	}
}
