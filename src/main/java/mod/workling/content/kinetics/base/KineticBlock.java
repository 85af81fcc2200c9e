/*
 * Ties a turning block to its block entity. The type a subclass names both creates the entity and
 * gates the ticker, which calls KineticBlockEntity.tick on the server.
 */
package mod.workling.content.kinetics.base;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A turning block with a {@link KineticBlockEntity}, which the server ticks.
 */
public abstract class KineticBlock extends Block implements IRotate, EntityBlock {

	protected KineticBlock(Properties properties) {
		super(properties);
	}

	public abstract BlockEntityType<? extends KineticBlockEntity> getBlockEntityType();

	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return getBlockEntityType().create(pos, state);
	}

	@Override
	public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
		// No ticker on the client and none for another type, so tick runs only on the server and
		// only for this block's own entity; the cast below relies on that type check.
		if (level.isClientSide() || type != getBlockEntityType())
			return null;
		return (l, pos, s, be) -> ((KineticBlockEntity) be).tick();
	}
}
