// Stand-in for the game's projectile: an owner, a launch along a direction, and a flight that moves it
// by its motion each tick. The stand-in simulates no gravity, drag or collision, so a projectile hits
// nothing on its own; onHitEntity is what the game calls when it does.
package net.minecraft.world.entity.projectile;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Projectile extends Entity {
    private UUID ownerId;
    private Entity owner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public void setOwner(Entity owner) {
        this.owner = owner;
        ownerId = owner == null ? null : owner.getUUID();
    }

    public Entity getOwner() {
        if (owner == null && ownerId != null && level() != null)
            owner = level().getEntity(ownerId);
        return owner;
    }

    /** Sets off along the direction at the speed, the direction spread by the inaccuracy. */
    public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 direction = new Vec3(x, y, z).normalize();
        double spread = 0.0075 * inaccuracy;
        direction = direction.add(random.nextGaussian() * spread, random.nextGaussian() * spread, random.nextGaussian() * spread);
        // Unlike the game, the rotation is not turned to face the motion.
        setDeltaMovement(direction.scale(velocity));
    }

    /** Shoots the projectile and adds it to the level. */
    public static <T extends Projectile> T spawnProjectileUsingShoot(T projectile, ServerLevel level, ItemStack spawnedFrom,
            double x, double y, double z, float velocity, float inaccuracy) {
        projectile.shoot(x, y, z, velocity, inaccuracy);
        level.addFreshEntity(projectile);
        return projectile;
    }

    @Override
    public void tick() {
        super.tick();
        Vec3 motion = getDeltaMovement();
        setPos(getX() + motion.x, getY() + motion.y, getZ() + motion.z);
    }

    protected void onHitEntity(EntityHitResult result) {
    }

    @Override
    protected void defineSynchedData(net.minecraft.network.syncher.SynchedEntityData.Builder builder) {
    }

    @Override
    public boolean hurtServer(ServerLevel level, net.minecraft.world.damagesource.DamageSource source, float amount) {
        return false;
    }

    /**
     * Saves nothing, so the owner is lost on reload, unlike the game.
     */
    @Override
    protected void addAdditionalSaveData(net.minecraft.world.level.storage.ValueOutput output) {
    }

    @Override
    protected void readAdditionalSaveData(net.minecraft.world.level.storage.ValueInput input) {
    }
}
