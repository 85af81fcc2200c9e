// Stand-in for the renderer's visual updated every client tick.
package dev.engine_room.flywheel.api.visual;

public interface TickableVisual {
    interface Context {
    }
}
