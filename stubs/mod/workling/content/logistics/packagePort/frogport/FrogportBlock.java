// Stand-in for the larger program's frogport block: only the block that holds the frogport's block
// entity.
package mod.workling.content.logistics.packagePort.frogport;

import mod.workling.AllBlockEntityTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class FrogportBlock extends Block implements EntityBlock {
    public FrogportBlock(Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return AllBlockEntityTypes.PACKAGE_FROGPORT.get().create(pos, state);
    }
}
