/*
 * Powers a shaft pump with a creative motor on a server, then builds a separate block entity the
 * way a client would. It loads that copy from the server's update packet and checks that the copy
 * turns at speed 16.
 */
package mod.workling.content.kinetics.base;

import static org.junit.jupiter.api.Assertions.assertEquals;

import mod.workling.AllBlocks;
import mod.workling.StandInMod;
import mod.workling.content.fluids.pump.PumpBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.storage.TagValueInput;

import org.junit.jupiter.api.Test;

/** A turning block's speed as a client sees it. */
class KineticBlockEntityTest {

	@Test
	void aClientBlockEntityTurnsAtTheServersSpeed() {
		StandInMod.load();
		MinecraftServer server = new MinecraftServer();
		ServerLevel level = server.overworld();
		BlockPos pump = new BlockPos(0, 64, 0);
		level.setBlock(pump, AllBlocks.SHAFT_PUMP.getDefaultState().setValue(PumpBlock.FACING, Direction.EAST), Block.UPDATE_ALL);
		// The motor sits one block south and faces north, toward the pump.
		level.setBlock(pump.south(), AllBlocks.CREATIVE_MOTOR.getDefaultState().setValue(BlockStateProperties.FACING, Direction.NORTH), Block.UPDATE_ALL);
		// One server tick lets the motor's speed reach the pump before the update packet is built.
		server.tickServer();
		KineticBlockEntity turning = (KineticBlockEntity) level.getBlockEntity(pump);

		// The client's copy, made from the block state, reads the update the server sends for it.
		KineticBlockEntity client = AllBlocks.SHAFT_PUMP.get().getBlockEntityType().create(pump, level.getBlockState(pump));
		ClientboundBlockEntityDataPacket update = (ClientboundBlockEntityDataPacket) turning.getUpdatePacket();
		// The packet's tag is read through TagValueInput with a reporter that drops decoding
		// problems instead of recording them.
		client.loadWithComponents(TagValueInput.create(ProblemReporter.DISCARDING, level.registryAccess(), update.getTag()));
		assertEquals(16, client.getSpeed());
	}
}
