/*
 * Groups regression in-game tests under the regressions id prefix. Its unannotated static set-up
 * helpers are skipped when tests are collected.
 */
package mod.workling.infrastructure.gametest.tests;

import mod.workling.content.equipment.andesiteGolem.AbyssalWaterArea;
import mod.workling.infrastructure.gametest.GameTestGroup;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * Regression tests, and the set-ups other regression tests share.
 */
@GameTestGroup(path = "regressions")
public class TestRegressions {

	/**
	 * Fills a basin of water that meets the abyssal golem's rules beside the chest at the absolute
	 * position: it starts at the chest's east side and reaches down below the minimum depth.
	 */
	public static void fillAbyssalWaterArea(ServerLevel level, BlockPos home) {
		int side = 4;
		int depth = AbyssalWaterArea.MIN_DEPTH + 1;
		// Relative to the chest, the box runs x from 1 to 8 and z from -4 to 4, which gives 8 by 9
		// columns, and y from 1 - depth up to 0, which gives depth layers. Setting only
		// UPDATE_CLIENTS leaves out neighbour updates.
		for (BlockPos pos : BlockPos.betweenClosed(home.offset(1, 1 - depth, -side), home.offset(2 * side, 0, side)))
			level.setBlock(pos, Blocks.WATER.defaultBlockState(), Block.UPDATE_CLIENTS);
	}
}
