// Stand-in for the renderer's base instance: its type and handle.
package dev.engine_room.flywheel.lib.instance;

import dev.engine_room.flywheel.api.instance.Instance;
import dev.engine_room.flywheel.api.instance.InstanceHandle;
import dev.engine_room.flywheel.api.instance.InstanceType;

public abstract class AbstractInstance implements Instance {
    public final InstanceType<?> type;
    public final InstanceHandle handle;

    protected AbstractInstance(InstanceType<?> type, InstanceHandle handle) {
        this.type = type;
        this.handle = handle;
    }

    @Override
    public InstanceHandle handle() {
        return handle;
    }
}
