// Stand-in for the renderer's instance type: how instances of one kind are made.
package dev.engine_room.flywheel.api.instance;

public interface InstanceType<I extends Instance> {
    I create(InstanceHandle handle);
}
