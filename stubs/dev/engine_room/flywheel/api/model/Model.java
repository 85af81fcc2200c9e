// Stand-in for the renderer's model: the geometry instances draw.
package dev.engine_room.flywheel.api.model;

public interface Model {
}
