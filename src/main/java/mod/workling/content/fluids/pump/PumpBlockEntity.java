/*
 * Moves fluid through a pump on each server tick, from the handler behind it to the handler in
 * front. It also offers a fluid capability on its back face that forwards straight to the front
 * while the pump turns. registerCapabilities attaches inlet to both pump block entity types. tick
 * and inlet share outlet to find the front handler.
 */
package mod.workling.content.fluids.pump;

import mod.workling.AllBlockEntityTypes;
import mod.workling.content.kinetics.base.KineticBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.transaction.Transaction;

/**
 * The block entity of every pump. While it turns, it moves fluid from what is behind it to what is in
 * front of it, toward FACING, a millibucket a tick for every 4 RPM. It only moves fluid, never makes
 * any.
 */
public class PumpBlockEntity extends KineticBlockEntity {

    public PumpBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public static void registerCapabilities(RegisterCapabilitiesEvent event) {
        event.registerBlockEntity(Capabilities.Fluid.BLOCK, AllBlockEntityTypes.PUMP.get(), PumpBlockEntity::inlet);
        event.registerBlockEntity(Capabilities.Fluid.BLOCK, AllBlockEntityTypes.SHAFT_PUMP.get(), PumpBlockEntity::inlet);
    }

    @Override
    public void tick() {
        super.tick();
        // The cast truncates |speed| before the integer division: 20 RPM gives 5 mB, and 7.9 RPM
        // gives 7 / 4 = 1. Anything under 4 RPM moves nothing. The sign of the speed never changes
        // the direction, which comes only from FACING.
        int amount = (int) Math.abs(getSpeed()) / 4;
        if (amount == 0)
            return;
        Direction facing = getBlockState().getValue(PumpBlock.FACING);
        // The block behind is asked about its face toward the pump, which is the pump's own
        // facing; outlet asks the front block about its face toward the pump in the same way.
        ResourceHandler<FluidResource> from = level.getCapability(Capabilities.Fluid.BLOCK, worldPosition.relative(facing.getOpposite()), facing);
        ResourceHandler<FluidResource> to = outlet(facing);
        if (from == null || to == null)
            return;
        // Slots are taken in order until the tick's allowance is spent. At 5 mB, with 3 mB in slot
        // 0 and 10 mB in slot 1, 3 move from slot 0 and 2 from slot 1.
        for (int i = 0; i < from.size() && amount > 0; i++) {
            FluidResource fluid = from.getResource(i);
            if (fluid.isEmpty())
                continue;
            try (Transaction transaction = Transaction.openRoot()) {
                // Each slot gets its own root transaction; leaving the try block without commit
                // undoes the insert as well as any partial extract.
                int inserted = to.insert(fluid, Math.min(amount, from.getAmountAsInt(i)), transaction);
                // Committed only when the back gave up all that the front took.
                if (inserted > 0 && from.extract(i, fluid, inserted, transaction) == inserted) {
                    transaction.commit();
                    amount -= inserted;
                }
            }
        }
    }

    /** A turning pump passes fluid offered at its back on to what is in front of it. */
    private ResourceHandler<FluidResource> inlet(Direction side) {
        Direction facing = getBlockState().getValue(PumpBlock.FACING);
        // Null means no fluid capability on that face, so only the back face of a turning pump
        // accepts fluid.
        return getSpeed() != 0 && side == facing.getOpposite() ? outlet(facing) : null;
    }

    private ResourceHandler<FluidResource> outlet(Direction facing) {
        return level.getCapability(Capabilities.Fluid.BLOCK, worldPosition.relative(facing), facing.getOpposite());
    }
}
