package mod.workling.content.equipment.andesiteGolem;

import java.util.EnumSet;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Sends the golem home to rest on (or beside) its chest while the
 * {@code wanted} condition holds. How it homes is chosen per run by the
 * homing supplier; subclasses hook into {@link #onRestTick()} and
 * {@link #onSettled()}.
 */
public class GolemChestRestGoal extends Goal implements GolemSleepSource {
	protected final AndesiteGolem golem;

	private final BooleanSupplier wanted;
	private final Supplier<GolemRestHoming> homingSource;
	/**
	 * Stays OWN_CHEST until the first start(); after that homing() reports the choice made for the
	 * latest run.
	 */
	private GolemRestHoming homing = GolemRestHoming.OWN_CHEST;
	@Nullable
	private GolemRestRules.RestSpot spot;
	private boolean here;
	private boolean settled;
	private int travelTicks;
	private int stuckTicks;
	private int pushedTicks;
	private double bestDistance;
	/**
	 * Game time before which tick() will not plan a new route; Long.MIN_VALUE lets the first plan
	 * happen at once.
	 */
	private long nextPlan;

	/**
	 * @param requireOwnChest true when the golem must settle on its own chest;
	 *                        otherwise it may rest on it or beside it
	 */
	public GolemChestRestGoal(AndesiteGolem golem, BooleanSupplier wanted, boolean requireOwnChest) {
		this(golem, wanted, () -> requireOwnChest ? GolemRestHoming.OWN_CHEST : GolemRestHoming.CHEST_OR_BESIDE);
	}

	public GolemChestRestGoal(AndesiteGolem golem, BooleanSupplier wanted, Supplier<GolemRestHoming> homing) {
		this.golem = golem;
		this.wanted = wanted;
		this.homingSource = homing;
		setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK, Goal.Flag.JUMP));
	}

	@Override
	public boolean canUse() {
		return golem.getChest() != null && wanted.getAsBoolean();
	}

	@Override
	public boolean canContinueToUse() {
		return canUse();
	}

	@Override
	public boolean requiresUpdateEveryTick() {
		return true;
	}

	public GolemRestHoming homing() {
		return homing;
	}

	@Override
	public void start() {
		// The homing supplier is read once per run, so a change in it takes effect only at the
		// next start().
		homing = homingSource.get();
		settled = false;
		here = false;
		spot = null;
		travelTicks = 0;
		stuckTicks = 0;
		pushedTicks = 0;
		// MAX_VALUE makes the first measured distance count as progress.
		bestDistance = Double.MAX_VALUE;
		nextPlan = Long.MIN_VALUE;
		if (pilot != null)
			pilot.reset();
		golem.restCycle().setPhase(GolemRestCycle.Phase.GOING_HOME);
		chooseSpot();
		// A golem already on its spot settles at once without planning a route.
		if (arrived())
			settle();
		else if (!here && spot != null && homing != GolemRestHoming.SWIM_TO_CHEST) {
			// a lenient golem with no route that isn't already close rests where it is
			if (!planRoute() && homing.lenient && !nearSpot())
				here = true;
		}
	}

	private void chooseSpot() {
		BlockPos chest = golem.getChestPos();
		spot = null;
		if (chest == null)
			return;
		switch (homing) {
			case HERE_UNLESS_HURT -> {
				if (GolemStats.andesiteSleepsOnChest(golem.getHealth(), golem.getMaxHealth())
						&& AndesiteGolem.chestTopFree(golem.level(), chest))
					spot = new GolemRestRules.RestSpot(chest.above(), true);
				else
					here = true;
			}
			case CHEST_OR_BESIDE -> {
				spot = GolemRestRules.restSpot(golem.level(), chest, golem.position());
				if (spot == null)
					here = true;
			}
			case OWN_CHEST, SWIM_TO_CHEST -> {
				if (AndesiteGolem.chestTopFree(golem.level(), chest))
					spot = new GolemRestRules.RestSpot(chest.above(), true);
			}
			default -> {
			}
		}
	}

	@Override
	public void tick() {
		BlockPos chest = golem.getChestPos();
		// Guards the ticks that may still run after the wanted condition turns false, before
		// canContinueToUse ends the goal.
		if (chest == null || !wanted.getAsBoolean()) {
			golem.setSleeping(false);
			return;
		}

		onRestTick();

		// Once settled, arrival is not checked again; holdRest alone decides whether the golem
		// must travel again.
		if (settled) {
			holdRest();
			return;
		}

		if (here || arrived()) {
			settle();
			return;
		}

		golem.setSleeping(false);
		if (spot == null) {
			// no spot to head for: stand still and look for one again every second
			golem.getNavigation().stop();
			if (golem.tickCount % 20 == 0)
				chooseSpot();
			return;
		}

		double distance = golem.position().distanceTo(spot.standing());
		// Only a gain of more than 0.25 blocks on the best distance so far counts as progress;
		// smaller gains add to stuckTicks.
		if (distance < bestDistance - 0.25) {
			bestDistance = distance;
			stuckTicks = 0;
		} else {
			stuckTicks++;
		}
		travelTicks++;
		// The && terms bind first: the golem gives up when restHereInstead says so, or when the
		// navigator is done after 20 travel ticks while the golem is not near the spot.
		if (homing.lenient && (GolemRestRules.restHereInstead(stuckTicks, travelTicks)
				|| travelTicks > 20 && golem.getNavigation().isDone()
				&& !nearSpot())) {
			// lenient homing gives up on the trip and rests where it stands
			here = true;
			settle();
			return;
		}
		// Aquatic golems are steered only by the pilot, never by finalApproach or the navigator.
		if (homing == GolemRestHoming.SWIM_TO_CHEST && golem instanceof NautilusAbyssalGolem aquatic) {
			if (pilot == null)
				pilot = new AquaticSwimPilot(aquatic);
			pilot.tick(spot.feet());
			return;
		}
		if (nearSpot()) {
			// close enough: steer directly instead of through the navigator
			finalApproach();
			return;
		}
		// Every 80 ticks without progress the path is dropped, so the navigator reports done and a
		// new route is planned.
		if (stuckTicks > 0 && stuckTicks % GolemRestRules.REPLAN_STUCK_TICKS == 0)
			golem.getNavigation().stop();
		if (golem.getNavigation().isDone() && golem.level().getGameTime() >= nextPlan)
			planRoute();
	}

	private boolean nearSpot() {
		if (spot == null)
			return false;
		Vec3 top = spot.standing();
		double dx = top.x - golem.getX(), dz = top.z - golem.getZ();
		// Near means within 1.3 blocks vertically and 2.5 blocks horizontally (6.25 = 2.5 * 2.5).
		return Math.abs(golem.getY() - top.y) < 1.3 && dx * dx + dz * dz < 6.25;
	}

	/**
	 * Moves straight toward the standing spot, jumping up when the spot is on
	 * the chest and the golem is close below it.
	 */
	private void finalApproach() {
		Vec3 top = spot.standing();
		double dx = top.x - golem.getX(), dz = top.z - golem.getZ();
		golem.getNavigation().stop();
		golem.getMoveControl().setWantedPosition(top.x, top.y, top.z, 0.8);
		// The jump is only tried within 1.5 blocks horizontally and more than a quarter block
		// below the top.
		if (spot.onChest() && golem.onGround() && golem.getY() < top.y - 0.25 && dx * dx + dz * dz < 1.5 * 1.5)
			golem.getJumpControl().jump();
	}

	/** Swimming pilot for aquatic golems; reset at the start and end of each run. */
	@Nullable
	private AquaticSwimPilot pilot;

	/**
	 * Plans a path to the spot and starts following it; replanning is
	 * throttled to once a second. Returns whether the navigator took the path.
	 */
	private boolean planRoute() {
		nextPlan = golem.level().getGameTime() + 20L;
		// Chest spots stand at chest.above(), so feet().below() is the chest block itself.
		Path path = spot.onChest() ? pathHome(spot.feet().below()) : golem.getNavigation().createPath(spot.feet(), 0);
		return path != null && golem.getNavigation().moveTo(path, 1.0);
	}

	/**
	 * Prefers the shortest reachable path to a block beside the chest with a
	 * sturdy floor; falls back to a path onto the chest top.
	 */
	@Nullable
	private Path pathHome(BlockPos chest) {
		Path direct = golem.getNavigation().createPath(chest.above(), 0);
		Path best = null;
		for (Direction direction : Direction.Plane.HORIZONTAL) {
			BlockPos beside = chest.relative(direction);
			BlockPos floor = beside.below();
			if (!golem.level().getBlockState(floor).isFaceSturdy(golem.level(), floor, Direction.UP))
				continue;
			Path path = golem.getNavigation().createPath(beside, 0);
			if (path != null && path.canReach() && (best == null || path.getNodeCount() < best.getNodeCount()))
				best = path;
		}
		// The direct path is used only when no reachable path to a floored side block exists; it
		// may itself be null.
		return best != null ? best : direct;
	}

	/**
	 * Whether the golem has reached its spot: on the chest for chest spots,
	 * otherwise within 0.6 blocks horizontally and half a block vertically.
	 */
	private boolean arrived() {
		if (spot == null)
			return false;
		if (spot.onChest())
			return homing == GolemRestHoming.OWN_CHEST
					? golem.isOnOwnChest() : golem.nearChestTop() || golem.isOnOwnChest();
		Vec3 at = spot.standing();
		return Math.abs(golem.getY() - at.y) <= 0.5
				&& Math.pow(golem.getX() - at.x, 2) + Math.pow(golem.getZ() - at.z, 2) <= 0.36;
	}

	private void settle() {
		golem.getNavigation().stop();
		// Without being near the chest top the golem settles where it stands, with no snap.
		if (spot != null && spot.onChest() && golem.nearChestTop()) {
			// snap to the exact rest pose on the chest top
			Vec3 top = AndesiteGolem.chestTop(spot.feet().below());
			golem.snapTo(top.x, top.y, top.z, golem.chestFacingYRot(), 0);
			golem.setDeltaMovement(Vec3.ZERO);
		}
		settled = true;
		pushedTicks = 0;
		golem.setSleeping(true);
		golem.restCycle().setPhase(GolemRestCycle.Phase.RESTING);
		onSettled();
	}

	/**
	 * Keeps a settled golem resting. A non-lenient golem pushed off its chest
	 * for more than a second goes back to travelling home.
	 */
	private void holdRest() {
		// Lenient homings and spots beside the chest never count as being pushed off.
		if (!homing.lenient && spot != null && spot.onChest()
				&& !golem.nearChestTop() && !golem.isOnOwnChest()) {
			// Only more than 20 consecutive ticks off the chest resume travel; any tick back on
			// the chest resets the count.
			if (++pushedTicks > GolemRestRules.PUSHED_OFF_TICKS) {
				settled = false;
				bestDistance = Double.MAX_VALUE;
				stuckTicks = 0;
				golem.setSleeping(false);
				golem.restCycle().setPhase(GolemRestCycle.Phase.GOING_HOME);
				return;
			}
		} else {
			pushedTicks = 0;
		}
		golem.getNavigation().stop();
		golem.setSleeping(true);
	}

	/** Runs every tick of the rest, before any movement. */
	protected void onRestTick() {
	}

	/** Runs each time the golem settles. */
	protected void onSettled() {
		golem.onRestArrived();
	}

	@Override
	public void stop() {
		golem.setSleeping(false);
		golem.getNavigation().stop();
		if (pilot != null)
			pilot.reset();
		spot = null;
		here = false;
		settled = false;
		golem.restCycle().setPhase(GolemRestCycle.Phase.AWAKE);
	}

	/**
	 * Distance in the x/z plane only; for example (0, 5, 0) and (3, 0, 4) give 5.
	 */
	static double horizontal(Vec3 a, Vec3 b) {
		return Math.sqrt((a.x - b.x) * (a.x - b.x) + (a.z - b.z) * (a.z - b.z));
	}
}
