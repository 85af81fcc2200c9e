// Stand-in for the game's shape factory.
package net.minecraft.world.phys.shapes;

public final class Shapes {
    private Shapes() {}

    private static final VoxelShape EMPTY = new VoxelShape(true);
    private static final VoxelShape BLOCK = new VoxelShape(false);

    public static VoxelShape empty() {
        return EMPTY;
    }

    public static VoxelShape block() {
        return BLOCK;
    }
}
