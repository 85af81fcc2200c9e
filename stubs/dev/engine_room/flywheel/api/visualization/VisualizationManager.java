// Stand-in for the renderer's visualization manager. The stand-in has no instancing backend, so no
// level supports visualization and block entity renderers draw everything.
package dev.engine_room.flywheel.api.visualization;

import net.minecraft.world.level.LevelAccessor;

public final class VisualizationManager {
    private VisualizationManager() {}

    public static boolean supportsVisualization(LevelAccessor level) {
        // Flywheel itself answers true when an instancing backend is active for the level.
        return false;
    }
}
