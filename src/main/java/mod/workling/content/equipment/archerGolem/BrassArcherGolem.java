/*
 * Adds a ranged guard to the warrior golem. A target goal picks hostile mobs near the chest while
 * the archer is on duty. ShootGoal then faces the target every tick, aims along a ballistic pitch,
 * walks closer when out of range or blocked, and fires when the cooldown has run out. Ammunition
 * is counted in, and taken one round at a time from, the linked chest's personal supplies, so
 * duty, readiness and shooting all depend on a chest being linked. shotCooldown is set by each
 * shot and counted down in tick on the server only.
 */
package mod.workling.content.equipment.archerGolem;

import java.util.EnumSet;

import mod.workling.AllBlocks;
import mod.workling.content.equipment.andesiteGolem.AndesiteGolem;
import mod.workling.content.equipment.andesiteGolem.AndesiteGolemChestBlockEntity;
import mod.workling.content.equipment.andesiteGolem.GolemStats;
import mod.workling.content.equipment.andesiteGolem.WarriorGolem;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.Container;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.golem.AbstractGolem;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Brass Archer Golem: a {@link WarriorGolem} that guards the ground around its chest by night with
 * the ammunition it finds among the chest's personal supplies. Without ammunition it is off duty and
 * rests like any other golem.
 */
public class BrassArcherGolem extends WarriorGolem {

	/** How far from its chest the archer fights, horizontally and vertically. */
	public static final int OPERATIONAL_RADIUS = 24;
	/** Speed a shot leaves at, in blocks per tick. */
	public static final float SHOT_SPEED = 1.6f;
	/** Ticks between two shots. */
	public static final int SHOT_INTERVAL = 30;
	/** Farthest a target may stand to be shot at; farther away the archer closes in. */
	public static final double SHOT_RANGE = 16;

	/** The archer's own repair material. */
	public static final String BRASS_INGOT = "workling:brass_ingot";

	/**
	 * Ticks left before the next shot; zero or less means the archer may fire.
	 */
	private int shotCooldown;

	public BrassArcherGolem(EntityType<? extends AbstractGolem> type, Level level) {
		super(type, level);
		// The golem is made holding its duty weapon.
		updateHeldItem();
	}

	/**
	 * The follow range equals the operational radius, which bounds how far the nearest-target
	 * search looks.
	 */
	public static AttributeSupplier.Builder createAttributes() {
		return Mob.createMobAttributes()
				.add(Attributes.MAX_HEALTH, GolemStats.ARCHER_MAX_HEALTH)
				.add(Attributes.MOVEMENT_SPEED, 0.25)
				.add(Attributes.FOLLOW_RANGE, OPERATIONAL_RADIUS);
	}

	@Override
	protected void registerGoals() {
		super.registerGoals();
		// Shooting outranks the warrior's rest goal (priority 2), so a target keeps it fighting.
		goalSelector.addGoal(1, new ShootGoal());
		// Only hostile mobs inside the operational radius are taken, and only while on duty.
		targetSelector.addGoal(1, new NearestAttackableTargetGoal<>(this, Mob.class, 10, true, false,
				(target, level) -> target instanceof Enemy && onDuty() && inOperationalRadius(target.blockPosition())));
	}

	@Override
	public int workRadius() {
		return OPERATIONAL_RADIUS;
	}

	/** Whether the position lies within {@link #OPERATIONAL_RADIUS} of the chest; true without a chest. */
	public boolean inOperationalRadius(BlockPos pos) {
		return guards(pos);
	}

	// ---------------------------------------------------------------- duty

	/** On duty in the duty period while it has ammunition. */
	public boolean onDuty() {
		// Duty needs both the inherited duty period and ammunition, because offDutyAtNight is
		// overridden below to mean having no arrows.
		return onDutyPeriod() && !offDutyAtNight();
	}

	/** An archer without ammunition rests even in its duty period. */
	@Override
	protected boolean offDutyAtNight() {
		// Counts the arrows afresh on every call by walking the whole personal container.
		return arrows() <= 0;
	}

	// ---------------------------------------------------------------- ammunition

	public static boolean isArrow(ItemStack stack) {
		// Spectral arrows and tipped arrows of any kind count alongside plain arrows.
		return !stack.isEmpty() && (stack.is(Items.ARROW) || stack.is(Items.SPECTRAL_ARROW) || stack.is(Items.TIPPED_ARROW));
	}

