// Stand-in for the game's fence: a post that joins its neighbours. The stand-in keeps no connections.
package net.minecraft.world.level.block;

public class FenceBlock extends Block {
    public FenceBlock(Properties properties) {
        super(properties);
    }
}
