// Stand-in for the larger program's creative motor block entity: it turns at the speed set on it.
package mod.workling.content.kinetics.motor;

import mod.workling.AllBlockEntityTypes;
import mod.workling.content.kinetics.base.KineticBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

import org.apache.commons.lang3.mutable.MutableInt;

public class CreativeMotorBlockEntity extends KineticBlockEntity {
    /** The speed the motor makes, in RPM. */
    public final MutableInt generatedSpeed = new MutableInt(16);

    public CreativeMotorBlockEntity(BlockPos pos, BlockState state) {
        super(AllBlockEntityTypes.CREATIVE_MOTOR.get(), pos, state);
    }

    @Override
    public float getGeneratedSpeed() {
        return generatedSpeed.intValue();
    }
}
