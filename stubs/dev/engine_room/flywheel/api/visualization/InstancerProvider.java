// Stand-in for the renderer's source of instancers.
package dev.engine_room.flywheel.api.visualization;

import dev.engine_room.flywheel.api.instance.Instance;
import dev.engine_room.flywheel.api.instance.InstanceType;
import dev.engine_room.flywheel.api.instance.Instancer;
import dev.engine_room.flywheel.api.model.Model;

public interface InstancerProvider {
    <I extends Instance> Instancer<I> instancer(InstanceType<I> type, Model model);
}
