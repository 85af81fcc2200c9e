/*
 * Ties the archer-golem chest block to the ice-warrior registrations. Its three overrides supply
 * the packed item, the golem entity type and the chest block-entity type, so the inherited chest
 * behaviour works with ice-warrior objects. Each one looks up its registry entry when called
 * instead of keeping a copy.
 */
package mod.workling.content.equipment.iceGolem;

import mod.workling.AllBlockEntityTypes;
import mod.workling.AllEntityTypes;
import mod.workling.AllItems;
import mod.workling.content.equipment.archerGolem.BrassArcherGolem;
import mod.workling.content.equipment.archerGolem.BrassArcherGolemChestBlock;
import mod.workling.content.equipment.archerGolem.BrassArcherGolemChestBlockEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class IceWarriorGolemChestBlock extends BrassArcherGolemChestBlock {

	public IceWarriorGolemChestBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}

	@Override
	protected Item packedItem() {
		return AllItems.PACKED_ICE_WARRIOR_GOLEM_CHEST.get();
	}

	@Override
	protected EntityType<? extends BrassArcherGolem> golemType() {
		return AllEntityTypes.ICE_WARRIOR_GOLEM.get();
	}

	@Override
	public BlockEntityType<? extends BrassArcherGolemChestBlockEntity> getBlockEntityType() {
		return AllBlockEntityTypes.ICE_WARRIOR_GOLEM_CHEST.get();
	}

}
