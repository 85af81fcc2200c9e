// Stand-in for the game's barrel block entity: 27 slots.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The game's barrel also counts the players who have it open and plays sounds; this stub does
 * neither.
 */
public class BarrelBlockEntity extends BaseContainerBlockEntity {
    public BarrelBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityType.BARREL, pos, state, 27);
    }
}
