/*
 * Base for the Flywheel visuals of kinetic block entities, holding the overstress hook that
 * subclasses call on their rotors.
 */
package mod.workling.content.kinetics.base;

import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.lib.visual.AbstractBlockEntityVisual;

/**
 * The instanced visual of a kinetic block.
 */
public abstract class KineticBlockEntityVisual<T extends KineticBlockEntity> extends AbstractBlockEntityVisual<T> {

	public KineticBlockEntityVisual(VisualizationContext context, T blockEntity, float partialTick) {
		super(context, blockEntity, partialTick);
	}

	/**
	 * Tints the rotors of an overstressed network. These networks carry no stress limit, so the
	 * rotors keep their own colour, set again if anything tinted them.
	 */
	protected void applyOverstressEffect(KineticBlockEntity be, RotatingInstance... rotors) {
		// Only rotors not already white are recoloured and marked changed, so rotors that are
		// already white are not flagged for an update.
		for (RotatingInstance rotor : rotors)
			if (rotor.color != RotatingInstance.WHITE)
				rotor.setColor(RotatingInstance.WHITE).setChanged();
	}
}
