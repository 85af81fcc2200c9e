/*
 * Gives the Stocker a chest block whose block entity holds a distribution stock besides the usual
 * golem chest inventories.
 */
package mod.workling.content.equipment.redstoneGolem;

import mod.workling.AllBlockEntityTypes;
import mod.workling.content.equipment.andesiteGolem.AndesiteGolemChestBlock;
import mod.workling.content.equipment.andesiteGolem.AndesiteGolemChestBlockEntity;

import net.minecraft.world.level.block.entity.BlockEntityType;

/** The Stocker's chest: a golem chest that also holds the stock it hands out. */
public class RedstoneGolemChestBlock extends AndesiteGolemChestBlock {

    public RedstoneGolemChestBlock(Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntityType<? extends AndesiteGolemChestBlockEntity> getBlockEntityType() {
        // This type makes the placed entity a RedstoneGolemChestBlockEntity, the only kind of
        // chest RedstoneGolem.getChest returns.
        return AllBlockEntityTypes.REDSTONE_GOLEM_CHEST.get();
    }
}
