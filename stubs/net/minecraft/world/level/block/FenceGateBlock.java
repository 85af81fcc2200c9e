// Stand-in for the game's fence gate: the opening in a fence. The stand-in keeps no open state.
package net.minecraft.world.level.block;

public class FenceGateBlock extends Block {
    public FenceGateBlock(Properties properties) {
        super(properties);
    }
}
