/*
 * Gives a seat's rider something to ride. It is placed at the centre of the seat block on that
 * block's floor, and on the server it checks every tick that it still has a rider and still stands
 * in a SeatBlock, discarding itself as soon as either fails. Nothing about it is synced or saved
 * apart from what the base entity keeps.
 */
package mod.workling.content.contraptions.actors.seat;

import mod.workling.AllEntityTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * What an entity sitting on a seat rides. It goes once nobody sits on it or its seat is gone. It has
 * no synced values, takes no damage and saves nothing of its own.
 */
public class SeatEntity extends Entity {

	public SeatEntity(EntityType<?> type, Level level) {
		super(type, level);
	}

	public SeatEntity(Level level, BlockPos pos) {
		this(AllEntityTypes.SEAT.get(), level);
		// Centred on x and z and at the block's bottom y.
		snapTo(pos.getX() + .5, pos.getY(), pos.getZ() + .5);
	}

	@Override
	public void tick() {
		super.tick();
		// SeatBlock.sitDown mounts the rider in the same call that adds this entity, so isVehicle
		// already holds at its first tick. Once the rider leaves, the seat goes on the next server
		// tick.
		if (!level().isClientSide() && (!isVehicle() || !(level().getBlockState(blockPosition()).getBlock() instanceof SeatBlock)))
			discard();
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
	}

	@Override
	public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
		return false;
	}

	@Override
	protected void addAdditionalSaveData(ValueOutput output) {
	}

	@Override
	protected void readAdditionalSaveData(ValueInput input) {
	}
}
