// Stand-in for the larger program's analog lever block entity: the step the lever is set to.
// Nothing turns the stand-in lever, so it stays at 0.
package mod.workling.content.redstone.analogLever;

import mod.workling.AllBlockEntityTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class AnalogLeverBlockEntity extends BlockEntity {
    public AnalogLeverBlockEntity(BlockPos pos, BlockState state) {
        super(AllBlockEntityTypes.ANALOG_LEVER.get(), pos, state);
    }

    public int getState() {
        return 0;
    }
}
