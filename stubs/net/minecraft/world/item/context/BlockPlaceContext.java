// Stand-in for the game's context of a block being placed.
package net.minecraft.world.item.context;

import net.minecraft.core.Direction;
import net.minecraft.util.Mth;

public class BlockPlaceContext extends UseOnContext {
    public BlockPlaceContext(UseOnContext context) {
        super(context.getLevel(), context.getPlayer(), context.getHand(), context.getItemInHand(),
            new net.minecraft.world.phys.BlockHitResult(context.getClickLocation(), context.getClickedFace(), context.getClickedPos(), false));
    }

    /** The direction nearest to the player's line of sight; down without a player. */
    public Direction getNearestLookingDirection() {
        if (getPlayer() == null)
            return Direction.DOWN;
        float pitch = getPlayer().getXRot() * Mth.DEG_TO_RAD;
        float yaw = -getPlayer().getYRot() * Mth.DEG_TO_RAD;
        return Direction.getApproximateNearest(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    /** The horizontal direction the player looks in; north without a player. */
    public Direction getHorizontalDirection() {
        return getPlayer() == null ? Direction.NORTH : Direction.fromYRot(getPlayer().getYRot());
    }
}