	/**
	 * An instance hook over isArrow, so a subclass can accept other ammunition. Both arrows and
	 * shoot use it.
	 */
	public boolean isAmmo(ItemStack stack) {
		return isArrow(stack);
	}

	/** The ammunition among the chest's personal supplies; 0 without a chest. */
	public int arrows() {
		AndesiteGolemChestBlockEntity chest = getChest();
		if (chest == null)
			return 0;
		Container personal = chest.getPersonal();
		int count = 0;
		// Counts are summed over every matching slot; for example, 64 and 12 arrows in two slots
		// give 76.
		for (int i = 0; i < personal.getContainerSize(); i++)
			if (isAmmo(personal.getItem(i)))
				count += personal.getItem(i).getCount();
		return count;
	}

	// ---------------------------------------------------------------- shooting

	/** The shot interval has passed and there is ammunition to shoot. */
	public boolean readyToShoot() {
		// The cooldown is tested first, so the chest is not scanned while the archer is still
		// waiting.
		return shotCooldown <= 0 && arrows() > 0;
	}

	/** The target is in sight and no player or other golem stands in the line of fire. */
	public boolean hasClearShot(LivingEntity target) {
		// The line-of-sight test runs first and cheaply rejects hidden targets before any entity
		// search.
		if (!getSensing().hasLineOfSight(target))
			return false;
		Vec3 from = getEyePosition();
		// Aims at a third of the target's height, the same point aimPitch solves for.
		Vec3 to = new Vec3(target.getX(), target.getY(1 / 3.0), target.getZ());
		// Searches the box spanning the shot, grown by one block. The shot is refused if any
		// player or andesite golem other than this golem and the target has a box, grown by 0.3,
		// that the straight segment crosses. The check uses that straight segment, not the curved
		// flight.
		return level().getEntitiesOfClass(LivingEntity.class, new AABB(from, to).inflate(1),
				e -> e != this && e != target && (e instanceof Player || e instanceof AndesiteGolem)
						&& e.getBoundingBox().inflate(0.3).clip(from, to).isPresent()).isEmpty();
	}

	/** Pull of gravity on this golem's shots, in blocks per tick squared. */
	protected double projectileGravity() {
		// This value is read only by aimPitch. A subclass that fires other projectiles can
		// override it.
		return 0.05;
	}

	/**
	 * The pitch, in degrees with up negative, at which a shot at {@link #SHOT_SPEED} comes down on a
	 * third of the target's height under {@link #projectileGravity()}: the flatter of the two arcs, or
	 * 45 degrees up when the target is beyond reach.
	 */
	public float aimPitch(LivingEntity target) {
		// Uses tan θ = (v² − √(v⁴ − g(g·x² + 2·y·v²))) / (g·x), where x is the horizontal distance
		// and y the height difference from the eyes. For a level target 16 blocks away: v² = 2.56,
		// root = 6.5536 − 0.64 = 5.9136, tan θ = (2.56 − 2.4318) / 0.8 ≈ 0.160. That gives about
		// 9.1 degrees up, returned as −9.1.
		double dx = target.getX() - getX(), dz = target.getZ() - getZ();
		double x = Math.sqrt(dx * dx + dz * dz);
		double y = target.getY(1 / 3.0) - getEyeY();
		double v2 = SHOT_SPEED * SHOT_SPEED, g = projectileGravity();
		double root = v2 * v2 - g * (g * x * x + 2 * y * v2);
		// A target straight above or below gets a vertical shot; negative pitch points up.
		if (x < 1.0E-6)
			return y > 0 ? -90f : 90f;
		// A negative root means no arc reaches the target at this speed. 45 degrees up gives the
		// longest reach on flat ground.
		if (root < 0)
			return -45f;
		// Taking the minus root picks the flatter arc, and the sign flip turns an upward angle
		// into a negative pitch.
		return (float) -Math.toDegrees(Math.atan((v2 - Math.sqrt(root)) / (g * x)));
	}

	/** Takes one round from the chest and shoots it at the target. */
	private void shoot(ServerLevel level, LivingEntity target) {
		AndesiteGolemChestBlockEntity chest = getChest();
		// With no chest or no ammunition, nothing is fired and the cooldown is not reset.
		ItemStack ammo = chest == null ? ItemStack.EMPTY : chest.takePersonal(this::isAmmo);
		if (ammo.isEmpty())
			return;
		launch(level, target, ammo);
		// The cooldown starts only after a round has actually been launched.
		shotCooldown = SHOT_INTERVAL;
	}

