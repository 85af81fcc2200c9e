/*
 * Instanced rotor for the shaft pump: the constructor creates one rotating instance, turns it from
 * EAST onto the shaft axis and sets it up from the block entity. update and tick both call
 * followShaft, which re-aims the instance when the block state's shaft axis differs from the
 * cached one. update always refreshes the setup; tick refreshes only after a change and then
 * applies the overstress effect.
 */
package mod.workling.content.fluids.pump;

import dev.engine_room.flywheel.api.instance.Instance;
import dev.engine_room.flywheel.api.visual.TickableVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.lib.model.Models;
import dev.engine_room.flywheel.lib.visual.SimpleTickableVisual;

import java.util.function.Consumer;

import mod.workling.AllPartialModels;
import mod.workling.content.kinetics.base.KineticBlockEntityVisual;
import mod.workling.content.kinetics.base.RotatingInstance;
import mod.workling.foundation.render.AllInstanceTypes;

import net.minecraft.core.Direction;

public class ShaftPumpVisual extends KineticBlockEntityVisual<PumpBlockEntity> implements SimpleTickableVisual {

    protected final RotatingInstance rotor;

    /**
     * Cached shaft axis, set by this initializer before the constructor body runs, so it is
     * already valid when the rotor is built; followShaft compares against it to notice a
     * reoriented block.
     */
    private Direction.Axis axis = ShaftPumpBlock.shaftAxis(blockState);

    public ShaftPumpVisual(VisualizationContext context, PumpBlockEntity blockEntity, float partialTick) {
        super(context, blockEntity, partialTick);

        rotor = instancerProvider().instancer(AllInstanceTypes.ROTATING, Models.partial(AllPartialModels.SHAFT_PUMP_ROTOR))
                .createInstance()
                .rotateToFace(Direction.EAST, axis)
                .setup(blockEntity, axis)
                .setPosition(getVisualPosition());

        rotor.setChanged();

    }

    @Override
    public void update(float pt) {
        followShaft();
        rotor.setup(blockEntity, axis).setChanged();
    }

    @Override
    public void tick(TickableVisual.Context context) {
        if (followShaft())
            rotor.setup(blockEntity, axis).setChanged();

        applyOverstressEffect(blockEntity, rotor);
    }

    private boolean followShaft() {
        Direction.Axis now = ShaftPumpBlock.shaftAxis(blockEntity.getBlockState());
        if (now == axis)
            return false;
        axis = now;
        // Resetting to identity makes the new facing start from the unrotated model rather than
        // from the previous axis's orientation.
        rotor.rotation.identity();
        rotor.rotateToFace(Direction.EAST, axis);
        return true;
    }

    @Override
    public void updateLight(float partialTick) {
        relight(rotor);
    }

    @Override
    protected void _delete() {
        rotor.delete();
    }

    @Override
    public void collectCrumblingInstances(Consumer<Instance> consumer) {
        consumer.accept(rotor);
    }

}
