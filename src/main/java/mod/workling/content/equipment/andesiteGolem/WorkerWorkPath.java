/*
 * Filters navigation paths for workers. A path passes only when it exists, reaches its target, and
 * none of its nodes is a position that GolemTorches.inDanger reports as dangerous in the level.
 */
package mod.workling.content.equipment.andesiteGolem;

import mod.workling.content.equipment.golemTorch.GolemTorches;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;

import org.jetbrains.annotations.Nullable;

/**
 * Which paths a worker takes to its work: only ones that arrive, and none
 * that crosses ground a crimsite torch marks as dangerous.
 */
public final class WorkerWorkPath {

    private WorkerWorkPath() {}

    public static boolean permits(Level level, @Nullable Path path) {
        // No path, or one that stops short of the target, is never taken.
        if (path == null || !path.canReach()) return false;
        // Every node is checked, start and end included, so a single marked node rejects the whole
        // path.
        for (int i = 0; i < path.getNodeCount(); i++)
            if (GolemTorches.inDanger(level, path.getNodePos(i))) return false;
        return true;
    }
}