	/** Fires one shot of the ammunition at the target, along {@link #aimPitch}. */
	protected void launch(ServerLevel level, LivingEntity target, ItemStack ammo) {
		// The arrow carries a single copy of the ammunition stack together with the weapon in
		// hand.
		Arrow arrow = new Arrow(level, this, ammo.copyWithCount(1), getMainHandItem());
		// atan2 gives the angle from +x. Minecraft yaw is zero facing +z, hence the −90 offset.
		// For a target due +x this gives yaw −90, and directionFromRotation then points along +x.
		float yaw = (float) Math.toDegrees(Math.atan2(target.getZ() - getZ(), target.getX() - getX())) - 90f;
		// The direction is a unit vector; speed and spread are applied by the spawn call. On hard
		// difficulty (id 3) the spread is 14 − 12 = 2.
		Vec3 direction = Vec3.directionFromRotation(aimPitch(target), yaw);
		// Spread is 14 minus 4 per difficulty id, as for the ice warrior's throw.
		Projectile.spawnProjectileUsingShoot(arrow, level, ammo, direction.x, direction.y, direction.z, SHOT_SPEED,
				14 - level.getDifficulty().getId() * 4);
		// The pitch factor 1/(0.8..1.2) varies the sound between about 0.83 and 1.25.
		playSound(SoundEvents.SKELETON_SHOOT, 1f, 1f / (getRandom().nextFloat() * 0.4f + 0.8f));
	}

	/** The weapon in the archer's hand when it carries nothing. */
	protected ItemStack dutyWeapon() {
		return new ItemStack(Items.BOW);
	}

	/** The hand falls back to the duty weapon when it shows nothing carried. */
	@Override
	public void updateHeldItem() {
		// The inherited choice is made first; the bow only fills an empty hand, so anything shown
		// as carried takes precedence.
		super.updateHeldItem();
		if (getMainHandItem().isEmpty())
			setItemSlot(EquipmentSlot.MAINHAND, dutyWeapon());
	}

	@Override
	public void tick() {
		super.tick();
		// Counted down only on the server, where shots are fired.
		if (shotCooldown > 0 && level() instanceof ServerLevel)
			shotCooldown--;
	}

	// ---------------------------------------------------------------- kind

	/** Brass ingots repair the archer, as do the global repair items. */
	@Override
	public boolean isRepairItem(ItemStack stack) {
		// && binds tighter than ||, so a brass ingot or any global repair item repairs the archer.
		return !stack.isEmpty() && BRASS_INGOT.equals(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString())
				|| super.isRepairItem(stack);
	}

	@Override
	protected BlockState spawnEggChestState() {
		return AllBlocks.BRASS_ARCHER_GOLEM_CHEST.getDefaultState();
	}

	/**
	 * Shoots the target while on duty and awake: faces it and aims, closes in while it is out of range
	 * or of a clear shot, and shoots whenever ready.
	 */
	private class ShootGoal extends Goal {
		ShootGoal() {
			// Claiming MOVE and LOOK keeps other goals from steering or turning the golem while it
			// shoots.
			setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
		}

		@Override
		public boolean canUse() {
			LivingEntity target = getTarget();
			// canContinueToUse defaults to this check, so running out of ammo, falling asleep or
			// losing the target ends the goal.
			return target != null && target.isAlive() && onDuty() && !isAsleep();
		}

		@Override
		public boolean requiresUpdateEveryTick() {
			// Updating every tick keeps the aim, the movement and the cooldown check in step each
			// tick.
			return true;
		}

		@Override
		public void stop() {
			// Stops any path toward the target so the golem does not keep walking after the goal
			// ends.
			getNavigation().stop();
		}

		@Override
		public void tick() {
			LivingEntity target = getTarget();
			getLookControl().setLookAt(target);
			setXRot(aimPitch(target));
			// When the target is too far or the shot is blocked, the golem walks toward it and
			// skips firing this tick. The path is reissued every tick.
			if (distanceTo(target) > SHOT_RANGE || !hasClearShot(target)) {
				getNavigation().moveTo(target, 1.0);
				return;
			}
			// The golem stands still while it has a clear shot in range.
			getNavigation().stop();
			if (readyToShoot() && level() instanceof ServerLevel level)
				shoot(level, target);
		}
	}
}
