package mod.workling.content.equipment.andesiteGolem;

import java.util.EnumSet;

import mod.workling.content.equipment.archerGolem.BrassArcherGolem;
import mod.workling.content.equipment.netheriteGolem.NetheriteGolem;
import mod.workling.content.equipment.redstoneGolem.RedstoneGolem;
import mod.workling.content.equipment.redstoneGolem.RedstoneGolemRules;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Walks (or swims) a golem that has left its working area back to its
 * chest. A run that times out or stops making progress far from home blocks
 * the goal for a while before it may start again.
 */
public class GolemEmergencyReturnGoal extends Goal {
	private final AndesiteGolem golem;
	/** Ticks without getting closer before the run gives up. */
	static final int STUCK_TICKS = 200;
	/** Longest a single run may last. */
	static final int MAX_TICKS = 1200;
	/** Delay before a failed run may start again. */
	static final int RETRY_TICKS = 200;

	private int ticks;
	private int stuckTicks;
	private double bestDistance;
	/** Game time before which the goal may not start again. */
	private long retryAt = Long.MIN_VALUE;

	public GolemEmergencyReturnGoal(AndesiteGolem golem) {
		this.golem = golem;
		setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK, Goal.Flag.JUMP));
	}

	/** True when the golem is outside its working area; false when it has no chest. */
	public static boolean outside(AndesiteGolem golem) {
		BlockPos home = golem.getChestPos();
		if (home == null)
			return false;
		BlockPos feet = golem.blockPosition();
		// Offsets are from the chest block to the golem's feet block.
		int dx = feet.getX() - home.getX(), dy = feet.getY() - home.getY(),
				dz = feet.getZ() - home.getZ();
		if (golem instanceof NetheriteGolem netherite)
			return !netherite.inTerritory(feet);
		if (golem instanceof BrassArcherGolem archer)
			return !archer.inOperationalRadius(feet);
		if (golem instanceof RedstoneGolem)
			return !RedstoneGolemRules.inRange(dx, dy, dz);
		// Aquatic golems use a horizontal range of 25 from the chest and at most 25 blocks of
		// height difference.
		if (golem instanceof NautilusAbyssalGolem)
			return !GolemRangeDisplay.contains(NautilusAbyssalGolem.WORK_RADIUS, dx, dz)
					|| Math.abs(dy) > NautilusAbyssalGolem.WORK_RADIUS;
		// a miner underground never counts as outside
		if (golem instanceof MinerGolem miner)
			return !miner.underground() && (!GolemRangeDisplay.contains(MinerGolem.WORK_RADIUS, dx, dz)
					|| Math.abs(dy) > MinerGolem.WORK_RADIUS);
		// Default range is a circle of workRadius horizontally plus workRadius vertically; longs
		// keep the squares from overflowing. With workRadius 8, dx = 6 and dz = 6 give 72 > 64, so
		// outside.
		return (long) dx * dx + (long) dz * dz > (long) golem.workRadius() * golem.workRadius()
				|| Math.abs(dy) > golem.workRadius();
	}

	/**
	 * True when the golem's living target touches it, or any living mob
	 * within reach is targeting the golem.
	 */
	private boolean imminentDanger() {
		// Reach is the golem's box grown by one block on every side.
		if (golem.getTarget() instanceof Mob target && target.isAlive()
				&& golem.getBoundingBox().inflate(1.0).intersects(target.getBoundingBox()))
			return true;
		return !golem.level().getEntitiesOfClass(Mob.class, golem.getBoundingBox().inflate(1.0),
				mob -> mob.isAlive() && mob.getTarget() == golem).isEmpty();
	}

	@Override
	public boolean canUse() {
		return golem.getChest() != null && golem.level().getGameTime() >= retryAt && outside(golem)
				&& !imminentDanger();
	}

	@Override
	public boolean canContinueToUse() {
		BlockPos home = golem.getChestPos();
		// The run ends within 2.5 blocks of the chest block, on danger, after MAX_TICKS, or after
		// STUCK_TICKS without progress.
		return golem.getChest() != null && home != null && !golem.blockPosition().closerThan(home, 2.5)
				&& !imminentDanger() && ticks < MAX_TICKS && stuckTicks < STUCK_TICKS;
	}

	@Override
	public void start() {
		ticks = 0;
		stuckTicks = 0;
		bestDistance = Double.MAX_VALUE;
		nextPath = Long.MIN_VALUE;
		golem.setTarget(null);
		golem.setSleeping(false);
		moveHome();
	}

	@Override
	public boolean requiresUpdateEveryTick() {
		return true;
	}

	/** Swimming pilot for aquatic golems, created on first use. */
	private AquaticSwimPilot pilot;

	@Override
	public void tick() {
		ticks++;
		BlockPos home = golem.getChestPos();
		if (home != null) {
			double distance = golem.position().distanceTo(AndesiteGolem.chestTop(home));
			// Progress needs a gain of more than half a block on the best distance to the chest
			// top.
			if (distance < bestDistance - 0.5) {
				bestDistance = distance;
				stuckTicks = 0;
			} else
				stuckTicks++;
		}
		// Aquatic golems head for the block above the chest through the pilot and skip the
		// navigator.
		if (golem instanceof NautilusAbyssalGolem aquatic) {
			if (pilot == null)
				pilot = new AquaticSwimPilot(aquatic);
			if (home != null)
				pilot.tick(home.above());
			return;
		}
		if (golem.getNavigation().isDone() && golem.level().getGameTime() >= nextPath)
			moveHome();
	}

	private long nextPath;

	private void moveHome() {
		// aquatic golems are steered by the pilot in tick(), not the navigator
		if (golem instanceof NautilusAbyssalGolem) {
			if (pilot != null)
				pilot.reset();
			return;
		}
		// replan at most once a second
		nextPath = golem.level().getGameTime() + 20L;
		BlockPos home = golem.getChestPos();
		if (home != null)
			golem.getNavigation().moveTo(home.getX() + 0.5, home.getY() + 1, home.getZ() + 0.5, 1.0);
	}

	@Override
	public void stop() {
		golem.getNavigation().stop();
		if (pilot != null)
			pilot.reset();
		// a run that gave up away from home waits before trying again
		BlockPos home = golem.getChestPos();
		// Runs ended by arrival or danger set no delay; only a timed-out or stuck run far from
		// home does.
		if (home != null && !golem.blockPosition().closerThan(home, 2.5)
				&& (ticks >= MAX_TICKS || stuckTicks >= STUCK_TICKS))
			retryAt = golem.level().getGameTime() + RETRY_TICKS;
	}
}
