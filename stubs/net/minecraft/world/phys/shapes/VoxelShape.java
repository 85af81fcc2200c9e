// Stand-in for the game's voxel shape: one box within the block's unit cube, or nothing.
package net.minecraft.world.phys.shapes;

import net.minecraft.core.Direction;

public final class VoxelShape {
    private final double[] min;
    private final double[] max;

    VoxelShape(double[] min, double[] max) {
        this.min = min;
        this.max = max;
    }

    public boolean isEmpty() {
        return min == null;
    }

    public double min(Direction.Axis axis) {
        return isEmpty() ? Double.POSITIVE_INFINITY : min[axis.ordinal()];
    }

    public double max(Direction.Axis axis) {
        return isEmpty() ? Double.NEGATIVE_INFINITY : max[axis.ordinal()];
    }
}
