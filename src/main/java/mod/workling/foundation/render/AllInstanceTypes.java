/*
 * Holds the instance types from which visuals create their instances.
 */
package mod.workling.foundation.render;

import dev.engine_room.flywheel.api.instance.InstanceType;
import dev.engine_room.flywheel.lib.instance.SimpleInstanceType;

import mod.workling.content.kinetics.base.RotatingInstance;

/**
 * The mod's instance types.
 */
public final class AllInstanceTypes {

    /** Parts turning about an axis at a speed, such as rotors and shafts. */
    public static final InstanceType<RotatingInstance> ROTATING = SimpleInstanceType.builder(RotatingInstance::new).register();

    /**
     * A static holder only; the types are built and registered when the class first loads.
     */
    private AllInstanceTypes() {}
}
