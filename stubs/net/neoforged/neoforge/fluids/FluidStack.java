// Stand-in for the loader's fluid stack: a fluid and an amount in millibuckets.
package net.neoforged.neoforge.fluids;

import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

public final class FluidStack {
    public static final FluidStack EMPTY = new FluidStack(Fluids.EMPTY, 0);

    private final Fluid fluid;
    private int amount;

    public FluidStack(Fluid fluid, int amount) {
        this.fluid = fluid;
        this.amount = amount;
    }

    public Fluid getFluid() {
        return isEmpty() ? Fluids.EMPTY : fluid;
    }

    public int getAmount() {
        return isEmpty() ? 0 : amount;
    }

    public void setAmount(int amount) {
        if (this != EMPTY)
            this.amount = amount;
    }

    public void grow(int n) {
        setAmount(amount + n);
    }

    public void shrink(int n) {
        setAmount(amount - n);
    }

    public boolean isEmpty() {
        return this == EMPTY || fluid == Fluids.EMPTY || amount <= 0;
    }

    public boolean is(Fluid other) {
        return getFluid() == other;
    }

    /** The fluid's name: its fluid type's for a loader fluid, its block's for a vanilla one. */
    public net.minecraft.network.chat.Component getHoverName() {
        Fluid fluid = getFluid();
        if (fluid instanceof BaseFlowingFluid flowing)
            return net.minecraft.network.chat.Component.translatable(flowing.getFluidType().getDescriptionId());
        var id = net.minecraft.core.registries.BuiltInRegistries.FLUID.getKey(fluid);
        return net.minecraft.network.chat.Component.translatable("block." + id.getNamespace() + "." + id.getPath());
    }

    public FluidStack copy() {
        return isEmpty() ? EMPTY : new FluidStack(fluid, amount);
    }

    public FluidStack copyWithAmount(int n) {
        return isEmpty() ? EMPTY : new FluidStack(fluid, n);
    }

    public static boolean isSameFluid(FluidStack a, FluidStack b) {
        return a.getFluid() == b.getFluid();
    }

    public static boolean isSameFluidSameComponents(FluidStack a, FluidStack b) {
        // This stub keeps no data components, so here only the fluid is compared; in NeoForge,
        // this method and matches also compare the stacks' components.
        return isSameFluid(a, b);
    }

    public static boolean matches(FluidStack a, FluidStack b) {
        return a.getAmount() == b.getAmount() && isSameFluid(a, b);
    }

    @Override
    public String toString() {
        return getAmount() + " " + getFluid();
    }
}
