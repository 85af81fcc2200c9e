// Stand-in for the larger program's base of chutes: the block holding the chute's block entity.
package mod.workling.content.logistics.chute;

import mod.workling.AllBlockEntityTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public abstract class AbstractChuteBlock extends Block implements EntityBlock {
    protected AbstractChuteBlock(Properties properties) {
        super(properties);
    }

    /** Whether the state is a chute of glass, through which its item can be seen. */
    public static boolean isTransparentChute(BlockState state) {
        return state.getBlock() instanceof AbstractChuteBlock && state.getValue(ChuteBlock.GLASS);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return AllBlockEntityTypes.CHUTE.get().create(pos, state);
    }
}
