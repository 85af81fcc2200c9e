// Stand-in for the game's shape factory.
package net.minecraft.world.phys.shapes;

public final class Shapes {
    private Shapes() {}

    private static final VoxelShape EMPTY = new VoxelShape(null, null);
    private static final VoxelShape BLOCK = box(0, 0, 0, 1, 1, 1);

    public static VoxelShape empty() {
        return EMPTY;
    }

    public static VoxelShape block() {
        return BLOCK;
    }

    public static VoxelShape box(double x0, double y0, double z0, double x1, double y1, double z1) {
        return new VoxelShape(new double[] {x0, y0, z0}, new double[] {x1, y1, z1});
    }
}
