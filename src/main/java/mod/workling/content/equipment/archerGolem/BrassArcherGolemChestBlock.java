/*
 * Makes placing the packed chest item produce a working archer. After the inherited placement, and
 * only on the server for the packed item, it creates a golem and marks the block active. It then
 * sets the golem on top of the chest facing the chest's direction, links chest and golem to each
 * other, and adds the golem to the world. packedItem and golemType are overridable hooks for the
 * item and the kind.
 */
package mod.workling.content.equipment.archerGolem;

import mod.workling.AllBlockEntityTypes;
import mod.workling.AllEntityTypes;
import mod.workling.AllItems;
import mod.workling.content.equipment.andesiteGolem.AndesiteGolem;
import mod.workling.content.equipment.andesiteGolem.AndesiteGolemChestBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * The archer's chest. Placed from its packed item (the chest with its golem), it comes active with a
 * new golem of its kind standing on it, bound both ways.
 */
public class BrassArcherGolemChestBlock extends AndesiteGolemChestBlock {

	public BrassArcherGolemChestBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}

	/** The item of this chest with its golem in it. */
	protected Item packedItem() {
		return AllItems.PACKED_BRASS_ARCHER_GOLEM_CHEST.get();
	}

	/** The golem this chest holds. */
	protected EntityType<? extends BrassArcherGolem> golemType() {
		return AllEntityTypes.BRASS_ARCHER_GOLEM.get();
	}

	@Override
	public BlockEntityType<? extends BrassArcherGolemChestBlockEntity> getBlockEntityType() {
		return AllBlockEntityTypes.BRASS_ARCHER_GOLEM_CHEST.get();
	}

	@Override
	public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
		super.setPlacedBy(level, pos, state, placer, stack);
		// Placement from any other item, on the client, or with a missing or foreign block entity
		// leaves the chest exactly as placed.
		if (level.isClientSide() || !stack.is(packedItem())
				|| !(level.getBlockEntity(pos) instanceof BrassArcherGolemChestBlockEntity chest))
			return;
		AndesiteGolem golem = golemType().create(level, EntitySpawnReason.SPAWN_ITEM_USE);
		// If the entity cannot be created, the chest stays inactive and nothing is spawned.
		if (golem == null)
			return;
		// UPDATE_ALL notifies neighbours and clients of the active state.
		level.setBlock(pos, state.setValue(ACTIVE, true), Block.UPDATE_ALL);
		Vec3 top = AndesiteGolem.chestTop(pos);
		// The golem's yaw comes from the chest's facing; its pitch is level.
		golem.snapTo(top.x, top.y, top.z, state.getValue(FACING).toYRot(), 0);
		// Both links are set before addFreshEntity, so the golem enters the world already bound to
		// its chest.
		golem.setChest(pos);
		chest.linkGolem(golem.getUUID());
		level.addFreshEntity(golem);
	}
}
