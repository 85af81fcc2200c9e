// Stand-in for the renderer's model cache.
package dev.engine_room.flywheel.lib.model;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import dev.engine_room.flywheel.api.model.Model;
import dev.engine_room.flywheel.lib.model.baked.PartialModel;

public final class Models {
    private static final Map<PartialModel, Model> PARTIALS = new ConcurrentHashMap<>();

    private Models() {}

    /**
     * Each partial gets an empty model with nothing baked from its location, unlike Flywheel,
     * which bakes the partial's model.
     */
    public static Model partial(PartialModel partial) {
        return PARTIALS.computeIfAbsent(partial, p -> new Model() {
        });
    }
}
