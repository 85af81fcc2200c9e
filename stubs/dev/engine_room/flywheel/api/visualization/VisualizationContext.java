// Stand-in for the renderer's context a visual is made in.
package dev.engine_room.flywheel.api.visualization;

public interface VisualizationContext {
    InstancerProvider instancerProvider();
}
