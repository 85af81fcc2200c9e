// Stand-in for the larger program's chute block entity: the item in transit. Nothing moves items
// through the stand-in chute, so it holds none.
package mod.workling.content.logistics.chute;

import mod.workling.AllBlockEntityTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ChuteBlockEntity extends BlockEntity {
    public ChuteBlockEntity(BlockPos pos, BlockState state) {
        super(AllBlockEntityTypes.CHUTE.get(), pos, state);
    }

    public ItemStack getItem() {
        return ItemStack.EMPTY;
    }

    /** Whether the item in transit can be seen: only through glass. */
    public boolean isItemVisible(float partialTicks) {
        return !getItem().isEmpty() && AbstractChuteBlock.isTransparentChute(getBlockState());
    }
}
