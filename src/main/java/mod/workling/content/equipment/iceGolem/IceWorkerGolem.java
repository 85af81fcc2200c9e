package mod.workling.content.equipment.iceGolem;

import mod.workling.AllBlocks;
import mod.workling.content.equipment.andesiteGolem.AndesiteGolemChestBlockEntity;
import mod.workling.content.equipment.andesiteGolem.AndesiteGolemWorkGoal;
import mod.workling.content.equipment.andesiteGolem.WorkerGolem;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.golem.AbstractGolem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Ice Worker Golem — a {@link WorkerGolem} driven by {@link IceWorkerWorkGoal} that periodically compacts
 * its chest's contents while standing near the chest. It shows no carried item in hand.
 */
public class IceWorkerGolem extends WorkerGolem {

	public static final int WORK_RADIUS = 15;

	public static final int WORK_DEPTH = 4;

	/** Maximum distance to the chest for compaction. */
	public static final double COMPACT_DISTANCE = 3.0;

	/** Ticks between compaction checks. */
	public static final int COMPACT_INTERVAL = 40;

	public IceWorkerGolem(EntityType<? extends AbstractGolem> type, Level level) {
		super(type, level);
	}

	@Override
	public int workRadius() {
		return WORK_RADIUS;
	}

	@Override
	protected String requiredToolId() {
		return "workling:andesite_pickaxe";
	}

	@Override
	protected AndesiteGolemWorkGoal.WorkProfile workProfile() {
		return null;
	}

	@Override
	protected boolean showsCarriedInHand() {
		// The golem shows no carried item in hand.
		return false;
	}

	@Override
	protected BlockState spawnEggChestState() {
		return AllBlocks.ICE_WORKER_GOLEM_CHEST.getDefaultState();
	}

	@Override
	protected void registerGoals() {
		super.registerGoals();
		// The work goal runs at priority 2 and is added after the parent class's goals.
		goalSelector.addGoal(2, new IceWorkerWorkGoal(this));
	}

	@Override
	public void tick() {
		super.tick();
		// Checks run on the server when tickCount is a multiple of 40, i.e. every 2 seconds.
		if (level() instanceof ServerLevel && tickCount % COMPACT_INTERVAL == 0) {
			AndesiteGolemChestBlockEntity chest = getChest();
			// This compares squared distance from the chest block's centre: within 3 blocks means
			// 9 or less.
			if (chest != null && distanceToSqr(Vec3.atCenterOf(chest.getBlockPos())) <= COMPACT_DISTANCE * COMPACT_DISTANCE)
				compactChest(chest);
		}
	}

	/** Compacts the chest's contents, marking the chest changed if anything was compacted. */
	public boolean compactChest(AndesiteGolemChestBlockEntity chest) {
		// The chest is marked changed only when compaction altered something.
		boolean changed = IceCompaction.compact(chest.getContainer());
		if (changed)
			chest.setChanged();
		return changed;
	}

}
