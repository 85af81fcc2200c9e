// Stand-in for the game's voxel shape: the boxes a block's outline is made of, in block-local units.
package net.minecraft.world.phys.shapes;

import java.util.List;

import net.minecraft.world.phys.AABB;

public class VoxelShape {
    private final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) {
        this.boxes = List.copyOf(boxes);
    }

    public boolean isEmpty() {
        return boxes.isEmpty();
    }

    public List<AABB> toAabbs() {
        // Unmodifiable here; the game's toAabbs builds a fresh mutable list each call.
        return boxes;
    }

    /** The highest extent of the boxes along the axis. */
    public double max(net.minecraft.core.Direction.Axis axis) {
        double max = Double.NEGATIVE_INFINITY;
        for (AABB box : boxes)
            max = Math.max(max, axis == net.minecraft.core.Direction.Axis.X ? box.maxX : axis == net.minecraft.core.Direction.Axis.Y ? box.maxY : box.maxZ);
        return max;
    }
}
