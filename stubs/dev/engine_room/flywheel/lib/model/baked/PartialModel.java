// Stand-in for the renderer's partial model: a model baked from its location, not tied to a block.
package dev.engine_room.flywheel.lib.model.baked;

import net.minecraft.resources.Identifier;

public final class PartialModel {
    private final Identifier modelLocation;

    private PartialModel(Identifier modelLocation) {
        this.modelLocation = modelLocation;
    }

    /**
     * Makes a new object on every call in this stub, unlike Flywheel, which gives one per
     * location.
     */
    public static PartialModel of(Identifier modelLocation) {
        return new PartialModel(modelLocation);
    }

    public Identifier modelLocation() {
        return modelLocation;
    }
}
