// Stand-in for the renderer's visual with a plain tick.
package dev.engine_room.flywheel.lib.visual;

import dev.engine_room.flywheel.api.visual.TickableVisual;

public interface SimpleTickableVisual extends TickableVisual {
    void tick(TickableVisual.Context context);
}
