// Stand-in for the game's tooltip display component (which tooltip parts show).
package net.minecraft.world.item.component;

/**
 * Lacks the game's set of hidden components; it can only hide the whole tooltip.
 */
public record TooltipDisplay(boolean hideTooltip) {
    public static final TooltipDisplay DEFAULT = new TooltipDisplay(false);
}
