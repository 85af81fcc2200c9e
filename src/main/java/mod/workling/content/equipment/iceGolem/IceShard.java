/*
 * A snowball-based projectile that hurts and slows what it hits. The shooter constructor places it
 * 0.1 below the shooter's eye height, sets the owner and sets the shown item. On an entity hit,
 * only on the server, it deals thrown damage from damageFor and then gives a still-living target
 * Slowness credited to the owner.
 */
package mod.workling.content.equipment.iceGolem;

import mod.workling.AllEntityTypes;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.throwableitemprojectile.Snowball;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

public class IceShard extends Snowball {

	public static final float DAMAGE = 2.0f;
	/** Bonus damage when the target is fire immune. */
	public static final float FIRE_MOB_BONUS = 3.0f;
	/**
	 * At 20 ticks per second, 60 ticks is three seconds.
	 */
	public static final int SLOW_TICKS = 60;
	/**
	 * Effect amplifiers count from zero, so 1 gives Slowness II.
	 */
	public static final int SLOW_AMPLIFIER = 1;

	public IceShard(EntityType<? extends IceShard> type, Level level) {
		super(type, level);
	}

	public IceShard(Level level, LivingEntity shooter, ItemStack item) {
		this(AllEntityTypes.ICE_SHARD.get(), level);
		setPos(shooter.getX(), shooter.getEyeY() - 0.1F, shooter.getZ());
		setOwner(shooter);
		setItem(item);
	}

	/** Shard damage rule: 2 base, +3 versus fire-immune targets. */
	public static float damageFor(Entity target) {
		// A fire-immune target takes 2 + 3 = 5; any other target takes 2.
		return DAMAGE + (target.fireImmune() ? FIRE_MOB_BONUS : 0f);
	}

	@Override
	protected void onHitEntity(EntityHitResult result) {
		Entity target = result.getEntity();
		// Clients return here, so damage and slowness are applied once, by the server.
		if (target.level().isClientSide())
			return;
		target.hurt(damageSources().thrown(this, getOwner()), damageFor(target));
		// The alive check skips the effect on a target that the damage above just killed.
		if (target instanceof LivingEntity living && living.isAlive())
			living.addEffect(
					new MobEffectInstance(MobEffects.SLOWNESS, SLOW_TICKS, SLOW_AMPLIFIER), getOwner());
	}

}
