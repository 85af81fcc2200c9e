package mod.workling.content.equipment.andesiteGolem;

import mod.workling.content.equipment.golemTorch.GolemTorchBlock;
import mod.workling.content.equipment.golemTorch.GolemTorches;
import mod.workling.content.equipment.redstoneGolem.RedstoneGolem;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.item.ItemStack;

/**
 * Sends the golem to rest on its chest while a crimsite torch stands
 * directly beside that chest. Plain andesite and redstone golems empty what
 * they carry into the chest when they settle.
 */
public class GolemCrimsiteShutdownGoal extends GolemChestRestGoal {

	public GolemCrimsiteShutdownGoal(AndesiteGolem golem) {
		// aquatic golems swim to the chest; all others must stand on their own chest
		super(golem, () -> requested(golem),
				() -> golem instanceof AquaticGolem ? GolemRestHoming.SWIM_TO_CHEST : GolemRestHoming.OWN_CHEST);
	}

	/** Whether a shutdown is requested for this golem's chest. */
	public static boolean requested(AndesiteGolem golem) {
		BlockPos chest = golem.getChestPos();
		// Both the stored chest position and the chest block entity must exist.
		return chest != null && golem.getChest() != null && requested(golem.level(), chest);
	}

	/**
	 * True when a crimsite torch stands on the chest's level, horizontally
	 * adjacent to it.
	 */
	public static boolean requested(Level level, BlockPos chest) {
		// Manhattan distance 1 at the chest's height means one of the four side neighbours;
		// diagonals and torches above or below do not count.
		for (BlockPos torch : GolemTorches.near(level, chest, 1, GolemTorchBlock.Kind.CRIMSITE))
			if (torch.getY() == chest.getY()
					&& Math.abs(torch.getX() - chest.getX()) + Math.abs(torch.getZ() - chest.getZ()) == 1)
				return true;
		return false;
	}

	@Override
	public void start() {
		// The target is cleared before the base start() chooses a spot and plans a route.
		golem.setTarget(null);
		super.start();
	}

	@Override
	protected void onRestTick() {
		// a shut-down golem keeps no target
		golem.setTarget(null);
	}

	@Override
	protected void onSettled() {
		deposit();
		super.onSettled();
	}

	private void deposit() {
		// only redstone golems and plain andesite golems deposit
		if (!(golem instanceof RedstoneGolem)
				&& golem.getClass() != AndesiteGolem.class)
			return;
		AndesiteGolemChestBlockEntity chest = golem.getChest();
		if (chest == null || !(golem.level() instanceof ServerLevel server))
			return;
		for (ItemStack held : golem.getCarried()) {
			if (held.isEmpty())
				continue;
			// Copies are inserted; whatever doesn't fit drops half a block above the golem's feet.
			ItemStack overflow = chest.insert(held.copy());
			if (!overflow.isEmpty())
				server.addFreshEntity(new ItemEntity(server, golem.getX(),
						golem.getY() + 0.5, golem.getZ(), overflow));
		}
		// Emptied after every stack has been stored or dropped, so nothing carried is kept.
		golem.getCarried().clear();
		// deliveries go back to distribution first, then into the chest; anything left drops
		if (golem instanceof RedstoneGolem redstone) {
			for (ItemStack held : redstone.getDelivery()) {
				if (held.isEmpty())
					continue;
				// Delivery stacks try the redstone golem's chest distribution first; only what
				// that refuses goes to the golem's chest.
				ItemStack overflow = redstone.getChest().returnToDistribution(held.copy());
				if (!overflow.isEmpty())
					overflow = chest.insert(overflow);
				if (!overflow.isEmpty())
					server.addFreshEntity(new ItemEntity(server, golem.getX(),
							golem.getY() + 0.5, golem.getZ(), overflow));
			}
			redstone.getDelivery().clear();
		}
		// Runs after both lists are emptied so the shown held item matches them.
		golem.updateHeldItem();
	}
}
