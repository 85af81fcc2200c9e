package mod.workling.content.equipment.iceGolem;

import mod.workling.AllBlocks;
import mod.workling.content.equipment.andesiteGolem.GolemCareRules;
import mod.workling.content.equipment.archerGolem.BrassArcherGolem;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.golem.AbstractGolem;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Ice Warrior Golem: a {@link BrassArcherGolem} variant that throws {@link IceShard}s using snowballs as ammo
 * and repairs with blue ice. Each throw is relayed to clients via {@link #THROW_EVENT} so the renderer can
 * play a short arm sweep.
 */
public class IceWarriorGolem extends BrassArcherGolem {

	/**
	 * Event id 4 is handled here and never reaches the parent class, so any parent event sent with
	 * the same id is swallowed.
	 */
	public static final byte THROW_EVENT = 4;
	/** Ticks the throw wind-up/recovery pose lasts. */
	public static final int THROW_TICKS = 8;

	/** Tick count of the last throw on this (client) entity — set from the relayed {@link #THROW_EVENT}. */
	private int lastThrowTick = -100;

	public IceWarriorGolem(EntityType<? extends AbstractGolem> type, Level level) {
		super(type, level);
	}

	/** Server-side: aggressive while it has a living target, is on duty and is awake. */
	@Override
	public void tick() {
		super.tick();
		if (level() instanceof ServerLevel) {
			// This is recomputed every server tick, so aggression drops as soon as the target
			// dies, duty ends or the golem sleeps. The renderer's aiming stance reads this flag.
			setAggressive(getTarget() != null && getTarget().isAlive() && onDuty() && !isAsleep());
		}
	}

	/** Client-side: record the tick of a relayed throw for the arm-pose phase. */
	@Override
	public void handleEntityEvent(byte id) {
		if (id == THROW_EVENT) {
			lastThrowTick = tickCount;
		} else {
			super.handleEntityEvent(id);
		}
	}

	/**
	 * How far through the throw wind-up we are (0→1 over {@link #THROW_TICKS}), or -1 when not throwing — the
	 * renderer reads this to sweep the arms for a few ticks after each shot.
	 */
	public float throwProgress(float partialTick) {
		// Example: a throw relayed at tick 100 reads (104 - 100 + 0.5) / 8 = 0.5625 at tick 104,
		// and -1 from tick 108. The initial -100 keeps p at 12.5 or more, so a fresh entity never
		// shows a throw.
		float p = (tickCount - lastThrowTick + partialTick) / THROW_TICKS;
		return p >= 0 && p < 1 ? p : -1;
	}

	public static boolean isSnowball(ItemStack stack) {
		return !stack.isEmpty() && stack.is(Items.SNOWBALL);
	}

	@Override
	public boolean isAmmo(ItemStack stack) {
		return isSnowball(stack);
	}

	@Override
	protected double projectileGravity() {
		return 0.03;
	}

	@Override
	protected void launch(ServerLevel level, LivingEntity target, ItemStack ammo) {
		// The shard is given a one-item copy of the ammo stack.
		IceShard shard = new IceShard(level, this, ammo.copyWithCount(1));
		// Aim slightly above the target to compensate for gravity over the horizontal distance.
		double dx = target.getX() - getX();
		// The shot aims at one third of the target's height, measured from the shard's start
		// height rather than the golem's feet.
		double dy = target.getY(1 / 3.0) - shard.getY();
		double dz = target.getZ() - getZ();
		double dist = Math.sqrt(dx * dx + dz * dz);
		// Aim rises 0.2 per horizontal block, e.g. +2 at 10 blocks. Spread is 14 minus 4 per
		// difficulty id: 14 on Peaceful, 10 on Easy, 6 on Normal and 2 on Hard.
		Projectile.spawnProjectileUsingShoot(shard, level, ammo, dx, dy + dist * 0.2F, dz, SHOT_SPEED,
				14 - level.getDifficulty().getId() * 4);
		// Only clients act on this event; the server's lastThrowTick never changes.
		level.broadcastEntityEvent(this, THROW_EVENT); // the wind-up pose for spectators
		// The divisor lies between 0.8 and 1.2, so pitch falls between about 0.33 and 0.5.
		playSound(SoundEvents.SNOW_GOLEM_SHOOT, 1f, 0.4f / (getRandom().nextFloat() * 0.4f + 0.8f));
	}

	/** No weapon at spawn. */
	@Override
	protected ItemStack dutyWeapon() {
		return ItemStack.EMPTY;
	}

	@Override
	public boolean isRepairItem(ItemStack stack) {
		// Blue ice always repairs; any other item repairs only if the shared rules give it a
		// positive fraction.
		return stack.is(Items.BLUE_ICE) || GolemCareRules.globalRepairFraction(stack) > 0.0F;
	}

	@Override
	protected BlockState spawnEggChestState() {
		return AllBlocks.ICE_WARRIOR_GOLEM_CHEST.getDefaultState();
	}

	@Override
	protected ItemStack bodyDrop() {
		return new ItemStack(Items.BLUE_ICE, 2);
	}

}
