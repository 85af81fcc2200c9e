// Stand-in for the larger program's block entity behaviour: a part of a block entity's logic, found
// by its type. No block entity of the stand-in carries behaviours.
package mod.workling.foundation.blockEntity.behaviour;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;

public abstract class BlockEntityBehaviour {
    /** The behaviour of the type on the block entity at the position, or null: here always none. */
    public static <T extends BlockEntityBehaviour> T get(BlockGetter reader, BlockPos pos, BehaviourType<T> type) {
        return null;
    }
}
