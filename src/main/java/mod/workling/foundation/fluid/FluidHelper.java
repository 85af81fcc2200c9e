/*
 * Normalises fluids to their still form so that a flowing variant and its source can be treated as
 * one.
 */
package mod.workling.foundation.fluid;

import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;

/**
 * Fluid helpers.
 */
public final class FluidHelper {
    private FluidHelper() {
    }

    /** The source form of a flowing fluid; any other fluid as it is. */
    public static Fluid convertToStill(Fluid fluid) {
        // A source fluid that is itself a FlowingFluid maps to its own source, so the call is
        // idempotent.
        return fluid instanceof FlowingFluid flowing ? flowing.getSource() : fluid;
    }
}
