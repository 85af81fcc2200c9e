/*
 * Binds the shared golem-building logic to the brass archer kind. matches checks the pumpkin and
 * the block beneath it. trySpawn runs on the server only, checks the match, and then builds.
 */
package mod.workling.content.equipment.archerGolem;

import mod.workling.content.equipment.andesiteGolem.AndesiteGolemSpawning;
import mod.workling.content.equipment.golemRevival.GolemKind;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;

/** A pumpkin of the brass archer kind placed on its construction block yields a brass archer golem. */
public class BrassArcherGolemSpawning {

	/** The pumpkin builds the brass archer kind and sits directly on its construction block. */
	public static boolean matches(LevelReader level, BlockPos pumpkinPos) {
		return AndesiteGolemSpawning.matches(level, pumpkinPos, GolemKind.BRASS_ARCHER);
	}

	/**
	 * Turns the construction block into the active chest and the pumpkin into its golem, bound both
	 * ways; false, with nothing changed, when the pumpkin does not match or no golem could be made.
	 */
	public static boolean trySpawn(Level level, BlockPos pumpkinPos) {
		// Short-circuiting means build runs only on the server, and only after matches has passed.
		return !level.isClientSide() && matches(level, pumpkinPos) && AndesiteGolemSpawning.build(level, pumpkinPos, GolemKind.BRASS_ARCHER);
	}
}
