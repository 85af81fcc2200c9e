// Stand-in for the renderer's instance: one drawn copy of a model, kept on the graphics side.
package dev.engine_room.flywheel.api.instance;

public interface Instance {
    InstanceHandle handle();

    /** Marks the instance's data for upload. */
    default void setChanged() {
        handle().setChanged();
    }

    default void delete() {
        handle().setDeleted();
    }
}
