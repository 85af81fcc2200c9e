// Stand-in for the larger program's key of a kind of block entity behaviour.
package mod.workling.foundation.blockEntity.behaviour;

public class BehaviourType<T extends BlockEntityBehaviour> {
}
