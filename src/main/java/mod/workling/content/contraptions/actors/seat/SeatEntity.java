package mod.workling.content.contraptions.actors.seat;

import mod.workling.AllEntityTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * What an entity sitting on a seat rides. It goes once nobody sits on it or its seat is gone.
 */
public class SeatEntity extends Entity {

	public SeatEntity(EntityType<?> type, Level level) {
		super(type, level);
	}

	public SeatEntity(Level level, BlockPos pos) {
		this(AllEntityTypes.SEAT.get(), level);
		snapTo(pos.getX() + .5, pos.getY(), pos.getZ() + .5);
	}

	@Override
	public void tick() {
		super.tick();
		if (!level().isClientSide() && (!isVehicle() || !(level().getBlockState(blockPosition()).getBlock() instanceof SeatBlock)))
			discard();
	}
}
