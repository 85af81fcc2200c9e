// Stand-in for the renderer's handle on an instance's slot.
package dev.engine_room.flywheel.api.instance;

public interface InstanceHandle {
    void setChanged();

    void setDeleted();
}
