// Stand-in for the game's plant block: a block that grows on the ground and is passed through.
package net.minecraft.world.level.block;

public class VegetationBlock extends Block {
    public VegetationBlock(Properties properties) {
        // The game leaves collision to each plant's own properties; this stub removes it for every
        // plant.
        super(properties.noCollision());
    }
}
