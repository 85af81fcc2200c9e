// Stand-in for the loader's one-tank fluid handler kept in a data component of an item.
package net.neoforged.neoforge.transfer.fluid;

import net.minecraft.core.component.DataComponentType;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.SimpleFluidContent;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.access.ItemAccess;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

public class ItemAccessFluidHandler implements ResourceHandler<FluidResource> {
    protected final ItemAccess access;
    protected final DataComponentType<SimpleFluidContent> component;
    protected final int capacity;

    public ItemAccessFluidHandler(ItemAccess access, DataComponentType<SimpleFluidContent> component, int capacity) {
        this.access = access;
        this.component = component;
        this.capacity = capacity;
    }

    private SimpleFluidContent content() {
        return access.getResource().toStack(1).getOrDefault(component, SimpleFluidContent.EMPTY);
    }

    private boolean write(FluidStack fluid, TransactionContext transaction) {
        var stack = access.getResource().toStack(1);
        if (fluid.isEmpty())
            stack.remove(component);
        else
            stack.set(component, SimpleFluidContent.copyOf(fluid));
        return access.exchange(ItemResource.of(stack), 1, transaction) == 1;
    }

    @Override
    public int size() {
        return 1;
    }

    @Override
    public FluidResource getResource(int index) {
        return FluidResource.of(content().getFluid());
    }

    @Override
    public long getAmountAsLong(int index) {
        return content().getAmount();
    }

    @Override
    public long getCapacityAsLong(int index, FluidResource resource) {
        return capacity;
    }

    @Override
    public boolean isValid(int index, FluidResource resource) {
        return true;
    }

    @Override
    public int insert(int index, FluidResource resource, int amount, TransactionContext transaction) {
        if (resource.isEmpty() || amount <= 0 || access.getAmount() != 1 || !isValid(index, resource))
            return 0;
        SimpleFluidContent inside = content();
        if (!inside.isEmpty() && inside.getFluid() != resource.getFluid())
            return 0;
        int put = Math.min(amount, capacity - inside.getAmount());
        if (put <= 0)
            return 0;
        return write(resource.toStack(inside.getAmount() + put), transaction) ? put : 0;
    }

    @Override
    public int extract(int index, FluidResource resource, int amount, TransactionContext transaction) {
        SimpleFluidContent inside = content();
        if (resource.isEmpty() || amount <= 0 || access.getAmount() != 1 || inside.isEmpty() || inside.getFluid() != resource.getFluid())
            return 0;
        int taken = Math.min(amount, inside.getAmount());
        return write(resource.toStack(inside.getAmount() - taken), transaction) ? taken : 0;
    }
}
