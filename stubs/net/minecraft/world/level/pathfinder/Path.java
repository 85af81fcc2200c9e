// Stand-in for the game's path: with no path-finding, the straight way to one target.
package net.minecraft.world.level.pathfinder;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

public class Path {
    private final BlockPos target;
    private final Vec3 exact;
    private final boolean reached;
    private boolean done;

    public Path(BlockPos target, Vec3 exact, boolean reached) {
        this.target = target;
        this.exact = exact;
        this.reached = reached;
    }

    public BlockPos getTarget() {
        return target;
    }

    public Vec3 exactTarget() {
        return exact;
    }

    public BlockPos getEndNodePos() {
        return target;
    }

    /** The straight way has one node, its target. */
    public int getNodeCount() {
        return 1;
    }

    public BlockPos getNodePos(int index) {
        if (index != 0)
            throw new IndexOutOfBoundsException(index);
        return target;
    }

    public boolean canReach() {
        return reached;
    }

    public boolean isDone() {
        return done;
    }

    public void markDone() {
        done = true;
    }

    public float getDistToTarget() {
        // Always 0 here, unlike the game, which gives the end node's distance to the target.
        return 0;
    }
}
