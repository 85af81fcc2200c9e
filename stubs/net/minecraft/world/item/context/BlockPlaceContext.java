// Stand-in for the game's context of placing a block: who places it, and where.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public class BlockPlaceContext {
    private final Level level;
    private final Player player;
    private final BlockHitResult hit;

    public BlockPlaceContext(Level level, Player player, BlockHitResult hit) {
        this.level = level;
        this.player = player;
        this.hit = hit;
    }

    public Level getLevel() {
        return level;
    }

    public Player getPlayer() {
        return player;
    }

    public BlockPos getClickedPos() {
        return hit.getBlockPos().relative(hit.getDirection());
    }

    /** The horizontal direction the player looks in. */
    public Direction getHorizontalDirection() {
        return player == null ? Direction.NORTH : Direction.fromYRot(player.getYRot());
    }
}
