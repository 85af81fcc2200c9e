// Stand-in for the larger program's fluid tank block entity: one tank of eight buckets of one fluid,
// offered on every side through the fluid capability. Changes inside a transaction are undone when
// it is not committed.
package mod.workling.content.fluids.tank;

import mod.workling.AllBlockEntityTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.transaction.SnapshotJournal;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

public class FluidTankBlockEntity extends BlockEntity {
    public static final int CAPACITY = 8000;

    /**
     * This stub writes no save data, so the tank's fluid is lost when the block entity is
     * reloaded, unlike the program's tank, which stores its fluid.
     */
    private final Tank tank = new Tank();

    public FluidTankBlockEntity(BlockPos pos, BlockState state) {
        super(AllBlockEntityTypes.FLUID_TANK.get(), pos, state);
    }

    public static void registerCapabilities(RegisterCapabilitiesEvent event) {
        event.registerBlockEntity(Capabilities.Fluid.BLOCK, AllBlockEntityTypes.FLUID_TANK.get(), (be, side) -> be.tank);
    }

    private class Tank extends SnapshotJournal<FluidStack> implements ResourceHandler<FluidResource> {
        private FluidStack fluid = FluidStack.EMPTY;

        @Override
        public int size() {
            return 1;
        }

        @Override
        public FluidResource getResource(int index) {
            return FluidResource.of(fluid);
        }

        @Override
        public long getAmountAsLong(int index) {
            return fluid.getAmount();
        }

        @Override
        public long getCapacityAsLong(int index, FluidResource resource) {
            return CAPACITY;
        }

        @Override
        public boolean isValid(int index, FluidResource resource) {
            return true;
        }

        @Override
        public int insert(int index, FluidResource resource, int amount, TransactionContext transaction) {
            if (resource.isEmpty() || amount <= 0 || !fluid.isEmpty() && !resource.matches(fluid))
                return 0;
            int put = Math.min(amount, CAPACITY - fluid.getAmount());
            if (put <= 0)
                return 0;
            updateSnapshots(transaction);
            fluid = resource.toStack(fluid.getAmount() + put);
            return put;
        }

        @Override
        public int extract(int index, FluidResource resource, int amount, TransactionContext transaction) {
            if (resource.isEmpty() || amount <= 0 || fluid.isEmpty() || !resource.matches(fluid))
                return 0;
            int taken = Math.min(amount, fluid.getAmount());
            updateSnapshots(transaction);
            fluid = taken == fluid.getAmount() ? FluidStack.EMPTY : resource.toStack(fluid.getAmount() - taken);
            return taken;
        }

        @Override
        protected FluidStack createSnapshot() {
            return fluid;
        }

        @Override
        protected void revertToSnapshot(FluidStack snapshot) {
            fluid = snapshot;
        }

        @Override
        protected void onRootCommit(FluidStack originalState) {
            setChanged();
        }
    }
}
