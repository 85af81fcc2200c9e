/*
 * Extends the host's test helper so tests can work in block positions relative to the test
 * structure. Each method turns those into absolute positions with absolutePos before it touches
 * the level. It then spawns, builds a detached server player, lists living entities in a block
 * box, or sums the items in a container and the fluid amounts held by capability handlers.
 * WorklingTestInstance builds one per run from the host helper's test info, so every method sees
 * that same test's level.
 */
package mod.workling.infrastructure.gametest;

import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.gametest.framework.GameTestInfo;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.item.ItemResource;

/**
 * The test helper the Workling in-game tests receive: the host's helper plus spawning at block
 * positions, a mock server player, and the items and fluids stored at a position.
 */
public class WorklingGameTestHelper extends GameTestHelper {

	public WorklingGameTestHelper(GameTestInfo info) {
		super(info);
	}

	/** Spawns the entity at the bottom centre of the relative block position. */
	public <E extends Entity> E spawn(EntityType<E> type, BlockPos pos, EntitySpawnReason reason) {
		// Hands the bottom-centre point to the helper's Vec3 spawn; for example, relative pos (1,
		// 2, 3) becomes (1.5, 2, 3.5).
		return spawn(type, Vec3.atBottomCenterOf(pos), reason);
	}

	/** A server player of the given mode with a named profile; it is not added to the level. */
	public Player makeMockServerPlayer(GameType mode) {
		// The random UUID makes every mock player distinct even though all of them share one
		// profile name.
		ServerPlayer player = new ServerPlayer(getLevel().getServer(), getLevel(),
				new GameProfile(UUID.randomUUID(), "test-mock-server-player"), ClientInformation.createDefault());
		player.setGameMode(mode);
		return player;
	}

	/** The entities of the type inside the box between two relative block positions, both included. */
	public <T extends Entity> List<T> getEntitiesBetween(EntityType<T> type, BlockPos from, BlockPos to) {
		// encapsulatingFullBlocks covers both corner blocks entirely, so from equal to to still
		// gives a one-block box.
		AABB box = AABB.encapsulatingFullBlocks(absolutePos(from), absolutePos(to));
		// Only entities that pass isAlive are returned.
		return getLevel().getEntities(type, box, Entity::isAlive);
	}

	/** The number of items in the container at the relative position, or 0 if there is none. */
	public int getTotalItems(BlockPos pos) {
		if (!(getLevel().getBlockEntity(absolutePos(pos)) instanceof Container container))
			return 0;
		int total = 0;
		// Counts items, not stacks: slots holding 64 and 3 give 67, and an empty slot adds 0.
		for (int i = 0; i < container.getContainerSize(); i++)
			total += container.getItem(i).getCount();
		return total;
	}

	/** The item handler of the block at the relative position, or null if it has none. */
	public ResourceHandler<ItemResource> itemStorageAt(BlockPos pos) {
		// The null context asks for the handler without naming a side.
		return getLevel().getCapability(Capabilities.Item.BLOCK, absolutePos(pos), null);
	}

	/** The fluid handler of the block at the relative position, or null if it has none. */
	public ResourceHandler<FluidResource> fluidStorageAt(BlockPos pos) {
		return getLevel().getCapability(Capabilities.Fluid.BLOCK, absolutePos(pos), null);
	}

	/** The millibuckets held by the tanks at the relative positions, together. */
	public long getFluidInTanks(BlockPos... tanks) {
		long total = 0;
		for (BlockPos pos : tanks) {
			// A position with no fluid handler adds 0. Every slot of every handler is added
			// whatever its fluid, so 1000 of water in one tank and 500 of lava in another give
			// 1500.
			ResourceHandler<FluidResource> handler = fluidStorageAt(pos);
			if (handler != null)
				for (int i = 0; i < handler.size(); i++)
					total += handler.getAmountAsLong(i);
		}
		return total;
	}

	/** The first fluid held by the block's tanks at the relative position, or an empty stack. */
	public FluidStack getTankContents(BlockPos pos) {
		ResourceHandler<FluidResource> handler = fluidStorageAt(pos);
		// Slots are tried in index order, and a slot with a resource but a zero amount is passed
		// over.
		if (handler != null)
			for (int i = 0; i < handler.size(); i++)
				if (!handler.getResource(i).isEmpty() && handler.getAmountAsLong(i) > 0)
					return handler.getResource(i).toStack(handler.getAmountAsInt(i));
		return FluidStack.EMPTY;
	}
}
