// Stand-in for the spout's item filling, from the larger program: it fills one item through the
// item's fluid-item capability.
package mod.workling.content.fluids.spout;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.access.ItemAccess;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.transaction.Transaction;

public class FillingBySpout {
    private static ResourceHandler<FluidResource> handler(ItemStack single) {
        return Capabilities.Fluid.ITEM.getCapability(single, ItemAccess.forStack(single));
    }

    public static boolean canItemBeFilled(Level level, ItemStack stack) {
        ResourceHandler<FluidResource> handler = handler(stack.copyWithCount(1));
        if (handler == null)
            return false;
        for (int i = 0; i < handler.size(); i++)
            if (handler.getAmountAsLong(i) < handler.getCapacityAsLong(i, handler.getResource(i)))
                return true;
        return false;
    }

    /** How much of the fluid one item would take, tried without committing. */
    public static int getRequiredAmountForItem(Level level, ItemStack stack, FluidStack available) {
        ItemStack single = stack.copyWithCount(1);
        ResourceHandler<FluidResource> handler = handler(single);
        if (handler == null || available.isEmpty())
            return -1;
        try (Transaction transaction = Transaction.openRoot()) {
            return handler.insert(FluidResource.of(available), available.getAmount(), transaction);
        }
    }

    /** Fills one item split off the stack with up to the amount, taken from the available fluid. */
    public static ItemStack fillItem(Level level, int requiredAmount, ItemStack stack, FluidStack available) {
        ItemStack single = stack.split(1);
        ResourceHandler<FluidResource> handler = handler(single);
        if (handler == null)
            return single;
        try (Transaction transaction = Transaction.openRoot()) {
            int filled = handler.insert(FluidResource.of(available), Math.min(requiredAmount, available.getAmount()), transaction);
            transaction.commit();
            available.shrink(filled);
        }
        return single;
    }
}
