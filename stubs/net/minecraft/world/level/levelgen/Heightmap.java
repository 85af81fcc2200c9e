// Stand-in for the game's heightmap types.
package net.minecraft.world.level.levelgen;

import java.util.function.Predicate;

import net.minecraft.world.level.block.state.BlockState;

public final class Heightmap {
    private Heightmap() {}

    public enum Types {
        WORLD_SURFACE(s -> !s.isAir()),
        OCEAN_FLOOR(BlockState::blocksMotion),
        MOTION_BLOCKING(s -> s.blocksMotion() || !s.getFluidState().isEmpty()),
        /**
         * Counts leaves here, unlike the game's type of this name, which skips leaves.
         */
        MOTION_BLOCKING_NO_LEAVES(s -> s.blocksMotion() || !s.getFluidState().isEmpty());

        private final Predicate<BlockState> opaque;

        Types(Predicate<BlockState> opaque) {
            this.opaque = opaque;
        }

        public Predicate<BlockState> isOpaque() {
            return opaque;
        }
    }
}
