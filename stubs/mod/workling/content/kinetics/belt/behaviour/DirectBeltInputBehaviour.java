// Stand-in for the larger program's behaviour through which belts and funnels put items into a block.
package mod.workling.content.kinetics.belt.behaviour;

import mod.workling.foundation.blockEntity.behaviour.BehaviourType;
import mod.workling.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;

public abstract class DirectBeltInputBehaviour extends BlockEntityBehaviour {
    public static final BehaviourType<DirectBeltInputBehaviour> TYPE = new BehaviourType<>();

    /** Puts the stack in from the side, only trying when simulating; returns what is not taken. */
    public abstract ItemStack handleInsertion(ItemStack stack, Direction side, boolean simulate);
}
