/*
 * Wraps the deferred holder of a mod fluid's flowing form, exposing it as a Supplier along with
 * its registry id.
 */
package mod.workling.foundation.registry;

import java.util.function.Supplier;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.registries.DeferredHolder;

/**
 * A registered fluid of the mod. {@link #get()} is the flowing fluid; its {@code getSource()} is the
 * still one.
 */
public class FluidEntry<T extends FlowingFluid> implements Supplier<T> {
    private final DeferredHolder<Fluid, T> flowing;

    public FluidEntry(DeferredHolder<Fluid, T> flowing) {
        this.flowing = flowing;
    }

    @Override
    public T get() {
        // Resolves at call time, so it must be used after registration has run.
        return flowing.get();
    }

    public Identifier getId() {
        // This is the id of the flowing fluid's registration.
        return flowing.getId();
    }
}
