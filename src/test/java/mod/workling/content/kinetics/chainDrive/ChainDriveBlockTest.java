/*
 * Places encased chain drive boxes in a line along +X and reads each block state back as text,
 * such as "middle - + along x". The text is built from the box's PART, its two frame flags and its
 * connection axis.
 */
package mod.workling.content.kinetics.chainDrive;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import mod.workling.AllBlocks;
import mod.workling.StandInMod;
import mod.workling.content.kinetics.base.KineticBlockEntity;
import mod.workling.content.kinetics.chainDrive.ChainDriveBlock.Part;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Direction.Axis;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

/** Chain boxes side by side join into runs, with frames toward boxes turned to another axis. */
class ChainDriveBlockTest {

	/**
	 * One overworld per test instance, shared by line, place and the reads in each test.
	 */
	private final ServerLevel level = new MinecraftServer().overworld();

	/** Places boxes of the given axes along +X from the origin, last first, and describes the line. */
	private List<String> line(Axis... axes) {
		List<String> parts = new ArrayList<>();
		// Placing from the last position backward means each box except the last finds its +X
		// neighbour already placed when its own state is worked out.
		for (int i = axes.length - 1; i >= 0; i--)
			place(new BlockPos(i, 64, 0), axes[i]);
		for (int i = 0; i < axes.length; i++)
			parts.add(describe(level.getBlockState(new BlockPos(i, 64, 0))));
		return parts;
	}

	private void place(BlockPos pos, Axis axis) {
		BlockState state = AllBlocks.ENCASED_CHAIN_DRIVE.getDefaultState().setValue(ChainDriveBlock.AXIS, axis);
		// The state is worked out from neighbour shapes before it is set, so a box joins a run as
		// soon as it is placed; UPDATE_ALL then notifies its neighbours.
		level.setBlock(pos, Block.updateFromNeighbourShapes(state, level, pos), Block.UPDATE_ALL);
	}

	private static String describe(BlockState state) {
		Part part = state.getValue(ChainDriveBlock.PART);
		// NONE gives just "none". Otherwise the text is the lowercase part, then " -" and " +" for
		// each frame that is set, then the connection axis.
		return part == Part.NONE ? "none" : part.name().toLowerCase() + (state.getValue(ChainDriveBlock.FRAME_NEGATIVE) ? " -" : "")
			+ (state.getValue(ChainDriveBlock.FRAME_POSITIVE) ? " +" : "") + " along " + ChainDriveBlock.connectionAxis(state);
	}

	@Test
	void boxesJoinAcrossTheirShaftsAndFrameTowardTurnedBoxes() {
		StandInMod.load();
		// Shafts along Y, Z and Y all lie across the line, so the three boxes join into one run
		// along x. The middle box is turned differently from both neighbours, so it has frames on
		// both sides, and each end has a frame toward the middle.
		assertEquals(List.of("start + along x", "middle - + along x", "end - along x"), line(Axis.Y, Axis.Z, Axis.Y));
		// A box with its shaft along the line breaks the run, and a run of one joins nothing.
		assertEquals(List.of("none", "start along x", "end along x", "none", "none"), line(Axis.X, Axis.Y, Axis.Y, Axis.X, Axis.Z));
	}

	@Test
	void turningTheMiddleBoxMovesTheFramesOfTheRun() {
		StandInMod.load();
		line(Axis.Z, Axis.Z, Axis.Z);
		BlockPos middle = new BlockPos(1, 64, 0);
		BlockState turned = level.getBlockState(middle).setValue(ChainDriveBlock.AXIS, Axis.Y);
		// The middle box's new state is worked out from its neighbours, then put in place through
		// KineticBlockEntity.switchToBlockState.
		KineticBlockEntity.switchToBlockState(level, middle, Block.updateFromNeighbourShapes(turned, level, middle));
		List<String> parts = new ArrayList<>();
		for (int i = 0; i < 3; i++)
			parts.add(describe(level.getBlockState(new BlockPos(i, 64, 0))));
		// Three Z boxes with the middle turned to Y read exactly like the Y, Z, Y line in the test
		// above.
		assertEquals(List.of("start + along x", "middle - + along x", "end - along x"), parts);
	}
}
