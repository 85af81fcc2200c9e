/*
 * An archer-golem chest block entity that takes only snowballs as ammo. It uses IceWarriorGolem's
 * snowball test, so the chest and its golem accept the same ammo. It also registers the block item
 * capability for this type.
 */
package mod.workling.content.equipment.iceGolem;

import mod.workling.AllBlockEntityTypes;
import mod.workling.content.equipment.archerGolem.BrassArcherGolemChestBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

public class IceWarriorGolemChestBlockEntity extends BrassArcherGolemChestBlockEntity {

	public IceWarriorGolemChestBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		super(type, pos, state);
	}

	/**
	 * Run this from a capability registration event. The provider ignores the side context, so
	 * every face gets the same handler.
	 */
	public static void registerCapabilities(RegisterCapabilitiesEvent event) {
		// Automation reaches the chest through the handler it returns.
		event.registerBlockEntity(Capabilities.Item.BLOCK, AllBlockEntityTypes.ICE_WARRIOR_GOLEM_CHEST.get(),
				(be, context) -> be.automationHandler());
	}

	@Override
	public boolean isAmmo(ItemStack stack) {
		// Empty stacks fail here because isSnowball checks for emptiness first.
		return IceWarriorGolem.isSnowball(stack);
	}

}
