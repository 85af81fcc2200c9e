// Stand-in for the loader's fluid resource: a fluid without an amount.
package net.neoforged.neoforge.transfer.fluid;

import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.transfer.resource.Resource;

public final class FluidResource implements Resource {
    public static final FluidResource EMPTY = new FluidResource(Fluids.EMPTY);

    private final Fluid fluid;

    private FluidResource(Fluid fluid) {
        this.fluid = fluid;
    }

    public static FluidResource of(Fluid fluid) {
        return fluid == Fluids.EMPTY ? EMPTY : new FluidResource(fluid);
    }

    public static FluidResource of(FluidStack stack) {
        // Keeps only the fluid, unlike NeoForge's FluidResource, which also carries the stack's
        // data components, so equals and matches here ignore them.
        return of(stack.getFluid());
    }

    @Override
    public boolean isEmpty() {
        return fluid == Fluids.EMPTY;
    }

    public Fluid getFluid() {
        return fluid;
    }

    public boolean is(Fluid other) {
        return fluid == other;
    }

    public boolean matches(FluidStack stack) {
        return stack.getFluid() == fluid;
    }

    public FluidStack toStack(int amount) {
        return isEmpty() ? FluidStack.EMPTY : new FluidStack(fluid, amount);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FluidResource r && r.fluid == fluid;
    }

    @Override
    public int hashCode() {
        return fluid.hashCode();
    }

    @Override
    public String toString() {
        return "FluidResource[" + fluid + "]";
    }
}
