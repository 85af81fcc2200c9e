/*
 * Marks blocks that carry cog teeth, telling small cogs from the rest.
 */
package mod.workling.content.kinetics.simpleRelays;

/**
 * A block with cog teeth around its rotation axis. Two small cogs side by side on the same axis mesh
 * and turn each other in opposite directions.
 */
public interface ICogWheel {

	boolean isSmallCog();
}
